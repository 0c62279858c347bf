package com.FenteTec.SIA.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.lyrics.core.listener.SuggestionResultListener;
import app.lyrics.core.util.HttpLogger;
import app.lyrics.data.model.Album;
import app.lyrics.fetch.AlbumBySingerTask;
import app.lyrics.fetch.AlbumListTask;
import app.lyrics.fetch.SuggestionTask;
import app.service.database.ServiceDatabaseHelper;

import butterknife.ButterKnife;

import com.FenteTec.SIA.Adapters.SongListAdapter;
import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.Application.MyApplication;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Finds the albums of any singer: the typed text brings suggestions, and a chosen or submitted
 * singer's albums are fetched and kept in TBL_ALBUM_BY_SINGER, which is read when offline.
 */
public class AlbumBySingerActivity extends BaseActivity implements SuggestionResultListener,
        AlbumListTask.AlbumCallback {

    LinearLayout ll_empty_display;
    ListView listView;
    LinearLayout ll_main;
    LinearLayout ll_search;
    AutoCompleteTextView ac_textview;
    LinearLayout linearLayout;

    MyApplication app;
    AppHelper appHelper;
    ServiceDatabaseHelper dbHelper;
    String singer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_by_singer);
        ButterKnife.bind(this);
        app = (MyApplication) getApplication();
        appHelper = new AppHelper(this);
        dbHelper = new ServiceDatabaseHelper(this);

        ac_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().trim();
                // Choosing a suggestion rewrites the text and fires this callback; skipping during
                // completion avoids a new request for the chosen name. Tasks are not cancelled, so
                // whichever answer arrives last sets the adapter.
                if (query.length() > 0 && !ac_textview.isPerformingCompletion()
                        && appHelper.isNetworkAvailable()) {
                    SuggestionTask task = new SuggestionTask(query);
                    task.listener = AlbumBySingerActivity.this;
                    task.execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ac_textview.setOnItemClickListener((parent, view, position, id) ->
                loadAlbums(parent.getItemAtPosition(position).toString()));
        // Any editor action loads albums and is consumed; blank text is ignored in loadAlbums.
        ac_textview.setOnEditorActionListener((v, actionId, event) -> {
            loadAlbums(v.getText().toString());
            return true;
        });
    }

    /**
     * The answer reads ["query",["suggestion",...]].
     */
    @Override
    public void onSuggestionsLoaded(String result, String query) {
        try {
            // Element 0 echoes the query and is not used. Malformed JSON is only printed, and the
            // dropdown stays as it was.
            JSONArray names = new JSONArray(result).getJSONArray(1);
            ArrayList<String> suggestions = new ArrayList<>();
            for (int i = 0; i < names.length(); i++) {
                suggestions.add(names.getString(i));
            }
            ac_textview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggestions));
            if (suggestions.size() > 0) {
                ac_textview.showDropDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAlbums(String name) {
        // Both callbacks read this field to write and read the cache. It names the singer of the
        // latest request, so it should stay unchanged until that answer is handled.
        singer = name.trim();
        if (singer.length() == 0) {
            return;
        }
        if (appHelper.isNetworkAvailable()) {
            AlbumBySingerTask task = new AlbumBySingerTask(singer,
                    Integer.toString(AppConstants.POST_MAX_ITEMS), "0");
            task.listener = this;
            task.execute();
        } else {
            showAlbums(dbHelper.getAlbumsByArtist(singer));
        }
    }

    @Override
    public void onAlbumsLoaded(String resultText, HttpLogger log) {
        try {
            // "No Record Found" counts as zero albums, so the stored albums of this singer are
            // cleared. Parsing runs before the delete, so a parse error leaves the old rows in
            // place.
            ArrayList<Album> albums = resultText.contains("No Record Found")
                    ? new ArrayList<Album>() : AlbumBySingerTask.parseAlbums(resultText);
            dbHelper.deleteAlbumsByArtist(singer);
            for (Album album : albums) {
                dbHelper.insertAlbumBySinger(album);
            }
            showAlbums(albums);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse or database error takes the failure path: it is reported, then the stored
            // albums are shown.
            onAlbumsFailed(e.toString(), log);
        }
    }

    @Override
    public void onAlbumsFailed(String resultErr, HttpLogger log) {
        appHelper.reportError(app.getApiClient(), resultErr, "onAlbumsFailed", log);
        // Offline and failed requests both fall back to the albums stored for the current singer.
        showAlbums(dbHelper.getAlbumsByArtist(singer));
    }

    private void showAlbums(ArrayList<Album> albums) {
        // An empty list shows the empty view instead of the list.
        ll_empty_display.setVisibility(albums.size() > 0 ? View.GONE : View.VISIBLE);
        listView.setVisibility(albums.size() > 0 ? View.VISIBLE : View.GONE);
        listView.setAdapter(new SongListAdapter(albums, this));
    }

    public void setBack() {
        onBackPressed();
    }

    public void setClearText() {
        ac_textview.setText("");
    }
}
