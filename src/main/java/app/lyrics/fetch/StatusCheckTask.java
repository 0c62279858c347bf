/*
 * Sends two form fields to AppConstants.userDetail and stores through AppSettings whether the
 * reply reported success. The constructor holds the Ia and Ap fields and the Context.
 * doInBackground sends them with the method named by AppConstants.httpMethod, and sendRequest cuts
 * the reply out of the first tag of the body into responseText. onPostExecute then sets the
 * user-detail-sent flag on the main thread, true only when that text contains "success".
 */
package app.lyrics.fetch;

import android.content.Context;
import android.os.AsyncTask;

import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppSettings;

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

public class StatusCheckTask extends AsyncTask<Void, Void, String> {

    /**
     * Assigned only after a 200 response from either method; an unknown method or a failed request
     * leaves it null.
     */
    InputStream responseStream = null;

    /**
     * This task's own. It holds the extracted part of the reply, or stays empty when the request
     * or the read fails.
     */
    String responseText = "";
    StringBuilder errorLog = new StringBuilder();
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    /**
     * Used only in onPostExecute to store the flag.
     */
    Context context;

    /**
     * Does not start the task; the caller runs execute() on it.
     */
    public StatusCheckTask(String moduleId, String appId, Context context) {
        nameValuePairs.add(new BasicNameValuePair("Ia", moduleId));
        nameValuePairs.add(new BasicNameValuePair("Ap", appId));
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... strings) {
        String url = AppConstants.userDetail;
        String method = AppConstants.httpMethod;
        sendRequest(url, method, nameValuePairs);
        // The outcome reaches onPostExecute through responseText, not through this null return.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // The check ignores case and looks anywhere in the text, so "Success" or "SUCCESS:
            // saved" set the flag true. An empty responseText, left by any failed request or read,
            // sets it false.
            if (!responseText.toLowerCase().contains("success")) {
                AppSettings.setUserDetailSent(context, false);
            } else {
                AppSettings.setUserDetailSent(context, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String sendRequest(String url, String httpMethod, List<NameValuePair> nameValuePairs) {
        try {
            // Only "POST" and "GET", compared case-sensitively, send anything; any other value
            // leaves responseStream null.
            if (httpMethod.equals("POST")) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // An error status fails the request; its page is not read as the reply.
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    throw new IOException(httpResponse.getStatusLine().toString());
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            } else if (httpMethod.equals("GET")) {
                try {
                    // Sets 60000 ms, which is 60 seconds, both for connecting and for each socket
                    // read, on the GET client only.
                    int timeoutConnection = 60000;
                    int timeoutSocket = 60000;

                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

                    // Example: moduleId "3" and appId "9" become "Ia=3&Ap=9", which is appended to
                    // the URL after an "&".
                    String param = URLEncodedUtils.format(nameValuePairs, "utf-8");
                    url += "&" + param;
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = httpClient.execute(request);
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
        // If no response was opened, responseStream is null and the read fails here. The reader
        // closes the stream after a failed read too, so the connection is released.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing "\n", so a reply split over lines keeps its breaks in
                // responseText.
                sb.append(line + "\n");
            }

            String body = sb.toString();
            // keep only the text between the end of the first tag and the next closing tag; a body
            // without both is not a reply, and responseText stays empty
            int start = body.indexOf("/\">");
            if (start < 0)
                throw new IOException("No opening tag in the reply");
            // Example: for the body <r k="v/">Success</r> the text runs from index 10 up to the
            // "</" at 17, giving "Success", which onPostExecute accepts. A "</" before that start,
            // or none at all, makes substring throw, and the flag ends up false.
            responseText = body.substring(start + 3, body.indexOf("</"));
        } catch (Exception e) {
            e.printStackTrace();
            errorLog.append(e.toString());
        }

        return responseText;
    }
}
