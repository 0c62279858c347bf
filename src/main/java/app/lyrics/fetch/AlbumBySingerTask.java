package app.lyrics.fetch;

import android.os.AsyncTask;

import app.lyrics.core.util.HttpLogger;
import app.lyrics.data.model.Album;

import com.FenteTec.SIA.UtilityClass.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the albums of one singer from AppConstants.albumBySingerName, in the form of
 * AlbumListTask; the answer is kept per instance.
 */
public class AlbumBySingerTask extends AsyncTask<Void, Void, String> {

    private String responseText = "";
    private HttpLogger log = new HttpLogger();

    /**
     * Must be set before execute. Otherwise the callback in onPostExecute throws, the catch only
     * prints it, and the answer is lost.
     */
    public AlbumListTask.AlbumCallback listener = null;
    StringBuilder errors = new StringBuilder();
    List<NameValuePair> params = new ArrayList<>();

    /**
     * Values go out under these exact parameter names. limit and Offset select one page of albums.
     */
    public AlbumBySingerTask(String singerName, String limit, String offset) {
        this.params.add(new BasicNameValuePair("SingerName", singerName));
        this.params.add(new BasicNameValuePair("AlbumType", AppConstants.albumType));
        this.params.add(new BasicNameValuePair("Language", AppConstants.language));
        this.params.add(new BasicNameValuePair("limit", limit));
        this.params.add(new BasicNameValuePair("Offset", offset));
    }

    /**
     * Reads the albums of an answer; entries that are not objects are skipped.
     */
    public static ArrayList<Album> parseAlbums(String result) throws JSONException {
        // Throws JSONException when the answer is not a JSON array. A missing key gives 0 for the
        // id and "" for the strings.
        ArrayList<Album> albums = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                Album album = new Album();
                album.albumId = jsonObject.optInt("Album_ID");
                album.albumName = jsonObject.optString("Album_Name");
                album.language = jsonObject.optString("Language");
                album.actor = jsonObject.optString("Actors_Actresses");
                album.artist = jsonObject.optString("Artist");
                album.releaseDate = jsonObject.optString("Release_Date");
                album.rated = jsonObject.optString("Rated");
                album.runtime = jsonObject.optString("Runtime");
                album.genre = jsonObject.optString("Genre");
                album.director = jsonObject.optString("Director");
                album.writer = jsonObject.optString("Writer");
                album.plot = jsonObject.optString("Plot");
                album.country = jsonObject.optString("Country");
                album.awards = jsonObject.optString("Awards");
                album.metascore = jsonObject.optString("Metascore");
                album.modifiedDate = jsonObject.optString("Modified_Date");
                album.updateSongDate = jsonObject.optString("Update_Song_Date");
                albums.add(album);
            }
        }
        return albums;
    }

    private String request(String url, String method_type, List<NameValuePair> parameter) {
        try {
            HttpResponse httpResponse;
            if (method_type.equals("POST")) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postMethod = new HttpPost(url);
                postMethod.setEntity(new UrlEncodedFormEntity(parameter, "UTF-8"));
                httpResponse = httpClient.execute(postMethod);
            } else {
                HttpParams httpParameters = new BasicHttpParams();
                // The 60-second timeouts and the URL and status logging happen only on GET; after
                // a POST the logger still reads "" and 0.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                HttpClient client = new DefaultHttpClient(httpParameters);
                // The parameters are joined with "&", so the URL must already carry a query part.
                String getUrl = url + "&" + URLEncodedUtils.format(parameter, "utf-8");
                log.logUrl(getUrl);
                httpResponse = client.execute(new HttpGet(getUrl));
                log.logStatusCode(httpResponse.getStatusLine().getStatusCode());
            }
            // An error status fails the request; its page is not read as albums.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                throw new IOException(httpResponse.getStatusLine().toString());
            InputStream responseStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
            StringBuilder sBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }
            responseStream.close();
            // Each line gets "\n", so the text ends with the closing quote plus a newline. For
            // example, "\"[1]\"\n" has length 6, and substring(1, 4) yields [1]. Text shorter than
            // two characters throws here, so responseText stays "" and the failure path runs.
            String text = sBuilder.toString();
            // Strip the surrounding quotes and unescape the quoted payload, as AlbumListTask does.
            text = text.substring(1, text.length() - 2);
            text = text.replace("\\\"", "\"");
            responseText = text.replace("\\\\", "\\");
        } catch (Exception e) {
            e.printStackTrace();
            // The collected message becomes the text passed to onAlbumsFailed.
            errors.append(e.toString());
        }
        return responseText;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return request(AppConstants.albumBySingerName, AppConstants.httpMethod, this.params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Decides on the stored responseText, which is only set after a full successful read.
            if (responseText.length() > 0)
                listener.onAlbumsLoaded(responseText, log);
            else
                listener.onAlbumsFailed(errors.toString(), log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
