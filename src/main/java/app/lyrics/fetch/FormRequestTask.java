/*
 * Fetches one page of results from AppConstants.moreApp and hands it to a listener on the main
 * thread. The constructor packs four form fields, and doInBackground sends them with the method
 * named by AppConstants.httpMethod. sendRequest reads the body, cuts the answer out of its first
 * tag into responseText, and records failures in errorLog. onPostExecute then calls onSuccess with
 * that text or onError with the log, tagging both with requestId and the logger.
 */
package app.lyrics.fetch;

import android.os.AsyncTask;

import com.FenteTec.SIA.UtilityClass.AppConstants;

import app.lyrics.core.util.HttpLogger;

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

public class FormRequestTask extends AsyncTask<Void, Void, String> {

    /**
     * Set only after a 200 response. When it stays null, the later InputStreamReader constructor
     * throws NullPointerException, which is caught and logged.
     */
    InputStream responseStream = null;
    private HttpLogger logger = new HttpLogger();

    /**
     * This task's own, so tasks that run at once keep their answers apart. onPostExecute decides
     * between success and error only by whether it is non-empty.
     */
    String responseText = "";
    /**
     * Grows with every failure seen in one run, so onError can receive several messages run
     * together. For example, it may get "Connection error:" plus the exception text, followed by
     * the read failure that the null stream then causes.
     */
    StringBuilder errorLog = new StringBuilder();
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    /**
     * Passed back unchanged to the listener so one listener can tell several tasks apart; it has
     * no effect on the request.
     */
    int requestId = -1;

    public interface ResultListener {
        public void onSuccess(String response, int requestId, HttpLogger logger);
        public void onError(String error, int requestId, HttpLogger logger);
    }

    public ResultListener listener = null;

    /**
     * The pairs go out in the order Ia, Ap, Ot, Lt, with offset before limit despite the parameter
     * order.
     */
    public FormRequestTask(String moduleId, String appId, String limit, String offset, int requestId) {
        nameValuePairs.add(new BasicNameValuePair("Ia", moduleId));
        nameValuePairs.add(new BasicNameValuePair("Ap", appId));
        nameValuePairs.add(new BasicNameValuePair("Ot", offset));
        nameValuePairs.add(new BasicNameValuePair("Lt", limit));
        this.requestId = requestId;
    }

    @Override
    protected String doInBackground(Void... strings) {
        String url = AppConstants.moreApp;
        String method = AppConstants.httpMethod;
        sendRequest(url, method, nameValuePairs);
        // The result travels through responseText and errorLog, not through this return value, so
        // onPostExecute ignores its argument.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            if(responseText.length() > 0) {
                // listener is called without a null check. If it was never set, the
                // NullPointerException is caught below and nothing is reported.
                listener.onSuccess(responseText, requestId, logger);
            } else {
                listener.onError(errorLog.toString(), requestId, logger);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String sendRequest(String url, String httpMethod, List<NameValuePair> nameValuePairs) {
        try {
            // A method other than POST or GET sends nothing, so the stream stays null and the
            // listener gets onError with the read failure.
            if (httpMethod.equals("POST")) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // An error status fails the request; its page is not read as the answer.
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    throw new IOException(httpResponse.getStatusLine().toString());
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            } else if (httpMethod.equals("GET")) {
                try {
                    // Both timeouts are 60000 ms, which is 60 seconds, and apply only to the GET
                    // client; the POST client uses its defaults.
                    int timeoutConnection = 60000;
                    int timeoutSocket = 60000;

                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

                    // With the pairs Ia=5, Ap=7, Ot=0 and Lt=20 this yields
                    // "Ia=5&Ap=7&Ot=0&Lt=20", which is joined to the URL after an "&" rather than
                    // a "?".
                    String param = URLEncodedUtils.format(nameValuePairs, "utf-8");
                    url += "&" + param;
                    logger.logUrl(url);
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = httpClient.execute(request);
                    logger.logStatusCode(response.getStatusLine().getStatusCode());
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                        throw new IOException(response.getStatusLine().toString());
                    HttpEntity httpEntity = response.getEntity();
                    responseStream = httpEntity.getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorLog.append("Connection error:");
                    errorLog.append(e.toString());
                }
            }
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
            errorLog.append(ue.toString());
        } catch (ClientProtocolException ce) {
            ce.printStackTrace();
            errorLog.append(ce.toString());
        } catch (IOException e) {
            e.printStackTrace();
            errorLog.append(e.toString());
        }
        // The reader closes the stream after a failed read too, so the connection is released.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            String body = sb.toString();
            // keep only the text between the end of the first tag and the next closing tag; a body
            // without both is not an answer, and responseText stays empty
            int start = body.indexOf("/\">");
            if (start < 0)
                throw new IOException("No opening tag in the answer");
            // Example: for the body <a b="c/">data</a> the match is at 7, so the text starts at 10
            // and ends at the "</" at 14, giving "data". If the first "</" comes before that start
            // or is missing, substring throws and the error is logged.
            responseText = body.substring(start + 3, body.indexOf("</"));
        } catch (Exception e) {
            e.printStackTrace();
            errorLog.append(e.toString());
        }

        return responseText;
    }
}
