package com.FenteTec.SIA;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.lyrics.data.model.DialogItem;

import com.FenteTec.SIA.Activities.NavigationDrawerActivity;
import com.FenteTec.SIA.UtilityClass.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhoneSongsTest {

    /** Stands for the phone's media store: an audio table answered with SQLite. */
    public static class PhoneMediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database, so every provider instance starts from the same six rows and
            // nothing is left over from an earlier test.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table audio (_display_name text, _data text, artist text, album text, year text,"
                    + " duration integer, is_music integer, mime_type text, title text)");
            // Columns are display name (also used as title and file name), artist, year, the
            // is_music flag and the MIME type. The last two rows are there to be left out: one is
            // not music and one is not mp3, so four of the six should ever be listed.
            Object[][] rows = {
                    {"Dawn.mp3", "Ines Hart", "2015", 1, "audio/mpeg"},
                    {"Embers.mp3", "Ansel Grey", "2008", 1, "audio/mpeg"},
                    {"Fjord.mp3", "Ines Hart", "2019", 1, "audio/mpeg"},
                    {"Cedar.mp3", "Ansel Grey", "2012", 1, "audio/mpeg"},
                    {"Ringtone.mp3", "Phone", "2020", 0, "audio/mpeg"},
                    {"Bells.ogg", "Phone", "2021", 1, "audio/ogg"}};
            for (Object[] row : rows) {
                ContentValues values = new ContentValues();
                values.put("_display_name", (String) row[0]);
                values.put("title", (String) row[0]);
                values.put("_data", "/sdcard/Music/" + row[0]);
                values.put("artist", (String) row[1]);
                values.put("album", "Album");
                values.put("year", (String) row[2]);
                values.put("duration", 1000);
                values.put("is_music", (Integer) row[3]);
                values.put("mime_type", (String) row[4]);
                db.insert("audio", null, values);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored and every query reads the audio table. The caller's selection and
            // sort order go straight to SQLite, so the filter and order the app asks for are
            // really applied.
            return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
        }

        /**
         * Only query is needed; the provider is read-only and the other operations do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Besides starting the web service, this makes the app's AsyncTasks run on the calling
        // thread.
        StandIns.webService();
        // Registered under the MediaStore authority, so the app's media queries reach this table.
        Robolectric.setupContentProvider(PhoneMediaProvider.class, MediaStore.AUTHORITY);
    }

    private static ArrayList<String> titles(ArrayList<DialogItem> songs) {
        ArrayList<String> titles = new ArrayList<>();
        for (DialogItem song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void thePhonesSongsShowByYearAndByArtistAndATapPlaysOne() {
        NavigationDrawerActivity activity = MainScreenTest.open();
        ListView drawer = activity.findViewById(R.id.lv_drawer);

        // Drawer position 3 opens the songs by year; the id passed equals the position.
        drawer.performItemClick(null, 3, 3);
        StandIns.idle();
        ListView byYear = activity.findViewById(R.id.fl_fragment).findViewById(R.id.lv_song_list);
        // Four of six rows. Fjord (2019) first and Embers (2008) last means newest year first.
        assertEquals(4, byYear.getAdapter().getCount());
        assertEquals("Fjord.mp3", MainScreenTest.rowText(byYear, 0, R.id.tv_single_raw));
        assertEquals("Embers.mp3", MainScreenTest.rowText(byYear, 3, R.id.tv_single_raw));

        drawer.performItemClick(null, 4, 4);
        StandIns.idle();
        View artists = activity.findViewById(R.id.fl_fragment);
        GridView grid = artists.findViewById(R.id.gv_song_artist);
        // Two distinct artists among the four songs, with Ansel Grey sorted ahead of Ines Hart.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Ansel Grey", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());

        // Position 1 is Ines Hart, who has Dawn and Fjord.
        grid.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, artists.findViewById(R.id.ll_list).getVisibility());
        assertEquals("Ines Hart", ((TextView) artists.findViewById(R.id.tv_song_header)).getText().toString());
        ListView songs = artists.findViewById(R.id.lv_song_list);
        assertEquals(2, songs.getAdapter().getCount());

        // The shadow player rejects a data source it has no media info for. Both of the artist's
        // files get a 1000 ms duration, matching the rows, and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/Dawn.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/Fjord.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The order of the artist's two songs is not assumed; Dawn's row is looked up.
        int dawn = "Dawn.mp3".equals(MainScreenTest.rowText(songs, 0, R.id.tv_single_raw)) ? 0 : 1;
        songs.performItemClick(null, dawn, dawn);
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource("/sdcard/Music/Dawn.mp3"), shadowOf(player).getDataSource());

        artists.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, artists.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void onlyMusicInMp3IsListedInTheAskedOrder() {
        Context context = RuntimeEnvironment.getApplication();
        AppHelper helper = new AppHelper(context);
        // Year order is newest first: 2019, 2015, 2012, 2008.
        assertEquals(asList("Fjord.mp3", "Dawn.mp3", "Cedar.mp3", "Embers.mp3"), titles(helper.getSongsSortedBy(context, "Year")));
        ArrayList<String> artists = new ArrayList<>();
        for (DialogItem song : helper.getSongsSortedBy(context, "Artist")) {
            artists.add(song.getArtist());
        }
        assertEquals(asList("Ansel Grey", "Ansel Grey", "Ines Hart", "Ines Hart"), artists);
        // Any other key falls back to title order.
        assertEquals(asList("Cedar.mp3", "Dawn.mp3", "Embers.mp3", "Fjord.mp3"), titles(helper.getSongsSortedBy(context, "Anything")));
    }
}
