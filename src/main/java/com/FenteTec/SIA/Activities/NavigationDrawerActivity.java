package com.FenteTec.SIA.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.lyrics.core.util.HttpLogger;
import app.lyrics.data.listener.SongSelectionListener;
import app.lyrics.data.model.Album;
import app.lyrics.data.model.DialogItem;
import app.lyrics.fetch.AlbumBySingerTask;
import app.lyrics.fetch.AlbumListTask;
import app.lyrics.fetch.SongTitleTask;
import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Adapters.HowToUseAdapter;
import com.FenteTec.SIA.Adapters.SongListAdapter;
import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.Application.MyApplication;
import com.FenteTec.SIA.Fragments.Audio.SongArtistFragment;
import com.FenteTec.SIA.Fragments.Audio.SongYearFragment;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen: the albums of AppConstants.singerName, and a drawer that reaches every other
 * screen. The albums are fetched and stored in TBL_ALBUM, which the anniversary notifications and
 * Today's releases read offline; without a network, or when the fetch fails, the stored ones show.
 */
public class NavigationDrawerActivity extends BaseActivity implements AlbumListTask.AlbumCallback,
        SongTitleTask.SongTitleCallback, SongSelectionListener {

    DrawerLayout drawerLayout;
    ListView albumListView;
    TextView tv_header_name;
    View fragmentFrame;
    String[] drawerItems;

    MyApplication app;
    AppHelper appHelper;
    ServiceDatabaseHelper dbHelper;
    /**
     * Only one player exists at a time. It is released before a new one is made and in onDestroy.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls return at once; each one checks the network itself.
        setContentView(R.layout.activity_navigation_drawer);
        app = (MyApplication) getApplication();
        appHelper = new AppHelper(this);
        dbHelper = new ServiceDatabaseHelper(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        albumListView = findViewById(R.id.lv_album_list);
        tv_header_name = findViewById(R.id.tv_header_name);
        fragmentFrame = findViewById(R.id.fl_fragment);
        findViewById(R.id.iv_header_menu).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        drawerItems = getResources().getStringArray(R.array.drawer_items);
        ListView drawerList = findViewById(R.id.lv_drawer);
        // Rows follow R.array.drawer_items, and openDrawerItem's cases depend on that order.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, drawerItems));
        drawerList.setOnItemClickListener((parent, view, position, id) -> openDrawerItem(position));

        loadAlbums();
        checkVersion();
    }

    /**
     * Online, this fetches up to AppConstants.POST_MAX_ITEMS albums. Offline, it shows what
     * TBL_ALBUM holds from the last successful fetch.
     */
    private void loadAlbums() {
        if (appHelper.isNetworkAvailable()) {
            AlbumBySingerTask task = new AlbumBySingerTask(AppConstants.singerName,
                    Integer.toString(AppConstants.POST_MAX_ITEMS), "0");
            task.listener = this;
            task.execute();
        } else {
            showAlbums(dbHelper.getAlbums());
        }
    }

    @Override
    public void onAlbumsLoaded(String resultText, HttpLogger log) {
        try {
            // A "No Record Found" reply counts as zero albums, so the table below is emptied and
            // the empty view shows.
            ArrayList<Album> albums = resultText.contains("No Record Found")
                    ? new ArrayList<Album>() : AlbumBySingerTask.parseAlbums(resultText);
            // Parsing runs before this line, so a reply that fails to parse leaves the stored
            // albums untouched.
            dbHelper.clearAlbums();
            for (Album a : albums) {
                dbHelper.insertAlbum(a.albumId, a.albumName, a.language, a.actor, a.artist,
                        a.releaseDate, a.rated, a.runtime, a.genre, a.director, a.writer, a.plot,
                        a.country, a.awards, a.metascore, a.modifiedDate, a.updateSongDate);
            }
            // Rows are read back from the table rather than the parsed list, so online and offline
            // starts show the same thing.
            showAlbums(dbHelper.getAlbums());
        } catch (Exception e) {
            e.printStackTrace();
            // A parse or database error is handled like a failed fetch: it is reported and the
            // stored albums show.
            onAlbumsFailed(e.toString(), log);
        }
    }

    @Override
    public void onAlbumsFailed(String resultErr, HttpLogger log) {
        appHelper.reportError(app.getApiClient(), resultErr, "onAlbumsFailed", log);
        showAlbums(dbHelper.getAlbums());
    }

    private void showAlbums(ArrayList<Album> albums) {
        // tv_empty replaces the list whenever the adapter has no rows.
        albumListView.setEmptyView(findViewById(R.id.tv_empty));
        albumListView.setAdapter(new SongListAdapter(albums, this));
    }

    private void openDrawerItem(int position) {
        drawerLayout.closeDrawers();
        switch (position) {
            // Position 0 brings back the album list.
            case 0:
                showFragment(null, 0);
                break;
            case 1:
                startActivity(new Intent(this, TodayReleaseActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, AlbumBySingerActivity.class));
                break;
            case 3:
                // The fragments get this activity as their song callback, which onSongSelected
                // plays.
                showFragment(SongYearFragment.newInstance(this), position);
                break;
            case 4:
                showFragment(SongArtistFragment.newInstance(this), position);
                break;
            case 5:
                startActivity(new Intent(this, ThemeSelectActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
            // Help opens as a dialog in place, so the header and frame stay as they are.
            case 7:
                ListView helpList = new ListView(this);
                helpList.setAdapter(new HowToUseAdapter(this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.how_to_use)))));
                new AlertDialog.Builder(this).setTitle(R.string.how_to_use).setView(helpList)
                        .setPositiveButton(R.string.ok, null).show();
                break;
        }
    }

    /**
     * Shows a fragment over the album list, or the album list again when fragment is null.
     */
    private void showFragment(Fragment fragment, int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.replace(R.id.fl_fragment, fragment);
        } else if (manager.findFragmentById(R.id.fl_fragment) != null) {
            transaction.remove(manager.findFragmentById(R.id.fl_fragment));
        }
        transaction.commit();
        fragmentFrame.setVisibility(fragment != null ? View.VISIBLE : View.GONE);
        // position is read only when fragment is non-null, and it must index drawerItems.
        tv_header_name.setText(fragment != null ? drawerItems[position] : getString(R.string.app_name));
    }

    @Override
    public void onBackPressed() {
        // While a fragment is shown, back returns to the album list instead of leaving the screen.
        if (fragmentFrame.getVisibility() == View.VISIBLE) {
            showFragment(null, 0);
        } else {
            super.onBackPressed();
        }
    }

    private void checkVersion() {
        // Offline the version check is skipped, and nothing retries it later.
        if (appHelper.isNetworkAvailable()) {
            SongTitleTask task = new SongTitleTask(app.getApiClient(), getPackageName());
            task.listener = this;
            task.execute();
        }
    }

    /**
     * Offers the update when the service's version code is above the installed one.
     */
    @Override
    public void onSongTitleLoaded(String resultText, HttpLogger log) {
        try {
            // A reply that is not a bare integer throws NumberFormatException, which the catch
            // swallows, so no dialog appears.
            int latest = Integer.parseInt(resultText.trim());
            // The dialog appears only when the reply is strictly greater; an equal or lower code
            // shows nothing.
            if (latest > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                new AlertDialog.Builder(this).setTitle(R.string.update_title)
                        .setMessage(R.string.update_message)
                        .setPositiveButton(R.string.update, (dialog, which) -> startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + getPackageName()))))
                        .setNegativeButton(R.string.later, null).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongSelected(DialogItem song) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(song.getPath());
            // prepare() blocks this thread until the source is ready. A bad path or format lands
            // in the catch and shows a toast.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            appHelper.showToast(getString(R.string.cannot_play));
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
