package app.lyrics.fetch;

import android.os.AsyncTask;

import app.lyrics.core.listener.ResultView;
import app.lyrics.core.util.HttpLogger;

import com.FenteTec.SIA.UtilityClass.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LyricsListTask extends AsyncTask<Void, String, String> {

    // This task's own, so tasks that run at once keep their answers apart.
    String responseText = "";
    InputStream responseStream = null;
    private HttpLogger log = new HttpLogger();

    public ResultView listener = null;
    StringBuilder errors = new StringBuilder();
    List<NameValuePair> params = new ArrayList<>();

    public LyricsListTask(String albumId, String limit, String offset) {

        this.params.add(new BasicNameValuePair("id", albumId));
        this.params.add(new BasicNameValuePair("limit", limit));
        this.params.add(new BasicNameValuePair("offset", offset));


    }


    /**
     * Any method other than "POST" or "GET" sends nothing, and the read step then fails on the
     * null stream, so the result stays empty.
     */
    private String request(String url, String method_type, List<NameValuePair> parameter) {

        try {
            if (method_type.equals("POST")) {

                HttpClient httpClient = new DefaultHttpClient();

                final HttpPost postMethod = new HttpPost(url);

                postMethod.setEntity(new UrlEncodedFormEntity(parameter));
                HttpResponse httpResponse = httpClient.execute(postMethod);
                // An error status fails the request; its page is not read as songs.
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    throw new IOException(httpResponse.getStatusLine().toString());
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            } else if (method_type.equals("GET")) {

                try {

                    HttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 60000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 60000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                    HttpClient client = new DefaultHttpClient(httpParameters);

                    // Assumes url already contains a query string, since the parameters are joined
                    // with "&" rather than "?".
                    final String getUrl = url + "&" + URLEncodedUtils.format(parameter, "utf-8");
                    log.logUrl(getUrl);
                    HttpGet requestTask = new HttpGet(getUrl);
                    HttpResponse httpResponse = client.execute(requestTask);
                    log.logStatusCode(httpResponse.getStatusLine().getStatusCode());
                    if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                        throw new IOException(httpResponse.getStatusLine().toString());
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStream = httpEntity.getContent();

                } catch (Exception e) {
                    e.printStackTrace();
                    errors.append("Connection error:");
                    errors.append(e.toString());
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errors.append(e.toString());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            errors.append(e.toString());

        } catch (IOException e) {
            e.printStackTrace();
            errors.append(e.toString());
        }

        // Reached even when the request failed; a null stream then throws here and the exception
        // text is added to errors. The reader closes the stream after a failed read too.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                responseStream, "UTF-8"))) {

            StringBuilder sBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }

            responseText = sBuilder.toString();
            // Strip the surrounding quotes and unescape the quoted payload
            responseText = responseText.substring(1, responseText.length() - 2);
            // Quotes are unescaped before backslashes so that an escaped backslash followed by a
            // quote is not read as an escaped quote.
            responseText = responseText.replace("\\\"", "\"");
            responseText = responseText.replace("\\\\", "\\");

        } catch (Exception e) {

            e.printStackTrace();
            errors.append(e.toString());
        }

        return responseText;
    }

    @Override
    protected String doInBackground(Void... params) {

        // The result is kept in responseText, which onPostExecute reads, so the return value here
        // is unused.
        request(AppConstants.songByAlbumId, AppConstants.httpMethod, this.params);

        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // responseText stays empty when the request fails, so a failure always takes the error
        // branch.
        if (responseText.length() > 0)
            listener.onSuccess(responseText, log);
        else
            listener.onError(errors.toString(), log);

    }


}
