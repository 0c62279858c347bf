/*
 * Shows the songs of one album, chosen from the shared AppConstants.mediaList by the "M_ID" intent
 * extra. It reads them from the local database when that copy is current and from the server
 * otherwise. onCreate binds the views and loads a banner ad; initActivity finds the album's
 * position and builds the helpers and progress dialog; loadSongsFromCache then either lists the
 * cached rows or calls fetchSongs. The LyricsListTask reports back through onSuccess or onError,
 * and onSuccess parses the JSON, writes it to the database, deletes and updates rows against
 * cachedSongs, and passes the list through the shared AppConstants.playlistItems to showSongList.
 * Search swaps ll_main for ll_search and filters the adapter as the text changes.
 */
package com.FenteTec.SIA.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.lyrics.fetch.LyricsListTask;
import app.service.database.ServiceDatabaseHelper;
import app.lyrics.core.listener.ResultView;
import app.lyrics.core.util.HttpLogger;
import app.lyrics.data.model.Song;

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

public class DirectSongListActivity extends BaseActivity implements ResultView
{
    @BindView(R.id.lv_main)
    ListView lv_main;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancle;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    /**
     * The last focused view, looked up by the keyboard helpers each time they run.
     */
    View focusView;
    LyricsListAdapter songAdapter;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;

    ServiceDatabaseHelper dbHelper;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;
    ProgressDialog progressDialog;
    ArrayList<Song> songList;
    JSONObject jsonObject;
    JSONArray jsonArray;
    AppHelper appHelper;
    MyApplication app;
    Filter searchFilter;
    TextWatcher searchWatcher;
    InputMethodManager inputMethodManager;
    String modifiedDate,updateSongDate;
    /**
     * mainId is the album the intent asks for; itemId is the id of the album at position, which
     * fetchSongs sends to the server.
     */
    int mainId, itemId;
    /**
     * The album's database rows as read before a fetch; onSuccess compares the server's songs
     * against them and rereads them after deleting.
     */
    ArrayList<Song> cachedSongs;
    /**
     * Index into AppConstants.mediaList of the album shown, resolved once in initActivity.
     */
    int position = 0;
    private AdView adView;
    String TAG = ":::::::";
    private void initActivity()
    {
        app = (MyApplication) getApplication();
        // getIntExtra falls back to 0 when the extra is missing.
        mainId = getIntent().getIntExtra("M_ID", 0);

        // Index 0 is checked first, so mediaList must not be empty. When it is not the album, the
        // scan keeps the last match: ids [5, 9, 9] with mainId 9 give position 2, and with no
        // match position stays 0 and the first album is shown.
        if (AppConstants.mediaList.get(position).getAlbumId() != mainId)
        {
            for (int i = 0; i < AppConstants.mediaList.size(); i++)
            {
                if (AppConstants.mediaList.get(i).getAlbumId() == mainId)
                {
                    position = i;
                }
            }
        }

        Log.d(TAG, "Position:" + position);
        dbHelper = new ServiceDatabaseHelper(this);
        appHelper = new AppHelper(this);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Shown before anything loads; showSongList, onSuccess, onError and the offline branch of
        // fetchSongs each close it.
        progressDialog.show();
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);
        // A pull always goes to the server, skipping the cache check in loadSongsFromCache.
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                fetchSongs();
            }
        });

    }

    private void loadSongsFromCache()
    {
        tv_header_name.setText(AppConstants.mediaList.get(position).getAlbumName());
        // itemId is the album id that fetchSongs later sends; the two dates are the album's,
        // compared with the cached rows below and stored on the rows onSuccess writes.
        itemId = AppConstants.mediaList.get(position).getAlbumId();
        modifiedDate = AppConstants.mediaList.get(position).getModifiedDate();
        updateSongDate = AppConstants.mediaList.get(position).getUpdateSongDate();
        try
        {
            cachedSongs = dbHelper.getSongsByAlbum(AppConstants.mediaList.get(position).getAlbumId());
            if (cachedSongs.size() > 0)
            {
                // Only the first cached row is compared: rows written by onSuccess all carry the
                // album's dates from that fetch, so one row stands for the album's whole copy.
                if (cachedSongs.get(0).getModifiedDate().equals(modifiedDate) && cachedSongs.get(0).getUpdateSongDate().equals(updateSongDate)) //If Offline Lyrics are up to date then dont fetch from web.
                {
                    AppConstants.playlistItems = cachedSongs;
                    showSongList();
                }
                else if (!appHelper.isNetworkAvailable()) //If offline lyrics are not up to date but no internet then show offline lyrics instead
                {
                    AppConstants.playlistItems = cachedSongs;
                    showSongList();
                }
                else //else if offline lyrics are not uptodate and Internet is available then fetch from web
                {
                    fetchSongs();
                }

            } else //If there is no offline lyrics available
            {
                fetchSongs();
            }
        } catch (Exception e)
        {
            // Any failure above, such as a null date on the first row or a failed database read,
            // falls back to a network fetch.
            e.printStackTrace();
            fetchSongs();
        }
    }
    //Fetch Songs from Server
    private void fetchSongs()
    {
        // Every attempt first hides the three status panels and shows the list, so only this
        // attempt's outcome is displayed.
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        if (appHelper.isNetworkAvailable())
        {
            progressDialog.show();
            // The album id goes to the task as a string; the listener is set before execute so
            // that onSuccess or onError reaches this activity.
            LyricsListTask songListTask = new LyricsListTask(Integer.toString(itemId), "100", "0");
            songListTask.listener = this;
            songListTask.execute();
        } else
        {
            // Offline, the list is replaced by the no-internet panel, whose retry button leads
            // back here through setRetry.
            progressDialog.cancel();
            swipe_refresh_song.setRefreshing(false);
            ll_no_internet.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }
    }
    //Set Search Layout Back
    @OnClick(R.id.iv_search_back)
    public void SetSearchBack()
    {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        // Clearing the text fires the search watcher, if showSongList has installed one, so the
        // list is filtered again by an empty query.
        et_search.setText("");
    }

    @Override
    public void onError(String error, HttpLogger logger)
    {
        // A failure shows the no-data panel, whose retry button calls setRetry, and is reported
        // through the app's API client with the task's logger.
        progressDialog.dismiss();
        swipe_refresh_song.setRefreshing(false);
        ll_no_data.setVisibility(View.VISIBLE);
        swipe_refresh_song.setVisibility(View.GONE);
        appHelper.reportError(app.getApiClient(), error, "OnError", logger);

    }

    // show List Data
    @Override
    public void onSuccess(String result, HttpLogger logger)
    {
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        progressDialog.dismiss();
        songList = new ArrayList<>();
        songList.clear();
        try
        {
            // The server signals an empty album with text containing "No Record Found" instead of
            // a JSON array; any other reply is parsed as an array.
            if (result.contains("No Record Found"))
            {
                ll_no_record.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
                swipe_refresh_song.setRefreshing(false);
            } else
            {
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null)
                    {
                        Song song = new Song();
                        // getInt and getString throw JSONException on a missing key, so one
                        // incomplete object aborts the whole parse and lands in the outer catch,
                        // after any earlier songs were already inserted.
                        song.songId = jsonObject.getInt("Song_ID");
                        song.albumId = jsonObject.getInt("Album_ID");
                        song.songName = jsonObject.getString("Song_Name");
                        song.albumName = jsonObject.getString("Album_Name");
                        song.lyrics = jsonObject.getString("Lyrics");
                        song.actors = jsonObject.getString("Actors_Actresses");
                        song.artist = jsonObject.getString("Artist");
                        song.music = jsonObject.getString("Music");
                        song.songType = jsonObject.getString("Song_Type");
                        song.releaseDate = jsonObject.getString("Release_Date");
                        song.modifiedDate = jsonObject.getString("Modified_Date");
                        song.updateSongDate = jsonObject.getString("Update_Song_Date");
                        songList.add(song);
                        // Each parsed song is written at once, stored with the album's
                        // modifiedDate and updateSongDate that loadSongsFromCache compares on the
                        // next visit.
                        dbHelper.insertSong(song.songId,song.albumId, song.songName, song.albumName, song.lyrics, song.actors, song.artist, song.music, song.songType, song.releaseDate,modifiedDate,updateSongDate);
                    }

                }

                //After Fetching Lyrics, Check Deleted ones from above list and also server
                AppConstants.playlistItems = songList;
                try
                {
                    // If cachedSongs is null because the cache read failed, this throws, the catch
                    // below swallows it, and the sync is skipped while the list is still shown.
                    if (cachedSongs.size() > 0)
                    {
                        // Deletion pass: any cached id the server no longer returns is removed.
                        // Cached ids {1, 2, 3} against server ids {1, 3, 4} delete song 2.
                        for (int i = 0; i < cachedSongs.size(); i++)
                        {
                            boolean found = false;
                            for (int j = 0; j < songList.size(); j++)
                            {
                                if (cachedSongs.get(i).getSongId() == songList.get(j).getSongId())
                                {
                                    found = true;
                                }
                            }
                            if (!found)
                            {
                                dbHelper.deleteSong(cachedSongs.get(i).getSongId());
                            }
                        }
                        //Then Loading updated ones from DB again and check for updated and insert new ones in DB
                        try
                        {
                            // Rereads the album after the deletions so the comparison below sees
                            // the rows as they now stand.
                            cachedSongs = null;
                            cachedSongs = dbHelper.getSongsByAlbum(AppConstants.mediaList.get(position).getAlbumId());
                            if (cachedSongs.size() > 0)
                            {
                                for (int i = 0; i < songList.size(); i++)
                                {
                                    boolean found = false;
                                    for (int j = 0; j < cachedSongs.size(); j++)
                                    {
                                        // A matching id whose modified date differs is rewritten;
                                        // found marks the id as present either way.
                                        if (songList.get(i).getSongId() == cachedSongs.get(j).getSongId())
                                        {
                                            if (!songList.get(i).getModifiedDate().equals(cachedSongs.get(j).getModifiedDate())) // If Lyrics are updated
                                            {
                                                dbHelper.updateSong(songList.get(i).getSongId(), songList.get(i).getAlbumId(), songList.get(i).getSongName(),
                                                        songList.get(i).getAlbumName(), songList.get(i).getLyrics(), songList.get(i).getActors(),
                                                        songList.get(i).getArtist(), songList.get(i).getMusic(), songList.get(i).getSongType(), songList.get(i).getReleaseDate(),modifiedDate,updateSongDate);
                                            }
                                            found = true;
                                        }
                                    }
                                    if (!found) // if Lyrics newly added
                                    {
                                        dbHelper.insertSong(songList.get(i).getSongId(), songList.get(i).getAlbumId(), songList.get(i).getSongName(), songList.get(i).getAlbumName(), songList.get(i).getLyrics(), songList.get(i).getActors(), songList.get(i).getArtist(), songList.get(i).getMusic(), songList.get(i).getSongType(), songList.get(i).getReleaseDate(),modifiedDate,updateSongDate);
                                    }
                                }
                            }
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                // Reached even when the sync failed, since both inner catches only print the stack
                // trace.
                showSongList();
                swipe_refresh_song.setRefreshing(false);
            }
        } catch (Exception e)
        {
            // A parse failure or other error lands here: it is reported, the no-data panel
            // replaces the list, playlistItems is cleared and every row listed in cachedSongs is
            // deleted, so loadSongsFromCache will not show those rows again.
            e.printStackTrace();
            appHelper.reportError(app.getApiClient(), e.toString(), "OnProcessFinish", logger);
            ll_no_data.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
            try
            {
                AppConstants.playlistItems = null;
                for (int i = 0; i < cachedSongs.size(); i++)
                {
                    dbHelper.deleteSong(cachedSongs.get(i).getSongId());
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            progressDialog.cancel();
            swipe_refresh_song.setRefreshing(false);
        }
    }

    public void showSongList()
    {
        // The adapter reads the shared AppConstants.playlistItems, which loadSongsFromCache or
        // onSuccess set just before this call.
        songAdapter = new LyricsListAdapter(AppConstants.playlistItems, this);
        searchFilter = songAdapter.getFilter();
        lv_main.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
        progressDialog.cancel();

        // Each call replaces the watcher of the call before, so a keystroke filters once.
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // The filter gets the trimmed lower-case query, while setFilterText gets the text
                // as typed.
                searchFilter.filter(charSequence.toString().toLowerCase().trim());
                lv_main.setFilterText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        };
        et_search.addTextChangedListener(searchWatcher);
    }

    public void hideKeyboard()
    {
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        focusView = getCurrentFocus();
        if (focusView != null)
        {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void showKeyboard()
    {
        focusView = getCurrentFocus();
        if (focusView != null)
        {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's state, so a call while it is already showing
            // hides it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @OnClick(R.id.iv_search_canclce)
    public void setSerchCancle()
    {
        // matches("") is true only for empty text: the first tap on cancel clears the query, and a
        // second tap on the empty field leaves search.
        if (et_search.getText().toString().matches(""))
        {
            SetSearchBack();
        } else
        {
            et_search.setText("");
        }
    }

    /**
     * The home icon and the okay button both leave through onBackPressed.
     */
    @OnClick({R.id.iv_back_home, R.id.btn_okay})
    public void setBackHome()
    {
        onBackPressed();
    }

    @OnClick(R.id.iv_search)
    public void setSerchLayout()
    {
        // Search mode hides the main header row and shows the search row; the field is focused
        // before the keyboard is asked for, since showKeyboard does nothing without a focused
        // view.
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();
    }

    @OnClick({R.id.btn_retry, R.id.btn_retry_internet})
    public void setRetry()
    {
        // Shown first: fetchSongs keeps it online and cancels it offline.
        progressDialog.show();
        fetchSongs();
    }

    @Override
    public void onBackPressed()
    {
        // CLEAR_TOP with SINGLE_TOP returns to an existing NavigationDrawerActivity and hands it
        // this intent instead of stacking a new one; finish closes this screen.
        Intent mainIntent = new Intent(this, NavigationDrawerActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        ButterKnife.bind(this);
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // initActivity must run first: it sets position, dbHelper, appHelper and progressDialog,
        // all of which loadSongsFromCache uses.
        initActivity();
        loadSongsFromCache();
    }

    @Override
    protected void onDestroy()
    {
        // A fetch still running must not leave the dialog's window behind.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
