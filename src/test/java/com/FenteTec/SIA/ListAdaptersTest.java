package com.FenteTec.SIA;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.lyrics.data.model.Album;
import app.lyrics.data.model.Song;

import com.FenteTec.SIA.Adapters.FileListAdapter;
import com.FenteTec.SIA.Adapters.HowToUseAdapter;
import com.FenteTec.SIA.Adapters.LyricsListAdapter;
import com.FenteTec.SIA.Adapters.SongListAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /**
     * Returns the drawable resource id the row's icon was created from.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgfile)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A Filter works on a worker thread and posts its result to the main looper. Ten rounds of 20
     * ms sleep and an idle give it about 200 ms to land.
     */
    private static void settle(Runnable filter) throws InterruptedException {
        filter.run();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fileRowsPickFolderMusicAndFileIcons() throws Exception {
        // A folder named "Songs.mp3" must still get the folder icon, so the folder check comes
        // before the mp3 check.
        ArrayList<File> files = new ArrayList<>(asList(folder.newFolder("Songs.mp3"), folder.newFile("Dawn.mp3"),
                folder.newFile("notes.txt")));
        FileListAdapter adapter = new FileListAdapter(activity, files);
        assertEquals(R.drawable.vac_folder, icon(adapter.getView(0, null, parent)));
        assertEquals(R.drawable.vac_ic_music, icon(adapter.getView(1, null, parent)));
        assertEquals(R.drawable.vac_file, icon(adapter.getView(2, null, parent)));
        // The row shows the file name, not the full path.
        assertEquals("notes.txt", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.fname)).getText().toString());
    }

    @Test
    public void helpRowsShowTheirText() {
        HowToUseAdapter adapter = new HowToUseAdapter(activity, new ArrayList<>(asList("First", "Second")));
        assertEquals("Second", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_help_text)).getText().toString());
    }

    @Test
    public void filtersMatchLowerCaseTextAndKeepTheListWhenNothingMatches() throws Exception {
        Song dawn = new Song();
        dawn.songName = "Dawn";
        dawn.artist = "Ines Hart";
        Song cedar = new Song();
        cedar.songName = "Cedar";
        cedar.artist = "Ansel Grey";
        LyricsListAdapter songs = new LyricsListAdapter(new ArrayList<>(asList(dawn, cedar)), activity);
        // The lower-case query "ansel" matches the artist "Ansel Grey".
        settle(() -> songs.getFilter().filter("ansel"));
        assertEquals(1, songs.getCount());
        // "Dawn" with a capital matches nothing. The adapter then keeps its current list, which is
        // the earlier result "Cedar", not the full list.
        settle(() -> songs.getFilter().filter("Dawn"));
        assertEquals(1, songs.getCount());
        assertEquals("Cedar", ((TextView) songs.getView(0, null, parent).findViewById(R.id.tv_single_raw)).getText().toString());

        Album first = new Album();
        first.albumName = "Paper Lanterns";
        first.artist = "Mira Vale";
        first.releaseDate = "2006-03-14";
        Album second = new Album();
        second.albumName = "Glass Orchard";
        second.artist = "Mira Vale";
        second.releaseDate = "2016-03-14";
        SongListAdapter albums = new SongListAdapter(new ArrayList<>(asList(first, second)), activity);
        // The album filter also matches the release date. The row title is the name with the year
        // in parentheses.
        settle(() -> albums.getFilter().filter("2016"));
        assertEquals(1, albums.getCount());
        assertEquals("Glass Orchard (2016)", ((TextView) albums.getView(0, null, parent).findViewById(R.id.tv_single_raw)).getText().toString());
    }
}
