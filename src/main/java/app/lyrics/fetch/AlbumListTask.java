/*
 * Fetches a page of albums for a given day and month from AppConstants.todayReleaseAlbum on a
 * background thread, then hands the text to an AlbumCallback on the UI thread. The constructor
 * fixes the query pairs. doInBackground runs request, which sends them by POST or GET according to
 * AppConstants.httpMethod, reads the body, strips its quoting and leaves the text in responseText.
 * onPostExecute reads that field, not its result argument, and calls onAlbumsLoaded when the text
 * is non-empty or onAlbumsFailed with the collected error text. The HttpLogger records the GET URL
 * and status and is passed along with either callback.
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

public class AlbumListTask extends AsyncTask<Void, Integer, String> {

    /**
     * This task's own response and stream, so tasks that run at once keep their answers apart.
     */
    String responseText = "";
    InputStream responseStream = null;
    private HttpLogger log = new HttpLogger();

    /**
     * Must be set before execute; if it is null, onPostExecute's catch only prints the exception
     * and no callback runs.
     */
    public AlbumCallback listener = null;
    StringBuilder errors = new StringBuilder();
    List<NameValuePair> params = new ArrayList<>();

    /**
     * Pairs are sent in this order; AlbumType and Language are read from AppConstants when the
     * task is built, not when it runs.
     */
    public AlbumListTask(String day, String month, String limit, String offset) {

        this.params.add(new BasicNameValuePair("day", day));
        this.params.add(new BasicNameValuePair("month", month));
        this.params.add(new BasicNameValuePair("AlbumType", AppConstants.albumType));
        this.params.add(new BasicNameValuePair("Language", AppConstants.language));
        this.params.add(new BasicNameValuePair("limit", limit));
        this.params.add(new BasicNameValuePair("Offset", offset));

    }


    /**
     * Sends only for "POST" or "GET"; method_type must be non-null, since equals on it runs
     * outside every catch. The text is both returned and left in responseText.
     */
    private String request(String url, String method_type, List<NameValuePair> parameter) {

        try {
            if (method_type.equals("POST")) {

                HttpClient httpClient = new DefaultHttpClient();

                final HttpPost postMethod = new HttpPost(url);

                postMethod.setEntity(new UrlEncodedFormEntity(parameter));
                HttpResponse httpResponse = httpClient.execute(postMethod);
                // An error status fails the request; its page is not read as albums.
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

                    // The pairs are appended after "&", so url must already hold a query string;
                    // day 5 and month 3 give url plus "&day=5&month=3" followed by the other four
                    // pairs.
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
                    // "Connection error:" prefix, and responseStream stays null.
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

        publishProgress(88);
        // The reader closes the stream after a failed read too, so the connection is released.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                responseStream, "UTF-8"))) {

            StringBuilder sBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }

            // Example: a body "abc" with its quotes is read as those five characters plus the
            // added newline, six in all, and substring(1, 4) leaves abc. An empty body makes
            // substring throw, which is caught below, and responseText stays empty.
            responseText = sBuilder.toString();
            // Strip the surrounding quotes and unescape the quoted payload
            responseText = responseText.substring(1, responseText.length() - 2);
            responseText = responseText.replace("\\\"", "\"");
            responseText = responseText.replace("\\\\", "\\");

        } catch (Exception e) {

            e.printStackTrace();
            errors.append(e.toString());
        }

        publishProgress(97);
        return responseText;
    }

    @Override
    protected String doInBackground(Void... params) {

        // The return value is dropped; onPostExecute reads responseText instead, so null is
        // returned.
        request(AppConstants.todayReleaseAlbum, AppConstants.httpMethod, this.params);

        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {


            // Only non-empty text counts as success; a 200 reply with an empty body makes
            // substring throw, so it is reported through onAlbumsFailed with that exception text.
            if (responseText.length() > 0)
                listener.onAlbumsLoaded(responseText, log);
            else
                listener.onAlbumsFailed(errors.toString(), log);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At most one of these runs per task, on the UI thread, and each receives the task's
     * HttpLogger.
     */
    public interface AlbumCallback {
        void onAlbumsLoaded(String resultText, HttpLogger log);

        void onAlbumsFailed(String resultErr, HttpLogger log);
    }

}
