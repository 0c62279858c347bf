package app.lyrics.core.tasks;

import android.os.AsyncTask;

import com.FenteTec.SIA.UtilityClass.AppConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
 * Sends one error record to AppConstants.logRecordDetail. Like BackgroundCallTask it executes
 * itself from the constructor.
 */
public class ErrorLogTask extends AsyncTask<Void, Void, String> {

    List<NameValuePair> params = new ArrayList<>();

    /**
     * Each construction sends exactly one record. Because execute runs here, the object must be
     * created on the main thread.
     */
    public ErrorLogTask(String appId, String type, String appName, String className, String error,
                        String detail, String methodName, String url, String extra) {
        params.add(new BasicNameValuePair("Ia", appId));
        params.add(new BasicNameValuePair("Type", type));
        params.add(new BasicNameValuePair("App", appName));
        params.add(new BasicNameValuePair("ClassName", className));
        params.add(new BasicNameValuePair("Error", error));
        params.add(new BasicNameValuePair("Detail", detail));
        params.add(new BasicNameValuePair("Method", methodName));
        params.add(new BasicNameValuePair("Url", url));
        params.add(new BasicNameValuePair("Extra", extra));
        // Runs last, so every parameter is in the list before the background thread reads it.
        this.execute();
    }

    private String request(String url, String method_type, List<NameValuePair> parameter) {
        StringBuilder sBuilder = new StringBuilder();
        try {
            HttpResponse httpResponse;
            if (method_type.equals("POST")) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postMethod = new HttpPost(url);
                postMethod.setEntity(new UrlEncodedFormEntity(parameter));
                httpResponse = httpClient.execute(postMethod);
            } else {
                HttpParams httpParameters = new BasicHttpParams();
                // Both 60-second timeouts (60000 ms) apply only to the GET branch; the POST client
                // keeps its defaults.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                HttpClient client = new DefaultHttpClient(httpParameters);
                // The parameters are joined with "&", so the URL must already carry a query part.
                httpResponse = client.execute(new HttpGet(url + "&" + URLEncodedUtils.format(parameter, "utf-8")));
            }
            InputStream responseStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }
            responseStream.close();
        } catch (Exception e) {
            // A failed send is only printed, never retried; the partly built or empty text is
            // returned.
            e.printStackTrace();
        }
        return sBuilder.toString();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Only the exact, case-sensitive "POST" sends a form body; any other value sends a GET.
        return request(AppConstants.logRecordDetail, AppConstants.httpMethod, params);
    }
}
