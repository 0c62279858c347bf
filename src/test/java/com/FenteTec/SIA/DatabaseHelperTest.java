package com.FenteTec.SIA;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.lyrics.data.model.Album;
import app.lyrics.data.model.AlbumItem;
import app.lyrics.data.model.Song;
import app.service.database.ServiceDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private ServiceDatabaseHelper db;

    @Before
    public void setUp() {
        db = new ServiceDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills only id, name, artist and release date. The other twelve text columns are empty.
     */
    private void album(int id, String artist, String date) {
        db.insertAlbum(id, "Album " + id, "", "", artist, date, "", "", "", "", "", "", "", "", "", "", "");
    }

    private static ArrayList<Integer> ids(ArrayList<Album> albums) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Album album : albums) {
            ids.add(album.getAlbumId());
        }
        return ids;
    }

    @Test
    public void albumQueries() {
        album(1, "Mira Vale", "2006-03-14");
        album(2, "Mira Vale", "2016-03-14");
        album(3, "Jonah Reed", "2019-09-30");
        album(4, "Jonah Reed", "2021-03-01");
        // A second insert with an existing id returns 0 and adds no row, so four albums remain.
        assertEquals(0, db.insertAlbum(1, "Again", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));

        // getAlbums lists the newest release date first.
        assertEquals(asList(4, 3, 2, 1), ids(db.getAlbums()));
        // The suffix is month-day at the end of the date. Matches come back in the opposite order
        // to getAlbums.
        assertEquals(asList(1, 2), ids(db.getAlbumsByDateSuffix("03-14")));
        assertEquals(asList(1, 2), ids(db.getAlbumsByReleaseDate("03", "14")));
        // Results follow the order of the id list, not the dates. An id with no row, such as 99,
        // is skipped.
        assertEquals(asList(3, 1), ids(db.getAlbumsByIds(new ArrayList<>(asList(3, 1)))));
        assertEquals(asList(2, 1), ids(db.getAlbumsByIds(new ArrayList<>(asList(2, 99, 1)))));
        assertEquals(new ArrayList<Integer>(), ids(db.getAlbumsByDateSuffix("12-25")));

        // Trimming to 2 leaves albums 1 and 2, the oldest and lowest ids, and removes 3 and 4.
        db.trimAlbums(2);
        assertEquals(asList(2, 1), ids(db.getAlbums()));
        db.clearAlbums();
        assertEquals(0, db.getAlbums().size());
    }

    /**
     * Albums by singer live apart from the main album list, as the empty getAlbums below shows.
     */
    @Test
    public void albumsBySingerAreKeptApartAndMatchPartOfTheName() {
        Album a = new Album();
        a.albumId = 6;
        a.artist = "Jonah Reed";
        a.releaseDate = "2009-07-02";
        Album b = new Album();
        b.albumId = 7;
        b.artist = "Jonah Reed & Friends";
        b.releaseDate = "2019-09-30";
        assertEquals(1, db.insertAlbumBySinger(a));
        assertEquals(1, db.insertAlbumBySinger(b));
        assertEquals(0, db.insertAlbumBySinger(a));

        // Artist search is a case-insensitive part match. "jonah" finds both, newest first (2019
        // before 2009).
        assertEquals(asList(7, 6), ids(db.getAlbumsByArtist("jonah")));
        assertEquals(0, db.getAlbums().size());
        // Deletion also matches part of the artist, so "Friends" removes only album 7.
        db.deleteAlbumsByArtist("Friends");
        assertEquals(asList(6), ids(db.getAlbumsByArtist("Jonah Reed")));
    }

    @Test
    public void songsAreInsertedOnceUpdatedAndDeleted() {
        assertEquals(1, db.insertSong(11, 1, "One", "A", "la", "act", "art", "mus", "Studio", "2001-01-01", "m", "u"));
        // A repeated song id returns 0, and "One" keeps its first values.
        assertEquals(0, db.insertSong(11, 1, "Again", "A", "", "", "", "", "", "", "", ""));
        assertEquals(1, db.insertSong(12, 1, "Two", "A", "la", "act", "art", "mus", "Studio", "2002-01-01", "m", "u"));
        assertEquals(1, db.insertSong(13, 2, "Other", "B", "", "", "", "", "", "2003-01-01", "", ""));

        ArrayList<Song> album = db.getSongsByAlbum(1);
        // Songs of an album come newest release first: "Two" (2002) before "One" (2001).
        assertEquals(asList("Two", "One"), asList(album.get(0).getSongName(), album.get(1).getSongName()));
        assertEquals("act", album.get(1).getActors());
        assertEquals("Studio", album.get(1).getSongType());
        assertEquals("u", album.get(1).getUpdateSongDate());

        db.updateSong(11, 1, "One", "A", "new words", "act", "art", "mus", "Studio", "2001-01-01", "m2", "u2");
        db.deleteSong(12);
        album = db.getSongsByAlbum(1);
        assertEquals(1, album.size());
        assertEquals("new words", album.get(0).getLyrics());
        // getSongs spans all albums, so 11 and 13 remain after 12 is deleted.
        assertEquals(2, db.getSongs().size());
    }

    @Test
    public void favouritesPlayersAndSettings() {
        assertEquals(1, db.insertFavourite(11, 1, "One", "A", "2001-01-01", "la", "art", "act"));
        // A repeated favourite id returns 0.
        assertEquals(0, db.insertFavourite(11, 1, "One", "A", "2001-01-01", "la", "art", "act"));
        assertEquals("One", db.getFavourites().get(0).getSongName());
        assertEquals(1, db.getFavourites().get(0).getAlbumId());
        db.deleteFavourite(11);
        assertEquals(0, db.getFavourites().size());

        assertEquals(1, db.insertPlayer(5, "Song", "/music/a.mp3", "http://a"));
        // A repeated player id returns 0. Only updatePlayer changes the stored name and path.
        assertEquals(0, db.insertPlayer(5, "Song", "/music/b.mp3", "http://b"));
        db.updatePlayer(5, "Renamed", "/music/c.mp3", "http://c");
        assertEquals("Renamed", db.getPlayerName(5));
        assertEquals("/music/c.mp3", db.getPlayerPath(5));
        // An unknown player id reads as an empty string, not null.
        assertEquals("", db.getPlayerName(6));

        assertEquals(1, db.insertSetting(1, "09:00"));
        db.updateSetting(1, "10:30");
        // Updating a setting id that has no row adds nothing.
        db.updateSetting(2, "11:00");
        assertEquals("10:30", db.getSettings(1).get(0).time);
        assertEquals(0, db.getSettings(2).size());
    }

    @Test
    public void moreAppsReadEmptyTextForMissingValuesAndClear() {
        // A null description is stored. The repeat with "d" returns 0 and keeps the first row, so
        // the description reads back as "".
        assertEquals(1, db.insertMoreApp(1, "pkg", "Tuner", "org.tuner", "org.tuner", "app1.png", "1", null, "2026-01-05"));
        assertEquals(0, db.insertMoreApp(1, "pkg", "Tuner", "org.tuner", "org.tuner", "app1.png", "1", "d", "2026-01-05"));
        AlbumItem app = db.getMoreApps().get(0);
        assertEquals("Tuner", app.getName());
        assertEquals("org.tuner", app.getPackage_Name());
        assertEquals("", app.getDescription());
        db.clearMoreApps();
        assertEquals(0, db.getMoreApps().size());
    }

    /**
     * onUpgrade drops and remakes the album, song, favourite, setting and player tables. Albums by
     * singer and more-apps rows survive it.
     */
    @Test
    public void anUpgradeMakesTheDroppedTablesAgainAndKeepsTheOthers() {
        album(1, "Mira Vale", "2006-03-14");
        Album bySinger = new Album();
        bySinger.albumId = 6;
        bySinger.artist = "Jonah Reed";
        db.insertAlbumBySinger(bySinger);
        db.insertMoreApp(1, "pkg", "Tuner", "org.tuner", "org.tuner", "app1.png", "1", "d", "2026-01-05");

        // onUpgrade is called by hand on the helper's own writable database, then that handle is
        // closed before later helper calls.
        SQLiteDatabase file = db.getWritableDatabase();
        db.onUpgrade(file, 1, 2);
        file.close();
        for (String table : new String[]{"TBL_ALBUM", "TBL_SONG", "TBL_FAVOURITE", "TBL_SETTING", "TBL_PLAYER"}) {
            assertTrue(table, db.hasTable(table));
        }
        assertEquals(0, db.getAlbums().size());
        assertEquals(1, db.insertSong(11, 1, "One", "A", "", "", "", "", "", "", "", ""));
        assertEquals(asList(6), ids(db.getAlbumsByArtist("Jonah")));
        assertEquals(1, db.getMoreApps().size());
    }

    @Test
    public void tablesAndColumnsAreFoundAndAdded() {
        assertTrue(db.hasTable("TBL_SONG"));
        assertFalse(db.hasTable("TBL_NONE"));
        assertFalse(db.hasColumn("TBL_SONG", "song_rating"));
        // Adding a column that already exists again must not fail, and the column stays.
        db.addColumn("TBL_SONG", "song_rating", "varchar");
        assertTrue(db.hasColumn("TBL_SONG", "song_rating"));
        db.addColumn("TBL_SONG", "song_rating", "varchar");
        assertTrue(db.hasColumn("TBL_SONG", "song_rating"));
    }
}
