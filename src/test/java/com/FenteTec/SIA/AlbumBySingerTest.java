package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import app.lyrics.data.model.Album;

import com.FenteTec.SIA.Activities.AlbumBySingerActivity;
import com.FenteTec.SIA.Activities.SongListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumBySingerTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts with StandIns.webService() answering the activities' requests.
        StandIns.webService();
    }

    private static AlbumBySingerActivity open() {
        return Robolectric.buildActivity(AlbumBySingerActivity.class).setup().get();
    }

    private static void submit(AlbumBySingerActivity activity, String singer) {
        AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
        box.setText(singer);
        // Idling lets the suggestion filter finish before the search action runs. The second idle
        // lets the fetch callbacks run.
        StandIns.idle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIns.idle();
    }

    private static ListView list(AlbumBySingerActivity activity) {
        return activity.findViewById(R.id.lv_album_list);
    }

    @Test
    public void aSuggestedSingerListsTheirAlbums() {
        AlbumBySingerActivity activity = open();
        AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
        box.setText("jo");
        StandIns.idle();
        // "jo" matches exactly one singer, and the popup opens for it.
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("Jonah Reed", box.getAdapter().getItem(0));
        assertTrue(box.isPopupShowing());

        box.setListSelection(0);
        // Picking a suggestion fetches that singer's albums without any search action.
        box.performCompletion();
        StandIns.idle();
        assertEquals("Jonah Reed", box.getText().toString());
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("Harbor Lights (2009)", MainScreenTest.rowText(list(activity), 0, R.id.tv_single_raw));

        list(activity).getAdapter().getView(0, null, list(activity)).findViewById(R.id.ll_main_single_raw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Jonah Reed", ((Album) next.getParcelableExtra("AlbumList")).getArtist());

        activity.findViewById(R.id.iv_search_canclce).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void offlineTheStoredAlbumsOfThatSingerShow() {
        // Two online searches store both singers' albums, so offline can filter by singer.
        submit(open(), "Jonah Reed");
        submit(open(), "Talia Brook");

        StandIns.offline();
        AlbumBySingerActivity activity = open();
        submit(activity, "Jonah Reed");
        assertEquals(2, list(activity).getAdapter().getCount());
        // Offline rows come newest first: the 2019 album precedes the 2009 one, unlike the fetched
        // order in the first test.
        assertEquals("Long Way Round (2019)", MainScreenTest.rowText(list(activity), 0, R.id.tv_single_raw));
        assertEquals("Harbor Lights (2009)", MainScreenTest.rowText(list(activity), 1, R.id.tv_single_raw));
    }

    @Test
    public void aSingerWithoutAlbumsShowsTheEmptyPanelAndAnEmptyBoxFetchesNothing() {
        AlbumBySingerActivity activity = open();
        // A blank box fetches nothing, so there is no adapter and the empty panel stays hidden.
        submit(activity, "   ");
        assertNull(list(activity).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty_display).getVisibility());

        submit(activity, "Nobody Known");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_display).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }
}
