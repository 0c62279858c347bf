package app.lyrics.fetch;

import android.os.AsyncTask;

import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.LogUtil;

import app.lyrics.core.util.HttpLogger;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends one request to AppConstants.ip and returns the "query" field of the JSON response. If the
 * request or the parsing fails, the result is "".
 */
public class SearchTask extends AsyncTask<Void, String, String> {

    /**
     * This field is static, so it is shared by every instance of this class.
     */
    static InputStream responseStream = null;
    private HttpLogger logger = new HttpLogger();

    /**
     * Static; emptied when a request starts, so a failed parse leaves it "".
     */
    static String result = "";

    @Override
    protected String doInBackground(Void... strings) {

        String url = AppConstants.ip;
        String method = AppConstants.httpMethod;
        sendRequest(url, method);
        return result;
    }

    /**
     * The method is chosen by an exact, case-sensitive match on "POST" or "GET". Any other value
     * sends nothing, and the read step below then fails and is caught.
     */
    private String sendRequest(String url, String httpMethod) {
        result = "";
        responseStream = null;
        try {
            if (httpMethod.equals("POST")) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            } else if (httpMethod.equals("GET")) {
                try {
                    // The 60000 ms limit applies both to connecting and to waiting between reads.
                    // The POST branch sets no timeouts.
                    int timeoutConnection = 60000;
                    int timeoutSocket = 60000;

                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

                    logger.logUrl(url);
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = httpClient.execute(request);
                    logger.logStatusCode(response.getStatusLine().getStatusCode());
                    HttpEntity httpEntity = response.getEntity();
                    responseStream = httpEntity.getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
        } catch (ClientProtocolException ce) {
            ce.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every line of the body gets a trailing "\n", so the text passed to the JSON parser ends
        // with a newline. The reader closes the stream after a failed read too.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            String response = sb.toString();
            LogUtil.log("MyApplication", response);
            JSONObject jsonObject = new JSONObject(response);
            // Only the "query" member is kept. If it is missing, the exception is caught and
            // result stays empty.
            result = jsonObject.get("query").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

}
