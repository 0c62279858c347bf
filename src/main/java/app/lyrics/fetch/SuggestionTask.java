/*
 * Fetches suggestion text for a query from AppConstants.suggestionLink and hands the raw body,
 * with the query, to a SuggestionResultListener on the UI thread. The pairs hl=en and q=query are
 * sent by POST or GET according to AppConstants.httpMethod. doInBackground calls request only when
 * HS_ENABLED is false, and request stores the body in result and failure texts in errors.
 * onPostExecute always calls onSuggestionsLoaded, with an empty result when nothing was read.
 */
package app.lyrics.fetch;

import android.os.AsyncTask;
import android.util.Log;

import app.lyrics.core.listener.SuggestionResultListener;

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

/**
 * The request is made only when AppConstants.HS_ENABLED is false; otherwise the listener still
 * receives an empty result.
 */
public class SuggestionTask extends AsyncTask<Void, Void, Void> {

    /**
     * Holds each line of the body followed by "\n", with no quote stripping; two lines a and b
     * give "a\nb\n".
     */
    String result = "";
    String query;
    /**
     * Must be set before execute; onPostExecute calls it with no null check or catch.
     */
    public SuggestionResultListener listener = null;

    StringBuilder errors;
    private InputStream responseStream = null;
    List<NameValuePair> params;

    public SuggestionTask(String query) {

        this.query = query;
        this.errors = new StringBuilder();
        this.params = new ArrayList<>();
        this.params.add(new BasicNameValuePair("hl", "en"));
        this.params.add(new BasicNameValuePair("q", this.query));

    }

    /**
     * The status code is never read, so the body of any reply becomes result.
     */
    private String request(String url, String method_type, List<NameValuePair> parameter) {

        try {
            if (method_type.equals("POST")) {
                HttpClient httpClient = new DefaultHttpClient();
                final HttpPost postMethod = new HttpPost(url);

                // Pairs are form-encoded as UTF-8, so a query with non-ASCII characters is sent in
                // that charset.
                postMethod.setEntity(new UrlEncodedFormEntity(parameter, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(postMethod);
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

                    // url must already hold a query string; for query abc the tail is
                    // "&hl=en&q=abc".
                    final String getUrl = url + "&" + URLEncodedUtils.format(parameter, "utf-8");
                    HttpGet requestTask = new HttpGet(getUrl);
                    HttpResponse httpResponse = client.execute(requestTask);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStream = httpEntity.getContent();

                } catch (Exception e) {
                    // Catches every GET failure, including a timeout after 60000 ms, with a
                    // "Connection error:" prefix.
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

        // If no request was made or it failed, responseStream is null and the exception text goes
        // to errors; result stays "". The reader closes the stream after a failed read too.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {

            StringBuilder sBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }

            result = sBuilder.toString();

        } catch (Exception e) {

            e.printStackTrace();
            errors.append(e.toString());
        }

        return result;
    }

    @Override
    protected Void doInBackground(Void... strings) {

        // HS_ENABLED is read when the task runs; the debug log prints its value as "false" or
        // "true", followed by the query.
        if(!AppConstants.HS_ENABLED) {
            request(AppConstants.suggestionLink, AppConstants.httpMethod, this.params);
            Log.d("mSuggestion_task", "false " + this.query);
        }else{
            Log.d("mSuggestion_task", "true " + this.query);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Called after every run that is not cancelled, with result "" when HS_ENABLED was true or
        // the request failed.
        listener.onSuggestionsLoaded(result, query);
    }
}
