/*
 * Requests a short text from AppConstants.versionCode with two fixed pairs and passes what stands
 * between the first "/\">" and the first "</" of the reply to a SongTitleCallback. request sends
 * by POST or GET according to AppConstants.httpMethod, reads the whole body and cuts the text into
 * responseText. onPostExecute reads that field on the UI thread. Failures only add to errors,
 * which no callback receives, so a failed run ends without any call.
 */
package app.lyrics.fetch;

import android.os.AsyncTask;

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

public class SongTitleTask extends AsyncTask<Void, Void, String> {

    /**
     * This task's own response and stream, so tasks that run at once keep their answers apart.
     */
    String responseText = "";
    InputStream responseStream = null;
    private HttpLogger log = new HttpLogger();

    public SongTitleCallback listener = null;
    StringBuilder errors = new StringBuilder();
    List<NameValuePair> params = new ArrayList<>();

    /**
     * The pair names "Ia" and "Ap" are sent as they stand, in that order, with the given values.
     */
    public SongTitleTask(String moduleId, String appId) {

        this.params.add(new BasicNameValuePair("Ia", moduleId));
        this.params.add(new BasicNameValuePair("Ap", appId));


    }


    /**
     * Returns responseText and also leaves it in the field; it stays empty unless a 200 reply
     * holds both markers.
     */
    private String request(String url, String method_type, List<NameValuePair> parameter) {

        try {
            if (method_type.equals("POST")) {

                HttpClient httpClient = new DefaultHttpClient();

                final HttpPost postMethod = new HttpPost(url);

                postMethod.setEntity(new UrlEncodedFormEntity(parameter));
                HttpResponse httpResponse = httpClient.execute(postMethod);
                // An error status fails the request; its page is not read as the answer.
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

                    // The pairs are joined after "&", so url must already hold a query string;
                    // with moduleId 7 and appId 2 the tail is "&Ia=7&Ap=2".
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
                    // Every GET failure, a non-200 status included, is caught here with a
                    // "Connection error:" prefix and leaves responseStream null.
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

        // The reader closes the stream after a failed read too, so the connection is released.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                responseStream, "UTF-8"))) {

            StringBuilder sBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }

            String body = sBuilder.toString();
            // Keep only the text between the first "/\">" and the first closing tag; a body without
            // both is not an answer, and responseText stays empty
            int start = body.indexOf("/\">");
            if (start < 0)
                throw new IOException("No opening tag in the answer");
            // Example: for the body <a href="/">Hi</a> the three-character marker starts at 9, so
            // the text starts at 12, and the first "</" is at 14, giving Hi. A "</" before the
            // marker puts the end before the start, so substring throws and responseText also
            // stays empty.
            responseText = body.substring(start + 3, body.indexOf("</"));

        } catch (Exception e) {

            e.printStackTrace();
            errors.append(e.toString());
        }

        return responseText;
    }

    @Override
    protected String doInBackground(Void... params) {

        // The response is read back from responseText in onPostExecute.
        request(AppConstants.versionCode, AppConstants.httpMethod, this.params);

        // The null result is not used; onPostExecute decides from responseText.
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Only non-empty text reaches the listener; on failure nothing is called and errors
            // goes nowhere. A null listener throws here, and the exception is only printed.
            if (responseText.length() > 0)
                listener.onSongTitleLoaded(responseText, log);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has only a success method, matching onPostExecute, which never reports a failure.
     */
    public interface SongTitleCallback {
        void onSongTitleLoaded(String resultText, HttpLogger log);
    }


}
