package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.lyrics.data.model.Album;
import app.lyrics.fetch.SongTitleTask;
import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Activities.AlbumBySingerActivity;
import com.FenteTec.SIA.Activities.MoreAppActivity;
import com.FenteTec.SIA.Activities.NavigationDrawerActivity;
import com.FenteTec.SIA.Activities.SongListActivity;
import com.FenteTec.SIA.Activities.ThemeSelectActivity;
import com.FenteTec.SIA.Activities.TodayReleaseActivity;
import com.FenteTec.SIA.Fragments.Audio.SongArtistFragment;
import com.FenteTec.SIA.Fragments.Audio.SongYearFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubWebService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Idling after setup lets the album and version fetches finish before the test reads the
     * screen.
     */
    static NavigationDrawerActivity open() {
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        StandIns.idle();
        return activity;
    }

    /**
     * Builds a fresh row from the adapter, so rows that were never laid out can still be read.
     */
    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first ListView under a view. Returns null when there is none.
     */
    static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheSingersAlbumsAndATapOpensTheAlbum() {
        NavigationDrawerActivity activity = open();
        ListView albums = activity.findViewById(R.id.lv_album_list);
        // The stub serves five albums, shown newest first: row 0 is from 2024, row 4 from 2006.
        // The second text holds the full date.
        assertEquals(5, albums.getAdapter().getCount());
        assertEquals("Salt and Silver (2024)", rowText(albums, 0, R.id.tv_single_raw));
        assertEquals("2024-05-09", rowText(albums, 0, R.id.tv_artist_year));
        assertEquals("Paper Lanterns (2006)", rowText(albums, 4, R.id.tv_single_raw));

        // The click listener is on the row's inner layout. It passes the tapped Album as the
        // parcelable extra "AlbumList".
        albums.getAdapter().getView(1, null, albums).findViewById(R.id.ll_main_single_raw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Quiet Engines", ((Album) next.getParcelableExtra("AlbumList")).getAlbumName());
    }

    @Test
    public void storedAlbumsShowWhenTheFetchFailsOrTheNetworkIsOff() {
        open();
        // The first open stores the fetched albums. The later opens show them when the service is
        // stopped and when the network is off.
        assertEquals(5, new ServiceDatabaseHelper(app).getAlbums().size());

        service.stop();
        ListView albums = open().findViewById(R.id.lv_album_list);
        assertEquals(5, albums.getAdapter().getCount());

        StandIns.offline();
        albums = open().findViewById(R.id.lv_album_list);
        assertEquals(5, albums.getAdapter().getCount());
        assertEquals("Salt and Silver (2024)", rowText(albums, 0, R.id.tv_single_raw));
    }

    @Test
    public void aNewerVersionCodeOffersTheUpdate() {
        open();
        // The stub's default version code shows no dialog. Answering "2" makes the update dialog
        // appear.
        assertNull(ShadowDialog.getLatestDialog());

        service.versionCode = "2";
        NavigationDrawerActivity activity = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page for this app's package.
        assertEquals("market://details?id=com.FenteTec.SIA", store.getDataString());
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        NavigationDrawerActivity activity = open();
        ListView drawer = activity.findViewById(R.id.lv_drawer);
        // Index 0 is the main list, and Dialog stands for the help dialog. Activities are checked
        // by their started intent, fragments by what fills fl_fragment.
        Class<?>[] screens = {null, TodayReleaseActivity.class, AlbumBySingerActivity.class, SongYearFragment.class,
                SongArtistFragment.class, ThemeSelectActivity.class, MoreAppActivity.class, Dialog.class};
        for (int i = 1; i < screens.length; i++) {
            drawer.performItemClick(null, i, i);
            StandIns.idle();
            if (screens[i] == Dialog.class) {
                Dialog help = ShadowDialog.getLatestDialog();
                ListView lines = firstList(help.getWindow().getDecorView());
                // The help dialog lists one line for each entry in how_to_use.
                assertEquals(app.getResources().getStringArray(R.array.how_to_use).length, lines.getAdapter().getCount());
            } else if (android.app.Activity.class.isAssignableFrom(screens[i])) {
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment).getClass());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_fragment).getVisibility());
            }
        }
        // Position 0 comes last so that it hides a fragment shown earlier.
        drawer.performItemClick(null, 0, 0);
        StandIns.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_fragment).getVisibility());
    }

    @Test
    public void aVersionCodeAnsweredBeforeAFailedCheckIsStillReported() {
        // The service is stopped after the first check starts. Only the first check's answer "1"
        // reaches a listener, and the failed second check adds nothing.
        List<String> answers = new ArrayList<>();
        for (int check = 0; check < 2; check++) {
            SongTitleTask task = new SongTitleTask("7", app.getPackageName());
            task.listener = (resultText, log) -> answers.add(resultText);
            task.execute();
            // the second check finds no service
            service.stop();
        }
        StandIns.idle();
        assertEquals(List.of("1"), answers);
    }
}
