/*
 * Shows the songs of one album that arrives as a parcelable intent extra, reading from a local
 * database cache or from the server. onCreate binds the views, then setupViews builds the helpers
 * and shows a progress dialog, then loadSongs uses the cache when its dates match the album or
 * when there is no network. Otherwise fetchSongsFromServer starts a LyricsListTask, whose result
 * comes back through the ResultView callbacks onSuccess or onError. onSuccess parses the JSON,
 * syncs the database and stores the list in the static AppConstants.playlistItems. setupAdapter
 * then lists those songs and wires the search box to the adapter's filter.
 */
package com.FenteTec.SIA.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.service.database.ServiceDatabaseHelper;
import app.lyrics.core.listener.ResultView;
import app.lyrics.data.model.Album;
import app.lyrics.core.util.HttpLogger;
import app.lyrics.data.model.Song;
import app.lyrics.fetch.LyricsListTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.SIA.Adapters.LyricsListAdapter;
import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.Application.MyApplication;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class SongListActivity extends BaseActivity implements ResultView {

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.lv_main)
    ListView lv_main;

    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;

    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    /**
     * Shown in setupViews and by SetRetry; closed by setupAdapter, onError, the offline branch of
     * fetchSongsFromServer and onSuccess.
     */
    ProgressDialog progressDialog;

    InputMethodManager inputMethodManager;
    View focusView;

    int albumId;
    /**
     * The album's dates, copied in loadSongs. They test the cache and are also stamped on every
     * row this class writes to the database.
     */
    String modifiedDate, updateSongDate;

    ServiceDatabaseHelper songDatabase;

    AppHelper appHelper;

    /**
     * songs holds the latest server result; cachedSongs holds the rows read from the database for
     * this album.
     */
    ArrayList<Song> songs, cachedSongs;

    Album album;

    JSONArray jsonArray;

    JSONObject jsonObject;

    /**
     * Taken from each new adapter in setupAdapter, so the search always filters the list currently
     * shown.
     */
    Filter searchFilter;

    TextWatcher searchWatcher;

    LyricsListAdapter songAdapter;

    MyApplication app;

    private AdView adView;

    /**
     * Must run before loadSongs, which needs album, songDatabase and appHelper set here.
     */
    private void setupViews() {
        app = (MyApplication) getApplication();
        Intent i = getIntent();
        // The album comes from the "AlbumList" extra; everything later reads the album's id and
        // dates.
        album = i.getParcelableExtra("AlbumList");
        songDatabase = new ServiceDatabaseHelper(this);
        appHelper = new AppHelper(this);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);
        // A pull-to-refresh always goes to the server, even when the cache is fresh.
        swipe_refresh_song.setOnRefreshListener(this::fetchSongsFromServer);
    }

    private void loadSongs() {
        tv_header_name.setText(album.getAlbumName() + getResources().getString(R.string.s_song_list));
        albumId = album.getAlbumId();
        modifiedDate = album.getModifiedDate();
        updateSongDate = album.getUpdateSongDate();
        try {
            cachedSongs = songDatabase.getSongsByAlbum(album.getAlbumId());
            // Only the first cached row is compared, because every row this class stores carries
            // the album's dates and not the song's own.
            if (cachedSongs.size() > 0) {
                // Cached songs are used when they are up to date or when there is no connection
                if (cachedSongs.get(0).getModifiedDate().equals(modifiedDate) && cachedSongs.get(0).getUpdateSongDate().equals(updateSongDate)) {
                    AppConstants.playlistItems = this.cachedSongs;
                    setupAdapter();
                    return;
                }
                if (!this.appHelper.isNetworkAvailable()) {
                    AppConstants.playlistItems = this.cachedSongs;
                    setupAdapter();
                    return;
                }
            }
            // Reached when the cache is empty, or stale while online; fetchSongsFromServer handles
            // the offline case itself.
            fetchSongsFromServer();
        } catch (Exception e) {
            // Any failure, such as a cached row with a null date throwing on equals, falls back to
            // a fetch.
            fetchSongsFromServer();
        }
    }

    private void fetchSongsFromServer() {
        // Resets the panels first, so a retry from the no-internet or no-data screen shows the
        // list area again.
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        if (appHelper.isNetworkAvailable()) {
            // The listener is set before execute so the task's result reaches onSuccess or onError
            // on this activity.
            LyricsListTask AsyncRead = new LyricsListTask(Integer.toString(albumId), AppConstants.songLimit, "0");
            AsyncRead.listener = this;
            AsyncRead.execute();
        } else {
            // Offline: stops both spinners, hides the list and shows the no-internet panel with
            // its retry button.
            progressDialog.cancel();
            swipe_refresh_song.setRefreshing(false);
            ll_no_internet.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_retry_internet, R.id.btn_retry})
    public void SetRetry() {
        // fetchSongsFromServer never shows the dialog itself, so a retry reopens it here.
        progressDialog.show();
        fetchSongsFromServer();
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        // Clearing the text fires the search watcher with an empty string, so the full list
        // returns.
        et_search.setText("");
    }


    @OnClick({R.id.iv_back_home, R.id.btn_okay})
    public void setBackHome() {
        onBackPressed();
    }

    @OnClick(R.id.iv_search_canclce)
    public void setSearchCancel() {
        // matches("") is true only for empty text. The first tap on cancel clears typed text and a
        // second tap closes the search.
        if (et_search.getText().toString().matches("")) {
            SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();
    }

    @Override
    public void onError(String error, HttpLogger logger) {
        progressDialog.cancel();
        swipe_refresh_song.setRefreshing(false);
        // The no-data panel replaces the list only when nothing was listed before, so a failed
        // refresh keeps the old songs on screen.
        if (AppConstants.playlistItems == null || AppConstants.playlistItems.size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }
        appHelper.reportError(app.getApiClient(), error, "OnError", logger);
    }

    @Override
    public void onSuccess(String result, HttpLogger logger) {
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        progressDialog.dismiss();
        songs = new ArrayList<>();
        songs.clear();
        try {
            // The server answers an empty album with this text instead of a JSON array, so the
            // parse is skipped.
            if (result.contains("No Record Found")) {
                ll_no_record.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
                swipe_refresh_song.setRefreshing(false);
            } else {
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    // optJSONObject returns null for entries that are not objects, and those
                    // entries are skipped.
                    if (jsonObject != null) {
                        Song item = new Song();
                        item.songId = jsonObject.optInt("Song_ID");
                        item.albumId = jsonObject.optInt("Album_ID");
                        item.songName = jsonObject.optString("Song_Name");
                        item.albumName = jsonObject.optString("Album_Name");
                        item.lyrics = jsonObject.optString("Lyrics");
                        // Html.fromHtml turns markup and entities in the actor and artist fields
                        // into plain text before they are stored.
                        item.actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
                        item.artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
                        item.music = jsonObject.optString("Music");
                        item.songType = jsonObject.optString("Song_Type");
                        item.releaseDate = jsonObject.optString("Release_Date");
                        item.modifiedDate = jsonObject.optString("Modified_Date");
                        item.updateSongDate = jsonObject.optString("Update_Song_Date");
                        songs.add(item);
                        // Every row is stored with the album's modifiedDate and updateSongDate, not the song's own
                        // dates, so the freshness check in loadSongs matches after the fetch.
                        songDatabase.insertSong(item.songId, item.albumId, item.songName, item.albumName, item.lyrics, item.actors, item.artist, item.music, item.songType, item.releaseDate,modifiedDate,updateSongDate);
                    }
                }
                // The fetched list replaces the shared static list before any cache sync, so the
                // screen shows server data even if the sync below throws.
                AppConstants.playlistItems = songs;
                try {
                    // If cachedSongs is null this throws, the catch below skips the sync, and
                    // setupAdapter still runs.
                    if (cachedSongs.size() > 0) {
                        boolean isDelete;
                        // Remove cached songs that the server no longer returns
                        for (int m = 0; m < cachedSongs.size(); m++) {
                            // isDelete turns true when the cached id is among the fetched songs.
                            // Example: cached ids 1, 2, 3 and fetched 1, 3 delete only song 2.
                            isDelete = false;
                            for (int n = 0; n < songs.size(); n++) {
                                if (cachedSongs.get(m).getSongId() == songs.get(n).getSongId()) {
                                    isDelete = true;
                                }
                            }
                            if (!isDelete) {
                                songDatabase.deleteSong(cachedSongs.get(m).getSongId());
                            }
                        }
                        try {
                            cachedSongs = null;
                            // Re-read after the deletions so the next pass compares against what
                            // is stored now.
                            cachedSongs = songDatabase.getSongsByAlbum(album.getAlbumId());
                            // Update changed songs and insert the ones missing from the cache
                            if (cachedSongs.size() > 0) {
                                for (int m = 0; m < songs.size(); m++) {
                                    isDelete = false;
                                    for (int n = 0; n < cachedSongs.size(); n++) {
                                        if (songs.get(m).getSongId() == cachedSongs.get(n).getSongId()) {
                                            isDelete = true;
                                            // The stored modified date is the album's, so a song
                                            // is rewritten whenever its own date differs from the
                                            // album's.
                                            if (!songs.get(m).getModifiedDate().equals(cachedSongs.get(n).getModifiedDate())) {
                                                songDatabase.updateSong(songs.get(m).getSongId(), songs.get(m).getAlbumId(), songs.get(m).getSongName(), songs.get(m).getAlbumName(), songs.get(m).getLyrics(), songs.get(m).getActors(), songs.get(m).getArtist(), songs.get(m).getMusic(), songs.get(m).getSongType(), songs.get(m).getReleaseDate(),modifiedDate,updateSongDate);
                                            }
                                        }
                                    }
                                    // A fetched id missing from the re-read rows is inserted.
                                    if (!isDelete) {
                                        songDatabase.insertSong(songs.get(m).getSongId(), songs.get(m).getAlbumId(), songs.get(m).getSongName(), songs.get(m).getAlbumName(), songs.get(m).getLyrics(), songs.get(m).getActors(), songs.get(m).getArtist(), songs.get(m).getMusic(), songs.get(m).getSongType(), songs.get(m).getReleaseDate(),modifiedDate,updateSongDate);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setupAdapter();
                swipe_refresh_song.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            // Parse or database failures land here. The no-data panel is shown only when no songs
            // are listed yet.
            if (AppConstants.playlistItems == null) {
                ll_no_data.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
            } else if (AppConstants.playlistItems.size() <= 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
            }
            swipe_refresh_song.setRefreshing(false);
            appHelper.reportError(app.getApiClient(), e.toString(), "OnProcessFinish", logger);
        }
    }

    public void setupAdapter() {
        // Built on the shared static list, so it shows whichever list loadSongs or onSuccess
        // stored last.
        songAdapter = new LyricsListAdapter(AppConstants.playlistItems, SongListActivity.this);
        searchFilter = songAdapter.getFilter();
        lv_main.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
        progressDialog.cancel();
        // Each call replaces the watcher of the call before, so a keystroke filters once.
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lower-cased and trimmed before filtering, and the same text is
                // passed to the ListView as its filter text.
                searchFilter.filter(s.toString().toLowerCase().trim());
                lv_main.setFilterText(s.toString().toLowerCase().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_search.addTextChangedListener(searchWatcher);
    }

    public void hideKeyboard() {
        // Needs a focused view for its window token; with no focus it does nothing.
        focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard for the search field that setSearchLayout just
            // focused.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        ButterKnife.bind(this);
        // The banner ad is requested before the song data starts loading.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        setupViews();
        loadSongs();
    }

    @Override
    protected void onDestroy() {
        // A fetch still running must not leave the dialog's window behind.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
