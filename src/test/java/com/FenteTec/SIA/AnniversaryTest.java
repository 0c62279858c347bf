package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.widget.ListView;

import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Activities.DirectAlbumListActivity;
import com.FenteTec.SIA.Activities.DirectSongListActivity;
import com.FenteTec.SIA.Activities.NavigationDrawerActivity;
import com.FenteTec.SIA.Activities.SplashActivity;
import com.FenteTec.SIA.Service.BootCompleteReceiver;
import com.FenteTec.SIA.Service.DailyAlarmReceiver;
import com.FenteTec.SIA.Service.NotificationService;
import com.FenteTec.SIA.Service.Notification_receiver;
import com.FenteTec.SIA.UtilityClass.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {
    private final Calendar now = Calendar.getInstance();
    private StubWebService service;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Cleared so that no media list from an earlier test leaks into this one.
        AppConstants.mediaList = null;
    }

    private String yearsAgo(int years) {
        // Today's zero-padded month and day in the year that lies the given number of years back.
        return String.format("%d-%02d-%02d", now.get(Calendar.YEAR) - years, now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
    }

    /** Keeps the stand-in's albums with these ids, released the given numbers of years ago today. */
    private void releaseToday(int[] ids, int[] years) {
        // Drops every album whose id is not listed, so only the listed ones can match today. ids
        // and years are parallel arrays.
        service.albums.removeIf(a -> java.util.Arrays.stream(ids).noneMatch(id -> a.get("Album_ID").equals("" + id)));
        for (Map<String, String> album : service.albums) {
            for (int i = 0; i < ids.length; i++) {
                if (album.get("Album_ID").equals("" + ids[i])) album.put("Release_Date", yearsAgo(years[i]));
            }
        }
    }

    /** The splash start, which arms the daily alarm, followed by the main screen, which stores the albums. */
    private void startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the looper two seconds lets the splash's posted work run before the main
        // screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        StandIns.idle();
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        // null when no alarm targets that receiver.
        return null;
    }

    /** Fires the daily alarm, then the notification alarm it schedules; returns the notification's tap. */
    private Intent fireBothAlarms() throws Exception {
        // The daily alarm fires only if it has not already scheduled the notification alarm.
        // Exactly one notification must result.
        if (alarmFor(Notification_receiver.class) == null) {
            alarmFor(DailyAlarmReceiver.class).operation.send();
            StandIns.idle();
        }
        alarmFor(Notification_receiver.class).operation.send();
        StandIns.idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void todaysAnniversariesBecomeOneNotificationThatOpensTheAlbums() throws Exception {
        releaseToday(new int[]{1, 5}, new int[]{10, 0});
        startApp();
        alarmFor(DailyAlarmReceiver.class).operation.send();
        StandIns.idle();

        ShadowAlarmManager.ScheduledAlarm notification = alarmFor(Notification_receiver.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(notification.triggerAtTime);
        // The notification alarm's hour must equal AppConstants.NOTIFICATION_ID.
        assertEquals(AppConstants.NOTIFICATION_ID, at.get(Calendar.HOUR_OF_DAY));
        String message = shadowOf(notification.operation).getSavedIntent().getStringExtra("MOVIE_NAME");
        // Albums released today are listed before the ten-year ones, each name followed by its
        // phrase.
        assertTrue(message, message.indexOf("Salt and Silver") < message.indexOf(app.getString(R.string.release_today)));
        assertTrue(message, message.indexOf(app.getString(R.string.release_today)) < message.indexOf("Paper Lanterns"));
        assertTrue(message, message.indexOf("Paper Lanterns") < message.indexOf(app.getString(R.string.ten_year)));

        Intent tap = fireBothAlarms();
        // With two albums, the tap opens the album list with both of them.
        assertEquals(DirectAlbumListActivity.class.getName(), tap.getComponent().getClassName());
        DirectAlbumListActivity list = Robolectric.buildActivity(DirectAlbumListActivity.class, tap).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_main)).getAdapter().getCount());
    }

    @Test
    public void oneAnniversaryOpensThatAlbumsSongs() throws Exception {
        releaseToday(new int[]{1}, new int[]{5});
        startApp();
        Intent tap = fireBothAlarms();
        assertEquals(DirectSongListActivity.class.getName(), tap.getComponent().getClassName());
        // With a single album, the tap opens its songs directly, passing its id as M_ID.
        assertEquals(1, tap.getIntExtra("M_ID", 0));
        DirectSongListActivity songs = Robolectric.buildActivity(DirectSongListActivity.class, tap).setup().get();
        StandIns.idle();
        assertEquals(3, ((ListView) songs.findViewById(R.id.lv_main)).getAdapter().getCount());
    }

    @Test
    public void theMessageGroupsAlbumsByAgeOncePerDay() {
        ServiceDatabaseHelper db = new ServiceDatabaseHelper(app);
        String[] names = {"Seven", "Five", "Twenty", "Ten", "Today", "Eight"};
        int[] years = {7, 5, 20, 10, 0, 8};
        for (int i = 0; i < names.length; i++) {
            // Albums are inserted in the order 7, 5, 20, 10, 0, 8 years, so the grouping is not
            // inherited from insertion order.
            db.insertAlbum(i + 1, names[i], "", "", "", yearsAgo(years[i]), "", "", "", "", "", "", "", "", "", "", "");
        }
        new DailyAlarmReceiver().onReceive(app, new Intent());
        ShadowAlarmManager.ScheduledAlarm notification = alarmFor(Notification_receiver.class);
        String message = shadowOf(notification.operation).getSavedIntent().getStringExtra("MOVIE_NAME");
        // One album per line, grouped by age whatever order they are read in.
        assertEquals("Today released today\nTwenty 20 years ago today\nTen 10 years ago today\n"
                + "Five 5 years ago today\nSeven released on this day\nEight released on this day",
                Html.fromHtml(message).toString());
        // All six ids travel with the notification, including the generic-line ones.
        assertEquals(6, shadowOf(notification.operation).getSavedIntent().getIntegerArrayListExtra("ID_LIST").size());

        // The same day again schedules nothing.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(notification.operation);
        new DailyAlarmReceiver().onReceive(app, new Intent());
        assertEquals(null, alarmFor(Notification_receiver.class));
    }

    @Test
    public void bootArmsTheDailyAlarmOnlyWhenItIsMissing() {
        Intent daily = new Intent(app, DailyAlarmReceiver.class);
        // Request code 123 with the same intent marks the daily alarm as already armed, so boot
        // must add nothing.
        PendingIntent.getBroadcast(app, 123, daily, PendingIntent.FLAG_UPDATE_CURRENT);
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // FLAG_NO_CREATE finds the existing PendingIntent so it can be cancelled. The next boot
        // then arms exactly one repeating alarm.
        PendingIntent.getBroadcast(app, 123, daily, PendingIntent.FLAG_NO_CREATE).cancel();
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).interval);
    }

    @Test
    public void belowApi26TheServiceShowsAStoredSongOrApp() {
        ServiceDatabaseHelper db = new ServiceDatabaseHelper(app);
        db.insertSong(7, 1, "Lone Song", "Album", "Some words", "", "Mira Vale", "", "", "", "", "");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25 for the older code path and restored in finally so later tests
        // see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            NotificationService notifier = Robolectric.buildService(NotificationService.class).create().get();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without stored apps the app notification falls back to a song.
            ReflectionHelpers.callInstanceMethod(notifier, "showMovieNotification",
                    ReflectionHelpers.ClassParameter.from(Context.class, app));
            // The song notification is posted under android.R.attr.id, and the app one under 121.
            assertEquals("Lone Song", shadowOf(shadowOf(manager).getNotification(android.R.attr.id))
                    .getContentTitle().toString());

            db.insertMoreApp(3, "com.FenteTec.SIA", "Tuner Lite", "org.standin.tuner", "org.standin.tuner",
                    "app3.png", "3", "Tunes guitars.", "");
            ReflectionHelpers.callInstanceMethod(notifier, "showMovieNotification",
                    ReflectionHelpers.ClassParameter.from(Context.class, app));
            Notification appNotification = shadowOf(manager).getNotification(121);
            assertEquals("Tuner Lite", shadowOf(appNotification).getContentTitle().toString());
            // The tap opens the store page built from the package column.
            assertEquals("market://details?id=org.standin.tuner",
                    shadowOf(appNotification.contentIntent).getSavedIntent().getDataString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
