package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.lyrics.core.listener.ResultView;
import app.lyrics.core.util.HttpLogger;
import app.lyrics.data.model.Album;
import app.lyrics.data.model.Song;
import app.lyrics.fetch.AlbumBySingerTask;
import app.lyrics.fetch.LyricsListTask;
import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Activities.LyricsScrollingActivity;
import com.FenteTec.SIA.Activities.SongListActivity;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AvatarImageBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private StubWebService service;
    private Application app;
    private ServiceDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
        app = RuntimeEnvironment.getApplication();
        db = new ServiceDatabaseHelper(app);
        // This static outlives each test; it is cleared so one test's playlist cannot reach the
        // next.
        AppConstants.playlistItems = null;
    }

    /** The first album of the stand-in, as the main screen passes it. */
    private Album album() throws Exception {
        // Album 1 with both dates set. The cache tests change modifiedDate to make the stored
        // songs stale.
        return AlbumBySingerTask.parseAlbums(
                "[{\"Album_ID\":1,\"Album_Name\":\"Paper Lanterns\",\"Modified_Date\":\"2026-01-10\",\"Update_Song_Date\":\"2026-01-12\"}]").get(0);
    }

    private SongListActivity open(Album album) {
        // "AlbumList" is the extra key the activity reads its album from.
        Intent intent = new Intent(app, SongListActivity.class).putExtra("AlbumList", album);
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
        // Delivers the song fetch's result to the screen.
        StandIns.idle();
        return activity;
    }

    private static ListView list(SongListActivity activity) {
        return activity.findViewById(R.id.lv_main);
    }

    private static int shown(SongListActivity activity) {
        // The list has no adapter until songs arrive, and that counts as none shown.
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount();
    }

    @Test
    public void anAlbumListsItsSongsAndASongOpensWithItsLyrics() throws Exception {
        SongListActivity activity = open(album());
        assertEquals(3, shown(activity));
        assertEquals("Paper Lanterns", MainScreenTest.rowText(list(activity), 0, R.id.tv_single_raw));
        assertEquals("Small Town Lights", MainScreenTest.rowText(list(activity), 1, R.id.tv_single_raw));
        assertEquals("Mira Vale", MainScreenTest.rowText(list(activity), 1, R.id.tv_artist_year));

        // A fresh row from the adapter is clicked on its inner layout; that layout, not the list's
        // item click, opens the lyrics.
        list(activity).getAdapter().getView(1, null, list(activity)).findViewById(R.id.ll_main_single_raw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), next.getComponent().getClassName());

        LyricsScrollingActivity lyrics = Robolectric.buildActivity(LyricsScrollingActivity.class, next).setup().get();
        assertEquals("Small Town Lights", ((Toolbar) lyrics.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Paper Lanterns", ((TextView) lyrics.findViewById(R.id.tv_album)).getText().toString());
        assertEquals("Mira Vale", ((TextView) lyrics.findViewById(R.id.tv_artist)).getText().toString());
        String text = ((TextView) lyrics.findViewById(R.id.tv_lyrics)).getText().toString();
        assertEquals(4, text.trim().split("\n").length);

        // The round image follows the toolbar as the bar collapses.
        View avatar = lyrics.findViewById(R.id.civ_avatar);
        View root = lyrics.getWindow().getDecorView();
        layout(root);
        float expandedY = avatar.getY();
        int expandedWidth = avatar.getLayoutParams().width;
        ((AppBarLayout) lyrics.findViewById(R.id.app_bar)).setExpanded(false, false);
        // Laid out twice after collapsing, so the avatar is placed against the toolbar's collapsed
        // position.
        layout(root);
        layout(root);
        // The avatar must have moved by more than half a pixel.
        assertNotEquals(expandedY, avatar.getY(), 0.5f);
        assertNotEquals(expandedWidth, avatar.getLayoutParams().width);
    }

    @Test
    public void anAvatarOverAToolbarAtTheTopStaysPlaced() {
        // The toolbar sits at y 0, so any distance measured from it is zero; the avatar's position
        // must still come out as a number, not NaN.
        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme_One);
        CoordinatorLayout parent = new CoordinatorLayout(themed);
        Toolbar toolbar = new Toolbar(themed);
        parent.addView(toolbar, new CoordinatorLayout.LayoutParams(480, 112));
        CircleImageView avatar = new CircleImageView(themed);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(160, 160);
        // Built without XML attributes.
        AvatarImageBehavior behavior = new AvatarImageBehavior(app, null);
        params.setBehavior(behavior);
        parent.addView(avatar, params);
        layout(parent);
        behavior.onDependentViewChanged(parent, avatar, toolbar);
        assertFalse(Float.isNaN(avatar.getY()));
        assertFalse(Float.isNaN(avatar.getX()));
    }

    /**
     * A fixed 480 by 800 screen, then any work posted during layout is run.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StandIns.idle();
    }

    @Test
    public void theCacheIsUsedWhileFreshAndSyncedWhenStale() throws Exception {
        open(album());
        // The first open stores the album's three songs locally.
        assertEquals(3, db.getSongsByAlbum(1).size());

        // Fresh: the album's dates match the stored songs, so no request is needed.
        service.stop();
        assertEquals(3, shown(open(album())));

        // Stale and offline: the stored songs still show.
        Album updated = album();
        // A date later than the stored songs makes the cache stale.
        updated.modifiedDate = "2026-02-01";
        // Null network info reads as no connection, so the stored songs are the only source.
        StandIns.offline();
        assertEquals(3, shown(open(updated)));
    }

    @Test
    public void aStaleCacheIsRefetchedRemovingAndUpdatingSongs() throws Exception {
        open(album());
        service.songs.removeIf(song -> song.get("Song_ID").equals("102"));
        for (Map<String, String> song : service.songs) {
            if (song.get("Song_ID").equals("101")) {
                song.put("Lyrics", "New words");
                song.put("Modified_Date", "2026-02-01");
            }
        }
        Album updated = album();
        updated.modifiedDate = "2026-02-01";
        SongListActivity activity = open(updated);

        assertEquals(2, shown(activity));
        assertEquals(2, db.getSongsByAlbum(1).size());
        for (Song song : db.getSongsByAlbum(1)) {
            assertNotEquals(102, song.getSongId());
            if (song.getSongId() == 101) {
                assertEquals("New words", song.getLyrics());
            }
        }
    }

    @Test
    public void theSearchBoxNarrowsTheList() throws Exception {
        SongListActivity activity = open(album());
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        ((EditText) activity.findViewById(R.id.et_search)).setText("PORCH");
        // Filtering happens off the main thread, so the test polls up to 100 rounds of 20 ms
        // (about 2 s), idling the main looper each round to take the result. The upper-case query
        // also shows matching ignores case.
        for (int i = 0; i < 100 && shown(activity) != 1; i++) {
            Thread.sleep(20);
            StandIns.idle();
        }
        assertEquals(1, shown(activity));
        assertEquals("Keep the Porch Lamp On", MainScreenTest.rowText(list(activity), 0, R.id.tv_single_raw));
    }

    @Test
    public void twoAlbumsFetchedAtOnceEachGetTheirOwnSongs() {
        Map<String, String> answers = new HashMap<>();
        for (String albumId : new String[]{"1", "2"}) {
            // Two tasks with different album ids run back to back; each answer must hold only its
            // own album's songs.
            LyricsListTask task = new LyricsListTask(albumId, "100", "0");
            task.listener = new ResultView() {
                public void onSuccess(String result, HttpLogger logger) {
                    answers.put(albumId, result);
                }

                public void onError(String error, HttpLogger logger) {
                    // A failure is stored as text, so the assertion message shows it.
                    answers.put(albumId, "failed");
                }
            };
            task.execute();
        }
        StandIns.idle();
        assertTrue(answers.get("1"), answers.get("1").contains("Small Town Lights"));
        assertTrue(answers.get("2"), answers.get("2").contains("Gulls in Winter"));
    }
}
