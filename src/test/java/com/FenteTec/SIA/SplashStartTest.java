package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import app.lyrics.fetch.StatusCheckTask;
import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Activities.NavigationDrawerActivity;
import com.FenteTec.SIA.Activities.SplashActivity;
import com.FenteTec.SIA.Service.NotificationService;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    private StubWebService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * waitMillis advances the main looper's clock. Tests that check the next screen wait 1600 ms;
     * the others wait 100 ms.
     */
    private SplashActivity start(Intent intent, int waitMillis) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        return splash;
    }

    private int scheduledAlarms() {
        // Counts the alarms the shadow alarm manager holds.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void firstStartPreparesTheAppAndASecondStartSkipsTheDatabasePass() {
        // A null intent, as for a plain launch.
        SplashActivity splash = start(null, 1600);
        ServiceDatabaseHelper db = new ServiceDatabaseHelper(app);
        for (String table : new String[]{"TBL_ALBUM", "TBL_ALBUM_BY_SINGER", "TBL_SONG", "TBL_FAVOURITE",
                "TBL_SETTING", "TBL_PLAYER", "TBL_MORE_APP"}) {
            assertTrue(table, db.hasTable(table));
        }
        assertTrue(AppSettings.isDatabaseReady(app));
        // After the first start the database version is 2.
        assertEquals(2, AppSettings.getDatabaseVersion(app));
        assertTrue(AppSettings.isUserDetailSent(app));
        assertEquals(1, service.userDetails.size());
        // One alarm is armed.
        assertEquals(1, scheduledAlarms());
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The second start finds the database ready, so no table is recreated; the status is not
        // sent again and the alarm is not armed twice.
        db.execRaw("DROP TABLE TBL_PLAYER");
        splash = start(null, 1600);
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The dropped table stays gone, which shows the schema pass was skipped.
        assertFalse(db.hasTable("TBL_PLAYER"));
        assertEquals(1, service.userDetails.size());
        assertEquals(1, scheduledAlarms());
    }

    @Test
    public void aDatabaseFromAnOlderVersionIsUpgradedInPlace() {
        // Simulates a version 1 install marked ready, with TBL_SONG rebuilt holding only two
        // columns and one row.
        AppSettings.setDatabaseVersion(app, 1);
        AppSettings.setDatabaseReady(app, true);
        ServiceDatabaseHelper db = new ServiceDatabaseHelper(app);
        db.execRaw("DROP TABLE TBL_SONG");
        db.execRaw("create table TBL_SONG( song_id integer primary key, song_name varchar )");
        ContentValues row = new ContentValues();
        row.put("song_id", 5);
        row.put("song_name", "Kept");
        db.getWritableDatabase().insert("TBL_SONG", null, row);

        start(null, 100);
        // The missing columns are added, and the existing row survives the upgrade.
        assertTrue(db.hasColumn("TBL_SONG", "song_lyrics"));
        assertTrue(db.hasColumn("TBL_SONG", "song_update_date"));
        assertEquals(1, db.getSongs().size());
        assertEquals("Kept", db.getSongs().get(0).getSongName());
        assertTrue(AppSettings.isDatabaseReady(app));
    }

    @Test
    public void aSchemaPassThatFailsLeavesTheDatabaseNotReady() {
        // A folder where the database file belongs: the database cannot be opened.
        assertTrue(app.getDatabasePath("SERVICE_DB").mkdirs());
        SplashActivity splash = start(null, 1600);
        // The flag stays false, yet the app still moves on to the main screen.
        assertFalse(AppSettings.isDatabaseReady(app));
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStatusFlagFollowsTheLatestAnswer() {
        new StatusCheckTask("7", app.getPackageName(), app).execute();
        StandIns.idle();
        assertTrue(AppSettings.isUserDetailSent(app));

        // A failed request after a success must not report the earlier answer again.
        service.stop();
        new StatusCheckTask("7", app.getPackageName(), app).execute();
        StandIns.idle();
        // The flag is set to false on a failed request, not left at the earlier success.
        assertFalse(AppSettings.isUserDetailSent(app));
    }

    @Test
    public void belowApi26TheNotificationServiceIsStarted() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25 and restored in finally, so later tests see the real level even
        // if the start throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            start(null, 100);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
