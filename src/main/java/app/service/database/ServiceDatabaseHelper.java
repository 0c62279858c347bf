/*
 * Keeps the app's local SQLite data in seven tables: two album catalogues, songs, favourite songs,
 * per-id settings, player entries and a list of other apps. Each data method except
 * getAlbumsByIds, which goes through getAlbumById, opens the database into the shared db field
 * with getWritableDatabase, runs one statement and closes it in a finally block, so no connection
 * stays open between calls. Inserts report 1 or 0 from the row id SQLite returns, and updates,
 * deletes and clears return nothing. The list readers copy cursor rows onto Album, Song, AlbumItem
 * and SavedRecord objects and return an empty list when nothing matches or the read fails. Schema
 * version 1 is set in the constructor, and onUpgrade rebuilds five of the seven tables.
 */
package app.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.lyrics.data.model.Album;
import app.lyrics.data.model.AlbumItem;
import app.lyrics.data.model.SavedRecord;
import app.lyrics.data.model.Song;

import java.util.ArrayList;

/**
 * As a SQLiteOpenHelper, this class creates the database file on the first getWritableDatabase
 * call, which runs onCreate. On a device whose file has a lower version than the one passed to
 * super, that first call runs onUpgrade instead.
 */
public class ServiceDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Holds only the connection of the call in progress. Each data method assigns it from
     * getWritableDatabase and closes it in its finally block, so between calls it refers to a
     * closed database.
     */
    SQLiteDatabase db;

    /**
     * Opens the file named SERVICE_DB at schema version 1 with the default cursor factory. Raising
     * that number is what makes the helper run onUpgrade on devices that already have the file.
     */
    public ServiceDatabaseHelper(Context context)
    {
        super(context, "SERVICE_DB", null, 1);
    }

    /**
     * Runs when the file has no schema yet, and again from onUpgrade. The keys set the duplicate
     * rules the insert methods depend on. album_id, f_s_id and PSID are unique, and song_id, ST_ID
     * and MA_ID are the row id itself, so a repeated value makes the insert fail instead of adding
     * a second row.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // This statement has no if-not-exists clause, so it only succeeds when TBL_ALBUM is
        // absent, and onUpgrade drops the table before calling here. The id column is the
        // auto-assigned row id, while album_id holds the caller's album number.
        db.execSQL("create table TBL_ALBUM( id integer primary key, album_id integer unique , album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );");
        // Has the same column set as TBL_ALBUM, so the same cursor-to-Album mapping reads both
        // tables. insertAlbumBySinger fills it, getAlbumsByArtist reads it and
        // deleteAlbumsByArtist prunes it.
        db.execSQL("create table if not exists TBL_ALBUM_BY_SINGER( id integer primary key, album_id integer unique , album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );");
        // song_id is declared integer primary key, which makes it the row id. The caller's song
        // number is stored there directly, and insert returns that same number.
        db.execSQL("create table TBL_SONG( song_id integer primary key, song_album_id integer, song_name varchar, song_album_name varchar, song_lyrics varchar, song_actor varchar, song_artist varchar, song_music varchar, song_type varchar, song_release_date varchar, song_modified_date varchar, song_update_date varchar );");
        // Holds one row per setting id, each with a single time string. insertSetting adds a row
        // and updateSetting rewrites it.
        db.execSQL("create table TBL_SETTING( ST_ID integer primary key, ST_TIME varchar  );");
        // f_s_id is unique, so a song can be a favourite only once. A second insertFavourite for
        // the same song returns 0, and deleteFavourite removes the row by this column.
        db.execSQL("create table TBL_FAVOURITE( f_id integer primary key, f_s_id integer unique , f_s_mid integer, fsname varchar, f_s_album_name varchar, f_s_release_date varchar, f_s_lyrics varchar, f_s_artist varchar, f_s_actors varchar );");
        // PSID is unique, so each song id has at most one player row, and getPlayerName and
        // getPlayerPath each read a single value.
        db.execSQL("create table TBL_PLAYER(PID integer primary key, PSID integer unique, PSNAME varchar,  PSPATH varchar,  PSURL varchar );");
        // MA_ID is the primary key and comes from the caller, so reloading the list needs
        // clearMoreApps first or the repeated ids are rejected. This table and
        // TBL_ALBUM_BY_SINGER may already exist when onUpgrade calls this method.
        db.execSQL("create table if not exists TBL_MORE_APP ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );");
    }

    /**
     * onUpgrade is called with the old and new version numbers, but neither is looked at, so the
     * same rebuild runs for any upgrade. All rows in the dropped tables, favourites and settings
     * included, are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Tables are dropped one by one; TBL_ALBUM_BY_SINGER and TBL_MORE_APP are not in this
        // list, so they keep their rows across a version change. onCreate then makes the dropped
        // tables again.
        db.execSQL("DROP TABLE IF EXISTS " + "TBL_ALBUM");
        db.execSQL("DROP TABLE IF EXISTS " + "TBL_SONG");
        db.execSQL("DROP TABLE IF EXISTS " + "TBL_FAVOURITE");
        db.execSQL("DROP TABLE IF EXISTS " + "TBL_SETTING");
        db.execSQL("DROP TABLE IF EXISTS " + "TBL_PLAYER");
        // The create-if-not-exists statements leave the two kept tables unchanged, so a new column
        // for either of them has to be added with addColumn.
        onCreate(db);
    }

    /**
     * Stores one favourite song and returns 1 when SQLite reports a new row id, and 0 otherwise.
     * On a constraint failure, insert returns -1 instead of throwing, so a repeated fid ends as 0
     * through the else branch. The catch only sees errors such as the database failing to open.
     */
    public int insertFavourite(int fid, int fmid, String fname, String fa_name, String frelease_date, String lyrics, String artist, String actor)
    {
        int status = 0;
        try
        {
            // On its first use, getWritableDatabase creates or upgrades the file, so onCreate or
            // onUpgrade runs inside this call.
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("f_s_id", fid);
            cv.put("f_s_mid", fmid);
            cv.put("fsname", fname);
            cv.put("f_s_album_name", fa_name);
            cv.put("f_s_release_date", frelease_date);
            cv.put("f_s_lyrics", lyrics);
            cv.put("f_s_artist", artist);
            cv.put("f_s_actors", actor);

            // f_id is left out, so SQLite assigns the next row id. Row ids start at 1, which keeps
            // k above zero for every stored row.
            long k = db.insert("TBL_FAVOURITE", null, cv);

            if (k > 0)
                status = 1;
            else
                status = 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closing in finally, even after a failure, leaves no connection open between calls.
            // The next method reopens the database through getWritableDatabase.
            db.close();
        }
        return status;
    }

    /**
     * Adds a song row with every column given by the caller. Because song_id is the row id, k
     * equals sid: inserting sid 42 gives k = 42 and status 1. A sid that is already stored makes
     * insert return -1, which gives status 0.
     */
    public int insertSong(int sid, int said, String sname, String sa_name, String slyrics, String actor, String artist, String music, String type, String relase_date, String modified_date, String update_date)
    {
        int status = 0;
        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("song_id", sid);
            cv.put("song_album_id", said);
            cv.put("song_name", sname);
            cv.put("song_album_name", sa_name);
            cv.put("song_lyrics", slyrics);
            cv.put("song_actor", actor);
            cv.put("song_artist", artist);
            cv.put("song_music", music);
            cv.put("song_type", type);
            cv.put("song_release_date", relase_date);
            cv.put("song_modified_date", modified_date);
            cv.put("song_update_date", update_date);

            // This only adds new song ids. An existing row is changed through updateSong.
            long k = db.insert("TBL_SONG", null, cv);

            if (k > 0)
                status = 1;
            else
                status = 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return status;
    }

    /**
     * Adds the setting row for id. ST_ID is the row id, so a second call with the same id returns
     * 0 and keeps the old time, and later changes go through updateSetting.
     */
    public int insertSetting(int id, String time)
    {
        int status = 0;
        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("ST_ID", id);
            cv.put("ST_TIME", time);

            long k = db.insert("TBL_SETTING", null, cv);

            if (k > 0)
                status = 1;
            else
                status = 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return status;

    }

    /**
     * Adds the player entry for a song id. SQLite assigns PID, and PSID must be new, so a repeated
     * id returns 0 and changes to name, path or url go through updatePlayer.
     */
    public int insertPlayer(int id, String name, String path, String url)
    {
        int status = 0;
        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("PSID", id);
            cv.put("PSNAME", name);
            cv.put("PSPATH", path);
            cv.put("PSURL", url);

            long k = db.insert("TBL_PLAYER", null, cv);

            if (k > 0)
                status = 1;
            else status = 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return status;
    }

    /**
     * Stores one row of the more-apps list under the caller's id sid, with the priority and entry
     * date kept as text. The packageName argument goes to MA_ASSIGN_PACKAGE and app_packag goes to
     * MA_APP_PACKAGE.
     */
    public int insertMoreApp(int sid, String packageName, String app_name, String app_packag, String app_link, String app_icon, String priority_id, String description, String entry_date)
    {
        int status = 0;
        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("MA_ID", sid);
            cv.put("MA_ASSIGN_PACKAGE", packageName);
            cv.put("MA_APP_NAME", app_name);
            cv.put("MA_APP_PACKAGE", app_packag);
            cv.put("MA_APP_LINK", app_link);
            cv.put("MA_APP_ICON", app_icon);
            cv.put("MA_PRIORITY_ID", priority_id);
            cv.put("MA_DESCRIPTION", description);
            cv.put("MA_ENTRY_DATE", entry_date);

            long k = db.insert("TBL_MORE_APP", null, cv);

            if (k > 0)
                status = 1;
            else
                status = 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return status;

    }

    /**
     * Adds one album to TBL_ALBUM. The table's id is auto-assigned and aId goes into the unique
     * album_id, so adding the same album twice returns 0 the second time. The release date string
     * stored here is what the date lookups, the getAlbums ordering and trimAlbums work on.
     */
    public int insertAlbum(int aId, String aName, String aLanguage, String aActor, String aArtist, String aReleaseDate, String aRated, String ARunTime, String aGenre, String aDirector, String aWriter, String aPlot, String aCountry, String aAwards, String aMetaScore, String aModifiedDate, String aUpdateSongDate)
    {
        int status = 0;
        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("album_id", aId);
            cv.put("album_name", aName);
            cv.put("album_language", aLanguage);
            cv.put("album_actor", aActor);
            cv.put("album_artist", aArtist);
            cv.put("album_release_date", aReleaseDate);
            cv.put("album_rated", aRated);
            cv.put("album_runtime", ARunTime);
            cv.put("album_genre", aGenre);
            cv.put("album_director", aDirector);
            cv.put("album_writer", aWriter);
            cv.put("album_plot", aPlot);
            cv.put("album_country", aCountry);
            cv.put("album_awards", aAwards);
            cv.put("album_metascore", aMetaScore);
            cv.put("album_modified_date", aModifiedDate);
            cv.put("album_update_song_date", aUpdateSongDate);

            long k = db.insert("TBL_ALBUM", null, cv);

            if (k > 0)
                status = 1;
            else
                status = 0;

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }

        return status;

    }

    /**
     * Uses the same column mapping as insertAlbum, but reads the values from an Album's getters
     * and writes them to TBL_ALBUM_BY_SINGER, which also rejects a repeated album id with status
     * 0. A null a throws inside the try, is printed, and gives 0.
     */
    public int insertAlbumBySinger(Album a)
    {

        int status = 0;

        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("album_id", a.getAlbumId());
            cv.put("album_name", a.getAlbumName());
            cv.put("album_language", a.getLanguage());
            cv.put("album_actor", a.getActor());
            cv.put("album_artist", a.getArtist());
            cv.put("album_release_date", a.getReleaseDate());
            cv.put("album_rated", a.getRated());
            cv.put("album_runtime", a.getRuntime());
            cv.put("album_genre", a.getGenre());
            cv.put("album_director", a.getDirector());
            cv.put("album_writer", a.getWriter());
            cv.put("album_plot", a.getPlot());
            cv.put("album_country", a.getCountry());
            cv.put("album_awards", a.getAwards());
            cv.put("album_metascore", a.getMetascore());
            cv.put("album_modified_date", a.getModifiedDate());
            cv.put("album_update_song_date", a.getUpdateSongDate());

            long k = db.insert("TBL_ALBUM_BY_SINGER", null, cv);

            if (k > 0)
                status = 1;
            else
                status = 0;

        } catch (Exception e)
        {
            e.printStackTrace();

        } finally
        {
            db.close();
        }

        return status;

    }

    /**
     * Matches release dates that end in month-day. For example, month "05" and day "14" give the
     * pattern "%05-14", which matches "2019-05-14" in any year.
     */
    public ArrayList < Album > getAlbumsByReleaseDate(String month, String day)
    {
        ArrayList < Album > arrayAlbum = new ArrayList<>();

        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            arrayAlbum.clear();
            String sql = "select * from " + "TBL_ALBUM" + " where " + "album_release_date" + " like ?";
            // month and day go in as a bound argument, so quotes in them are not read as SQL, but
            // a % or _ in them still acts as a LIKE wildcard. Only the end of the date is tested,
            // so a stored date with more text after the day does not match.
            c = db.rawQuery(sql, new String[]{"%" + month + "-" + day});
            // The do-while reads the first row before checking that one exists. With no match the
            // first getInt throws, the catch prints it, and the empty list is returned. A failure
            // partway through keeps the albums already added.
            c.moveToFirst();
            do
            {
                Album a = new Album();
                a.albumId = c.getInt(c.getColumnIndex("album_id"));
                a.albumName = c.getString(c.getColumnIndex("album_name"));
                a.language = c.getString(c.getColumnIndex("album_language"));
                a.actor = c.getString(c.getColumnIndex("album_actor"));
                a.artist = c.getString(c.getColumnIndex("album_artist"));
                a.releaseDate = c.getString(c.getColumnIndex("album_release_date"));
                a.rated = c.getString(c.getColumnIndex("album_rated"));
                a.runtime = c.getString(c.getColumnIndex("album_runtime"));
                a.genre = c.getString(c.getColumnIndex("album_genre"));
                a.director = c.getString(c.getColumnIndex("album_director"));
                a.writer = c.getString(c.getColumnIndex("album_writer"));
                a.plot = c.getString(c.getColumnIndex("album_plot"));
                a.country = c.getString(c.getColumnIndex("album_country"));
                a.awards = c.getString(c.getColumnIndex("album_awards"));
                a.metascore = c.getString(c.getColumnIndex("album_metascore"));
                a.modifiedDate = c.getString(c.getColumnIndex("album_modified_date"));
                a.updateSongDate = c.getString(c.getColumnIndex("album_update_song_date"));
                arrayAlbum.add(a);
            } while (c.moveToNext());

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The cursor is still null if opening the database or running the query threw, so it
            // is checked before closing.
            if (c != null)
                c.close();
            db.close();
        }
        return arrayAlbum;
    }

    /**
     * Looks up each id in order. An id with no album adds nothing, and the later ids are still
     * looked up.
     */
    public ArrayList < Album > getAlbumsByIds(ArrayList < Integer > selectedAlbumIds)
    {
        ArrayList < Album > arrayAlbum = new ArrayList<>();

        try
        {
            // A null list throws on size(), and the catch turns that into an empty result.
            for (int i = 0; i < selectedAlbumIds.size(); i++)
            {
                // Each getAlbumById call opens and closes the database on its own, so n ids mean n
                // separate queries. Each call returns zero or one album because album_id is
                // unique.
                arrayAlbum.addAll(getAlbumById(selectedAlbumIds.get(i)));
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return arrayAlbum;
    }

    /**
     * Deletes every row of TBL_ALBUM but leaves TBL_ALBUM_BY_SINGER and the songs as they are. The
     * table itself stays, so inserts can follow at once.
     */
    public void clearAlbums()
    {
        try
        {
            db = getWritableDatabase();
            db.delete("TBL_ALBUM", null, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    public void deleteFavourite(int id)
    {
        try
        {
            db = getWritableDatabase();
            // id is an int, so concatenating it gives a plain numeric where clause. It removes the
            // one favourite whose song id is id, or nothing if there is none.
            db.delete("TBL_FAVOURITE", "f_s_id=" + id, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    /**
     * Runs one caller-built statement exactly as given, with no bound arguments. The statement is
     * logged at error level only after it ran without throwing. A failing statement is printed and
     * the method returns normally, so a caller cannot tell success from failure.
     */
    public void execRaw(String query)
    {
        try
        {
            db = getWritableDatabase();
            db.execSQL(query);
            Log.e("______", "" + query);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    /**
     * Builds an ALTER TABLE statement from the three parts: addColumn("TBL_SONG", "song_rank",
     * "integer") runs alter table TBL_SONG add column song_rank integer. Adding a column that
     * already exists makes SQLite throw, which is printed and ignored, so hasColumn can be checked
     * first.
     */
    public void addColumn(String tblNm, String colNm, String colMeta)
    {
        try
        {
            db = getWritableDatabase();
            String sql = "alter table " + tblNm + " add column " + colNm + " " + colMeta;
            db.execSQL(sql);
            Log.e("______", "" + sql);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    /**
     * Deletes all rows but keeps the table, so getMoreApps returns an empty list until new rows
     * are inserted.
     */
    public void clearMoreApps()
    {
        try
        {
            db = getWritableDatabase();
            db.delete("TBL_MORE_APP", null, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    // Deletes the given number of albums with the latest release dates
    public void trimAlbums(int limit)
    {
        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            // limit is an int concatenated into the subquery, which picks the row ids of the limit
            // albums with the greatest release-date strings. These compare as plain text, so
            // yyyy-mm-dd values order by date. With dates 2021-01-01, 2020-06-30 and 2019-12-31
            // and a limit of 2, the first two are deleted. In SQLite a negative limit means no
            // bound, so -1 deletes every album, and 0 deletes none.
            String sql = "delete from " + "TBL_ALBUM" + " where id in( select id from TBL_ALBUM order by album_release_date desc limit " + limit + " )";
            // rawQuery only prepares the delete. The statement runs when the cursor is first
            // stepped, which getCount forces, and without that call no row would be removed.
            c = db.rawQuery(sql, null);
            c.getCount();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (c != null)
                c.close();
            db.close();
        }
    }

    /**
     * Overwrites every column of the row whose song_id is sid, and writes sid back into song_id
     * unchanged. If no such row exists nothing is written, and because the method returns void the
     * caller is not told. New ids need insertSong.
     */
    public void updateSong(int sid, int said, String sname, String sa_name, String slyrics, String actor, String artist, String music, String type, String relase_date, String modified_date, String update_date)
    {

        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("song_id", sid);
            cv.put("song_album_id", said);
            cv.put("song_name", sname);
            cv.put("song_album_name", sa_name);
            cv.put("song_lyrics", slyrics);
            cv.put("song_actor", actor);
            cv.put("song_artist", artist);
            cv.put("song_music", music);
            cv.put("song_type", type);
            cv.put("song_release_date", relase_date);
            cv.put("song_modified_date", modified_date);
            cv.put("song_update_date", update_date);

            db.update("TBL_SONG", cv, "song_id = " + sid, null);

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }

    }

    /**
     * Replaces the time of setting id. If there is no row for id the update touches nothing, so
     * insertSetting must have run first.
     */
    public void updateSetting(int id, String time)
    {

        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("ST_ID", id);
            cv.put("ST_TIME", time);

            db.update("TBL_SETTING", cv, "ST_ID =" + id, null);

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }

    }

    /**
     * Rewrites the name, path and url of the player row found by PSID, and PID stays as it is. If
     * no row matches, nothing changes.
     */
    public void updatePlayer(int id, String name, String path, String url)
    {
        try
        {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("PSID", id);
            cv.put("PSNAME", name);
            cv.put("PSPATH", path);
            cv.put("PSURL", url);
            db.update("TBL_PLAYER", cv, "PSID = " + id, null);

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }

    }

    /**
     * Deletes from TBL_ALBUM_BY_SINGER every album whose artist text contains the argument
     * anywhere. It uses the same pattern as getAlbumsByArtist, so both act on the same rows. By
     * default SQLite's LIKE ignores ASCII case. An empty artist gives %% and removes every album
     * whose artist is not null.
     */
    public void deleteAlbumsByArtist(String artist)
    {
        try
        {
            db = getWritableDatabase();
            db.delete("TBL_ALBUM_BY_SINGER", "album_artist like ?", new String[]{"%" + artist + "%"});

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    public boolean hasColumn(String tblName, String colName)
    {
        boolean status = false;
        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            String sql = "PRAGMA table_info(" + tblName + ")";
            c = db.rawQuery(sql, null);
            if (c.moveToFirst())
            {
                do
                {
                    int nameColumnIndex = c.getColumnIndex("name");
                    // getColumnIndex gives -1 when the result has no name column, and this check
                    // skips reading at that invalid index.
                    if (nameColumnIndex != -1)
                    {
                        String name = c.getString(nameColumnIndex);
                        if (name.equals(colName))
                        {
                            status = true;
                        }
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (c != null)
                c.close();
            db.close();
        }
        return status;
    }

    /**
     * Reads all of TBL_ALBUM with the latest release date first, ordered as text. An empty table
     * ends in the catch and returns an empty list, the same way as getAlbumsByReleaseDate.
     */
    public ArrayList < Album > getAlbums()
    {

        ArrayList < Album > arrayAlbum = new ArrayList<>();

        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            arrayAlbum.clear();

            String sql = "select *  from " + "TBL_ALBUM" + " order by " + "album_release_date" + " desc  ";
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            do
            {
                Album a = new Album();
                a.albumId = c.getInt(c.getColumnIndex("album_id"));
                a.albumName = c.getString(c.getColumnIndex("album_name"));
                a.language = c.getString(c.getColumnIndex("album_language"));
                a.actor = c.getString(c.getColumnIndex("album_actor"));
                a.artist = c.getString(c.getColumnIndex("album_artist"));
                a.releaseDate = c.getString(c.getColumnIndex("album_release_date"));
                a.rated = c.getString(c.getColumnIndex("album_rated"));
                a.runtime = c.getString(c.getColumnIndex("album_runtime"));
                a.genre = c.getString(c.getColumnIndex("album_genre"));
                a.director = c.getString(c.getColumnIndex("album_director"));
                a.writer = c.getString(c.getColumnIndex("album_writer"));
                a.plot = c.getString(c.getColumnIndex("album_plot"));
                a.country = c.getString(c.getColumnIndex("album_country"));
                a.awards = c.getString(c.getColumnIndex("album_awards"));
                a.metascore = c.getString(c.getColumnIndex("album_metascore"));
                a.modifiedDate = c.getString(c.getColumnIndex("album_modified_date"));
                a.updateSongDate = c.getString(c.getColumnIndex("album_update_song_date"));
                arrayAlbum.add(a);
            } while (c.moveToNext());

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (c != null)
                c.close();
            db.close();
        }

        return arrayAlbum;

    }

    /**
     * Uses the same suffix match as getAlbumsByReleaseDate, but the caller builds the suffix:
     * "12-25" gives %12-25 and finds every album released on that month and day in any year. The
     * catch is empty, so a missing match and a real error both return whatever was collected, with
     * nothing printed.
     */
    public ArrayList < Album > getAlbumsByDateSuffix(String dSuffix)
    {

        ArrayList < Album > arrayAlbum = new ArrayList<>();

        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            arrayAlbum.clear();

            String sql = "select * from " + "TBL_ALBUM" + " where " + "album_release_date" + " like ? ";
            c = db.rawQuery(sql, new String[]{"%" + dSuffix});
            c.moveToFirst();
            do
            {
                Album a = new Album();
                a.albumId = c.getInt(c.getColumnIndex("album_id"));
                a.albumName = c.getString(c.getColumnIndex("album_name"));
                a.language = c.getString(c.getColumnIndex("album_language"));
                a.actor = c.getString(c.getColumnIndex("album_actor"));
                a.artist = c.getString(c.getColumnIndex("album_artist"));
                a.releaseDate = c.getString(c.getColumnIndex("album_release_date"));
                a.rated = c.getString(c.getColumnIndex("album_rated"));
                a.runtime = c.getString(c.getColumnIndex("album_runtime"));
                a.genre = c.getString(c.getColumnIndex("album_genre"));
                a.director = c.getString(c.getColumnIndex("album_director"));
                a.writer = c.getString(c.getColumnIndex("album_writer"));
                a.plot = c.getString(c.getColumnIndex("album_plot"));
                a.country = c.getString(c.getColumnIndex("album_country"));
                a.awards = c.getString(c.getColumnIndex("album_awards"));
                a.metascore = c.getString(c.getColumnIndex("album_metascore"));
                a.modifiedDate = c.getString(c.getColumnIndex("album_modified_date"));
                a.updateSongDate = c.getString(c.getColumnIndex("album_update_song_date"));
                arrayAlbum.add(a);
            } while (c.moveToNext());

        } catch (Exception e)
        {
        } finally
        {
            if (c != null)
                c.close();
            db.close();
        }

        return arrayAlbum;

    }

    /**
     * Removes the song with this id from TBL_SONG only. Favourite and player rows that carry the
     * same song id remain.
     */
    public void deleteSong(int sid)
    {
        try
        {
            db = getWritableDatabase();
            db.delete("TBL_SONG", "song_id" + "=" + sid, null);

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    /**
     * Copies each TBL_MORE_APP row onto an AlbumItem. The query has no order by, so the rows come
     * back in no set order. MA_ID is read as an int. Each text column is read twice, once to test
     * for null and once to store it, so a null cell becomes the empty string and other text is
     * kept as it is.
     */
    public ArrayList < AlbumItem > getMoreApps()
    {
        ArrayList < AlbumItem > arrayList = new ArrayList<>();
        Cursor cur = null;
        try
        {
            db = getWritableDatabase();
            arrayList.clear();

            String sql = " select * from " + "TBL_MORE_APP";
            cur = db.rawQuery(sql, null);
            cur.moveToFirst();
            do
            {
                AlbumItem ai = new AlbumItem();
                ai.assignAppId = cur.getInt(cur.getColumnIndex("MA_ID"));
                ai.assignPackage = ((cur.getString(cur.getColumnIndex("MA_ASSIGN_PACKAGE"))) != null) ? cur.getString(cur.getColumnIndex("MA_ASSIGN_PACKAGE")) : "";
                ai.name = ((cur.getString(cur.getColumnIndex("MA_APP_NAME"))) != null) ? cur.getString(cur.getColumnIndex("MA_APP_NAME")) : "";
                ai.packageName = ((cur.getString(cur.getColumnIndex("MA_APP_PACKAGE"))) != null) ? cur.getString(cur.getColumnIndex("MA_APP_PACKAGE")) : "";
                ai.link = ((cur.getString(cur.getColumnIndex("MA_APP_LINK"))) != null) ? cur.getString(cur.getColumnIndex("MA_APP_LINK")) : "";
                ai.icon = ((cur.getString(cur.getColumnIndex("MA_APP_ICON"))) != null) ? cur.getString(cur.getColumnIndex("MA_APP_ICON")) : "";
                ai.priorityId = ((cur.getString(cur.getColumnIndex("MA_PRIORITY_ID"))) != null) ? cur.getString(cur.getColumnIndex("MA_PRIORITY_ID")) : "";
                ai.description = ((cur.getString(cur.getColumnIndex("MA_DESCRIPTION"))) != null) ? cur.getString(cur.getColumnIndex("MA_DESCRIPTION")) : "";
                ai.entryDate = ((cur.getString(cur.getColumnIndex("MA_ENTRY_DATE"))) != null) ? cur.getString(cur.getColumnIndex("MA_ENTRY_DATE")) : "";
                arrayList.add(ai);
            } while (cur.moveToNext());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cur != null)
                cur.close();
            db.close();
        }
        return arrayList;
    }

    /**
     * Returns the songs of one album, latest release date first. The id is put in quotes as text.
     * Because song_album_id has integer affinity, SQLite converts the text '7' to 7 before
     * comparing, so integer rows still match.
     */
    public ArrayList < Song > getSongsByAlbum(int aid)
    {

        ArrayList < Song > songAll = new ArrayList<>();

        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            songAll.clear();
            String selectQuery = "select * from " + "TBL_SONG" + " where " + "song_album_id" + " = '" + aid + "' ORDER BY " + "song_release_date" + " DESC ";
            cursor = db.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            do
            {
                Song s = new Song();

                s.songId = cursor.getInt(cursor.getColumnIndex("song_id"));
                s.albumId = cursor.getInt(cursor.getColumnIndex("song_album_id"));
                s.songName = cursor.getString(cursor.getColumnIndex("song_name"));
                s.albumName = cursor.getString(cursor.getColumnIndex("song_album_name"));
                s.lyrics = cursor.getString(cursor.getColumnIndex("song_lyrics"));
                s.actors = cursor.getString(cursor.getColumnIndex("song_actor"));
                s.artist = cursor.getString(cursor.getColumnIndex("song_artist"));
                s.music = cursor.getString(cursor.getColumnIndex("song_music"));
                s.songType = cursor.getString(cursor.getColumnIndex("song_type"));
                s.releaseDate = cursor.getString(cursor.getColumnIndex("song_release_date"));
                s.modifiedDate = cursor.getString(cursor.getColumnIndex("song_modified_date"));
                s.updateSongDate = cursor.getString(cursor.getColumnIndex("song_update_date"));

                songAll.add(s);

            } while (cursor.moveToNext());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return songAll;
    }

    /**
     * Reads TBL_ALBUM_BY_SINGER, not TBL_ALBUM, keeping the albums whose artist contains the
     * argument, newest first. The argument is bound, so only a % or _ inside it acts as a
     * wildcard. A null artist is concatenated as the word null.
     */
    public ArrayList < Album > getAlbumsByArtist(String artist)
    {
        ArrayList < Album > arrayAlbum = new ArrayList<>();

        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            arrayAlbum.clear();

            String sql = "select * from " + "TBL_ALBUM_BY_SINGER" + " where " + "album_artist" + " like ? order by " + "album_release_date" + " desc ";
            c = db.rawQuery(sql, new String[]{"%" + artist + "%"});
            c.moveToFirst();
            do
            {
                Album a = new Album();
                a.albumId = c.getInt(c.getColumnIndex("album_id"));
                a.albumName = c.getString(c.getColumnIndex("album_name"));
                a.language = c.getString(c.getColumnIndex("album_language"));
                a.actor = c.getString(c.getColumnIndex("album_actor"));
                a.artist = c.getString(c.getColumnIndex("album_artist"));
                a.releaseDate = c.getString(c.getColumnIndex("album_release_date"));
                a.rated = c.getString(c.getColumnIndex("album_rated"));
                a.runtime = c.getString(c.getColumnIndex("album_runtime"));
                a.genre = c.getString(c.getColumnIndex("album_genre"));
                a.director = c.getString(c.getColumnIndex("album_director"));
                a.writer = c.getString(c.getColumnIndex("album_writer"));
                a.plot = c.getString(c.getColumnIndex("album_plot"));
                a.country = c.getString(c.getColumnIndex("album_country"));
                a.awards = c.getString(c.getColumnIndex("album_awards"));
                a.metascore = c.getString(c.getColumnIndex("album_metascore"));
                a.modifiedDate = c.getString(c.getColumnIndex("album_modified_date"));
                a.updateSongDate = c.getString(c.getColumnIndex("album_update_song_date"));
                arrayAlbum.add(a);
            } while (c.moveToNext());

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (c != null)
                c.close();
            db.close();
        }

        return arrayAlbum;
    }

    /**
     * Reads every song row. There is no order by, so callers should not rely on any particular
     * order. An empty table gives an empty list through the catch.
     */
    public ArrayList < Song > getSongs()
    {
        ArrayList < Song > songAll = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            songAll.clear();

            String selectQuery = "select * from " + "TBL_SONG";
            cursor = db.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            do
            {
                Song s = new Song();

                s.songId = cursor.getInt(cursor.getColumnIndex("song_id"));
                s.albumId = cursor.getInt(cursor.getColumnIndex("song_album_id"));
                s.songName = cursor.getString(cursor.getColumnIndex("song_name"));
                s.albumName = cursor.getString(cursor.getColumnIndex("song_album_name"));
                s.lyrics = cursor.getString(cursor.getColumnIndex("song_lyrics"));
                s.actors = cursor.getString(cursor.getColumnIndex("song_actor"));
                s.artist = cursor.getString(cursor.getColumnIndex("song_artist"));
                s.music = cursor.getString(cursor.getColumnIndex("song_music"));
                s.songType = cursor.getString(cursor.getColumnIndex("song_type"));
                s.releaseDate = cursor.getString(cursor.getColumnIndex("song_release_date"));
                s.modifiedDate = cursor.getString(cursor.getColumnIndex("song_modified_date"));
                s.updateSongDate = cursor.getString(cursor.getColumnIndex("song_update_date"));

                songAll.add(s);

            } while (cursor.moveToNext());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return songAll;
    }

    /**
     * album_id is unique, so the list holds one album or none, and the empty case again ends in
     * the catch. getAlbumsByIds calls this once per id.
     */
    public ArrayList < Album > getAlbumById(int aid)
    {
        ArrayList < Album > arrayAlbum = new ArrayList<>();

        Cursor c = null;
        try
        {
            db = getWritableDatabase();
            arrayAlbum.clear();

            // aid is an int, so concatenating it gives a plain numeric comparison.
            String sql = "select * from " + "TBL_ALBUM" + " where " + "album_id" + " = " + aid;
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            do
            {
                Album a = new Album();
                a.albumId = c.getInt(c.getColumnIndex("album_id"));
                a.albumName = c.getString(c.getColumnIndex("album_name"));
                a.language = c.getString(c.getColumnIndex("album_language"));
                a.actor = c.getString(c.getColumnIndex("album_actor"));
                a.artist = c.getString(c.getColumnIndex("album_artist"));
                a.releaseDate = c.getString(c.getColumnIndex("album_release_date"));
                a.rated = c.getString(c.getColumnIndex("album_rated"));
                a.runtime = c.getString(c.getColumnIndex("album_runtime"));
                a.genre = c.getString(c.getColumnIndex("album_genre"));
                a.director = c.getString(c.getColumnIndex("album_director"));
                a.writer = c.getString(c.getColumnIndex("album_writer"));
                a.plot = c.getString(c.getColumnIndex("album_plot"));
                a.country = c.getString(c.getColumnIndex("album_country"));
                a.awards = c.getString(c.getColumnIndex("album_awards"));
                a.metascore = c.getString(c.getColumnIndex("album_metascore"));
                a.modifiedDate = c.getString(c.getColumnIndex("album_modified_date"));
                a.updateSongDate = c.getString(c.getColumnIndex("album_update_song_date"));
                arrayAlbum.add(a);
            } while (c.moveToNext());

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (c != null)
                c.close();
            db.close();
        }
        return arrayAlbum;
    }

    /**
     * Looks the name up in sqlite_master, limited to rows of type table. The = comparison is exact
     * text, so the name must be cased as in its create statement: TBL_SONG is found but tbl_song
     * is not. A null name becomes the text null through String.valueOf. Any error reports false.
     */
    public boolean hasTable(String table_name)
    {
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            String query = "select name from sqlite_master  where type = 'table' and name = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(table_name)});
            // An empty result means no such table. Returning here still runs the finally block, so
            // the cursor and the database are closed.
            if (cursor == null || cursor.getCount() <= 0)
                return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        // This is reached only when the cursor had at least one row.
        return true;
    }

    /**
     * Returns PSNAME for the song id. When no row matches, the first getString throws into the
     * catch and the starting empty string is returned. The loop keeps the last row's value, but
     * PSID is unique, so there is at most one. A stored null comes back as null rather than the
     * empty string.
     */
    public String getPlayerName(int sid)
    {
        String name = "";
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            String selectQuery = "select " + "PSNAME" + " from " + "TBL_PLAYER" + " where PSID = " + sid;
            cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            do
            {
                // Index 0 is PSNAME, the only column selected.
                name = cursor.getString(0);
            } while (cursor.moveToNext());

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return name;
    }

    /**
     * Turns each favourite row into a Song and stores f_s_mid as the album id. Only the eight
     * stored fields are filled. The music, song type, modified date and update date are not in
     * TBL_FAVOURITE and keep whatever a new Song holds. With no favourites the catch returns an
     * empty list.
     */
    public ArrayList < Song > getFavourites()
    {
        ArrayList < Song > songAll = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            songAll.clear();
            String selectQuery = "select * from " + "TBL_FAVOURITE";
            cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            do
            {
                Song s = new Song();
                s.songId = cursor.getInt(cursor.getColumnIndex("f_s_id"));
                s.albumId = cursor.getInt(cursor.getColumnIndex("f_s_mid"));
                s.songName = cursor.getString(cursor.getColumnIndex("fsname"));
                s.albumName = cursor.getString(cursor.getColumnIndex("f_s_album_name"));
                s.releaseDate = cursor.getString(cursor.getColumnIndex("f_s_release_date"));
                s.lyrics = cursor.getString(cursor.getColumnIndex("f_s_lyrics"));
                s.artist = cursor.getString(cursor.getColumnIndex("f_s_artist"));
                s.actors = cursor.getString(cursor.getColumnIndex("f_s_actors"));
                songAll.add(s);
            } while (cursor.moveToNext());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return songAll;

    }

    /**
     * Does the same single-value lookup as getPlayerName but reads PSPATH. It returns the empty
     * string when no row matches and null when the stored path is null.
     */
    public String getPlayerPath(int sid)
    {
        String name = "";
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            String selectQuery = "select " + "PSPATH" + " from " + "TBL_PLAYER" + " where PSID = " + sid;
            cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            do
            {
                name = cursor.getString(0);
            } while (cursor.moveToNext());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return name;
    }

    /**
     * Returns the settings row for sid as a list of zero or one SavedRecord, since ST_ID is the
     * row id. select * returns the columns in table order, so index 1 is ST_TIME. Because the
     * catch is empty, a missing row and a real error both give an empty list with nothing printed.
     */
    public ArrayList < SavedRecord > getSettings(int sid)
    {

        ArrayList < SavedRecord > settingAll = new ArrayList<>();

        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            settingAll.clear();

            String selectQuery = "select * from TBL_SETTING where ST_ID = " + sid;

            cursor = db.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            do
            {

                SavedRecord s = new SavedRecord();

                cursor.getInt(0);
                s.time = cursor.getString(1);

                settingAll.add(s);

            } while (cursor.moveToNext());
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return settingAll;
    }

}
