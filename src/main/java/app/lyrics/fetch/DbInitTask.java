/*
 * Brings the local SQLite schema up to date in the background, then reports back on the main
 * thread. Parallel arrays indexed by table position drive doInBackground: a missing table is
 * created from its full statement, and an existing one is checked column by column, with each
 * absent column added using its matching type. onPostExecute stores through AppSettings whether
 * the whole pass finished, then calls listener, which must be set before execute() is called.
 */
package app.lyrics.fetch;

import android.content.Context;
import android.os.AsyncTask;

import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.UtilityClass.AppSettings;

public class DbInitTask extends AsyncTask<Void, Void, Void> {

    /**
     * Holds the same names in the same order as albumColumns and serves as the column list for
     * TBL_ALBUM_BY_SINGER, the second table. It pairs with albumColumnTypes, so both arrays must
     * keep eighteen entries.
     */
    private Object[] albumFields = {"id", "album_id", "album_name", "album_language", "album_actor",
            "album_artist", "album_release_date", "album_rated", "album_runtime", "album_genre",
            "album_director", "album_writer", "album_plot", "album_country", "album_awards",
            "album_metascore", "album_modified_date", "album_update_song_date"};

    private Object[] albumColumns = {"id", "album_id", "album_name", "album_language", "album_actor",
            "album_artist", "album_release_date", "album_rated", "album_runtime",
            "album_genre", "album_director", "album_writer", "album_plot",
            "album_country", "album_awards", "album_metascore", "album_modified_date",
            "album_update_song_date"};
    /**
     * Each entry is the type for the name at the same index in albumColumns and albumFields; for
     * example, index 1 pairs album_id with "integer unique". A types array shorter than its column
     * array would throw ArrayIndexOutOfBoundsException inside the add-column loop.
     */
    private Object[] albumColumnTypes = {"integer primary key", "integer unique", "varchar", "varchar",
            "varchar", "varchar", "varchar", "varchar", "varchar",
            "varchar", "varchar", "varchar", "varchar", "varchar",
            "varchar", "varchar", "varchar", "varchar"};

    private Object[] songColumns = {"song_id", "song_album_id", "song_name", "song_album_name",
            "song_lyrics", "song_actor", "song_artist", "song_music",
            "song_type", "song_release_date", "song_modified_date", "song_update_date"};
    private Object[] songColumnTypes = {"integer primary key", "integer", "varchar", "varchar", "varchar",
            "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"};

    private Object[] favouriteColumns = {"f_id", "f_s_id", "f_s_mid", "fsname", "f_s_album_name", "f_s_release_date",
            "f_s_lyrics", "f_s_artist", "f_s_actors"};
    private Object[] favouriteColumnTypes = {"integer primary key", "integer unique", "integer", "varchar", "varchar",
            "varchar", "varchar", "varchar", "varchar"};

    private Object[] settingColumns = { "ST_ID", "ST_TIME"};
    private Object[] settingColumnTypes = {"integer primary key", "varchar"};

    private Object[] playerColumns = {"PID", "PSID", "PSNAME", "PSPATH", "PSURL"};
    private Object[] playerColumnTypes = {"integer primary key", "integer unique", "varchar", "varchar", "varchar"};

    private Object[] moreAppColumns = { "MA_ID", "MA_ASSIGN_PACKAGE", "MA_APP_NAME", "MA_APP_PACKAGE", "MA_APP_LINK",
            "MA_APP_ICON", "MA_PRIORITY_ID", "MA_DESCRIPTION", "MA_ENTRY_DATE"};
    private Object[] moreAppColumnTypes = {"integer primary key", "varchar", "varchar", "varchar", "varchar",
            "varchar", "varchar", "varchar", "varchar"};

    // the first two tables share the album layout
    private Object[][] tableColumns = {albumColumns, albumFields, songColumns, favouriteColumns, settingColumns,
            playerColumns, moreAppColumns};
    /**
     * Instance fields initialize in textual order, so every per-table array must stay declared
     * above these two arrays, or they would hold nulls. Row i here, row i of tableColumns,
     * tableNames[i] and createTableStatements[i] must all describe the same table.
     */
    private Object[][] tableColumnTypes = {albumColumnTypes, albumColumnTypes, songColumnTypes, favouriteColumnTypes, settingColumnTypes,
            playerColumnTypes, moreAppColumnTypes};

    private String[] tableNames = {"TBL_ALBUM", "TBL_ALBUM_BY_SINGER", "TBL_SONG", "TBL_FAVOURITE", "TBL_SETTING",
            "TBL_PLAYER", "TBL_MORE_APP"};

    /**
     * Each statement already includes every column of its table, so a newly created table skips
     * the column check. A column added to the arrays but not here is missing from newly created
     * tables until a later pass checks that table.
     */
    private String[] createTableStatements = {

            "create table " + tableNames[0] + "( id integer primary key, album_id integer unique , " +
                    "album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, " +
                    "album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, " +
                    "album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );",

            "create table " + tableNames[1] + "( id integer primary key, album_id integer unique , " +
                    "album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, " +
                    "album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, " +
                    "album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );",

            "create table " + tableNames[2] + "( song_id integer primary key, song_album_id integer, song_name varchar, song_album_name varchar, " +
                    "song_lyrics varchar, song_actor varchar, song_artist varchar, song_music varchar, song_type varchar, " +
                    "song_release_date varchar, song_modified_date varchar, song_update_date varchar );",

            "create table " + tableNames[3] + "( f_id integer primary key, f_s_id integer unique , f_s_mid integer, " +
                    "fsname varchar, f_s_album_name varchar, f_s_release_date varchar, f_s_lyrics varchar, f_s_artist varchar, " +
                    "f_s_actors varchar );",

            "create table " + tableNames[4] + "( ST_ID integer primary key, ST_TIME varchar  );",

            "create table " + tableNames[5] + "(PID integer primary key, PSID integer unique, PSNAME varchar,  " +
                    "PSPATH varchar,  PSURL varchar );",

            "create table " + tableNames[6] + " ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, " +
                    "MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, " +
                    "MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );",
    };

    /**
     * Called from onPostExecute on the main thread after the ready flag has been stored, whether
     * or not the pass finished.
     */
    public interface OnDatabaseReadyListener {
        public void onDatabaseReady();
    }

    /**
     * Public and null until the caller assigns it. onPostExecute calls it without a null check, so
     * an unset listener throws there after the flag is saved.
     */
    public OnDatabaseReadyListener listener = null;
    private ServiceDatabaseHelper dbHelper;
    private Context context;
    // set once every table and column has been gone through
    private boolean passCompleted = false;

    /**
     * Only prepares the helper. Unlike BackgroundCallTask, the caller must start this task with
     * execute() and set listener first.
     */
    public DbInitTask(Context context) {
        this.dbHelper = new ServiceDatabaseHelper(context);
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // create missing tables, add missing columns to existing ones
            for(int i=0; i<tableColumns.length; i++){
                // Example: on a database that has TBL_SETTING with only ST_ID, this check passes.
                // The inner loop then finds ST_TIME missing and calls addColumn("TBL_SETTING",
                // "ST_TIME", "varchar").
                if (!dbHelper.hasTable(tableNames[i])) {
                    dbHelper.execRaw(createTableStatements[i]);
                } else {
                    for(int j=0; j<tableColumns[i].length; j++){
                        if(!dbHelper.hasColumn(tableNames[i], tableColumns[i][j].toString())){
                            dbHelper.addColumn(tableNames[i], tableColumns[i][j].toString(), tableColumnTypes[i][j].toString());
                        }
                    }
                }
            }
            // Reached only when no helper call threw. The first exception skips the remaining
            // tables, but tables and columns already changed stay changed.
            passCompleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A pass that an exception stopped leaves the database not ready, so the next start runs
        // it again; the app still opens.
        AppSettings.setDatabaseReady(context, passCompleted);
        listener.onDatabaseReady();
    }
}
