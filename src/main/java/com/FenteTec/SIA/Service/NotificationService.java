/*
 * Runs as a long-lived background service that shows at most one notification per day, either a
 * random song's lyrics or a random entry from a second database list. onCreate starts a countdown
 * that completes only after alarmInterval has passed with the screen off at every two-minute
 * check. When it finishes during open hours and no notification has yet been shown that day, a
 * random draw chooses the kind of notification. Below Android O, the service then stops itself,
 * and onDestroy and onTaskRemoved start it again, which begins a new countdown. Both notification
 * methods do nothing on Android O and above.
 */
package com.FenteTec.SIA.Service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import app.service.database.ServiceDatabaseHelper;
import app.lyrics.data.model.AlbumItem;
import app.lyrics.data.model.Song;

import com.FenteTec.SIA.Activities.SplashActivity;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class NotificationService extends Service {

    /**
     * SERVER_TIME_OUT is read as a number of minutes and converted to milliseconds. For example, a
     * value of 30 gives 30 × 60 × 1000 = 1,800,000 ms.
     */
    private long alarmInterval = AppConstants.SERVER_TIME_OUT * 60L * 1000L;
    String logTag = "&&&&&&";
    Context appContext = this;
    ArrayList<AlbumItem> movieList;
    Bitmap cover;
    AppHelper appHelper;
    ServiceDatabaseHelper lyricsDatabase;
    Random random = new Random();
    /**
     * Used both for the random item index and for the one-in-three draw in onFinish.
     */
    int lastChoice = 0;
    // Kept so that onDestroy can stop this instance's countdown and its pending restart.
    CountDownTimer countDownTimer;
    Handler restartHandler = new Handler();

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    private void showSongNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ArrayList<Song> lyricsData = lyricsDatabase.getSongs();
            try {
                if (lyricsData.size() > 0) {
                    // Random index in the range 0 to size − 1. The size check above keeps nextInt
                    // from receiving zero.
                    lastChoice = random.nextInt(lyricsData.size());
                    Intent intent = new Intent(appContext, SplashActivity.class);
                    intent.putExtra("isFromNotification", true);
                    // android.R.attr.id is used as both the request code and the notification id,
                    // so each new song notification replaces the one before it.
                    PendingIntent pIntent = PendingIntent.getActivity(appContext, android.R.attr.id, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    String lyrics = lyricsData.get(lastChoice).getLyrics();
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext);
                    mBuilder.setSmallIcon(AppConstants.MUSIC_ICON);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher));
                    mBuilder.setContentTitle(lyricsData.get(lastChoice).getSongName());
                    mBuilder.setContentIntent(pIntent);
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
                    // Lyrics over 180 characters are cut. For example, 250 characters become the
                    // first 180 followed by the read_more string. Shorter lyrics are shown whole.
                    if (lyrics.length() > 180) {
                        mBuilder.setContentText(lyrics.substring(0, 180) + getResources().getString(R.string.read_more));
                    } else {
                        mBuilder.setContentText(lyrics);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        if (lyrics.length() > 180) {
                            bigTextStyle.bigText(lyrics.substring(0, 180) + getResources().getString(R.string.read_more));
                        } else {
                            bigTextStyle.bigText(lyrics);
                        }
                        mBuilder.setStyle(bigTextStyle);

                    }
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
                    stackBuilder.addParentStack(SplashActivity.class);
                    stackBuilder.addNextIntent(intent);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(android.R.attr.id, PendingIntent.FLAG_UPDATE_CURRENT);
                    // This replaces the content intent set above, so a tap opens SplashActivity
                    // with its parent stack and the isFromNotification extra.
                    mBuilder.setContentIntent(resultPendingIntent);
                    NotificationManager mNotificationManager =
                            (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(android.R.attr.id, mBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMovieNotification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Makes a new database helper from the given context, replacing the one created in
            // onCreate.
            lyricsDatabase = new ServiceDatabaseHelper(context);
            movieList = lyricsDatabase.getMoreApps();
            if (movieList.size() > 0) {
                lastChoice = random.nextInt(movieList.size());
                // The tap intent views a link made from the rate_us_link string followed by the
                // chosen item's package name.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.rate_us_link) + movieList.get(lastChoice).getPackage_Name()));
                File cover_file = new File(appHelper.getAppDirectory(), movieList.get(lastChoice).getIcon());
                // The large icon is the item's icon file from the app directory. The launcher icon
                // is used instead if the file is missing or cannot be decoded.
                if (cover_file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    cover = BitmapFactory.decodeFile(cover_file.getAbsolutePath(), options);
                    if (cover == null) {
                        cover = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                } else {
                    cover = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this);
                mBuilder.setSmallIcon(AppConstants.NOTIFICATION_ICON);
                mBuilder.setAutoCancel(true);
                mBuilder.setLargeIcon(cover);
                mBuilder.setContentTitle(movieList.get(lastChoice).getName());
                mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
                mBuilder.setContentText(movieList.get(lastChoice).getDescription());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(movieList.get(lastChoice).getDescription());
                    mBuilder.setStyle(bigTextStyle);
                }
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(intent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 121 means each of these notifications replaces the previous one,
                // separately from the song notification id.
                mNotificationManager.notify(121, mBuilder.build());
            } else {
                // When the list is empty, a song notification is shown instead, so a draw never
                // ends with no notification just because this list is empty.
                showSongNotification();
            }
        }
    }

    @Override
    public void onCreate() {
        appHelper = new AppHelper(appContext);
        lyricsDatabase = new ServiceDatabaseHelper(appContext);
        Log.d(logTag, "onCreate Notification service");
        // Ticks every two minutes; any tick with the screen on restarts the full countdown, so
        // onFinish runs only after alarmInterval with the screen off at every tick. The restart
        // waits one tick, because start() ticks at once and would tick again without end while
        // the screen stays on.
        countDownTimer = new CountDownTimer(alarmInterval, 2 * 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (appHelper.isScreenOn(appContext)) {
                    this.cancel();
                    restartHandler.postDelayed(this::start, 2 * 60 * 1000);
                } else {
                    Log.d(logTag, "screen off " + millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Outside open hours, the countdown is started again below, so the check repeats
                // after another full interval.
                if (appHelper.isOpenHours()) {
                    // Notifying at most once a day depends on the stored day of the month. The day
                    // is saved before the notification is built, so a failure is not retried that
                    // day.
                    if (AppSettings.getLastNotificationDay(appContext) != appHelper.getDayOfMonth()) {
                        AppSettings.saveLastNotificationDay(appContext, appHelper.getDayOfMonth());
                        // nextInt(3) gives 0, 1 or 2. Only 2 picks the second kind of notification
                        // (one chance in three), and 0 or 1 picks a song (two in three).
                        lastChoice = random.nextInt(3);
                        if (lastChoice == 2) {
                            Log.d(logTag, "onTick: 2");
                            showMovieNotification(appContext);
                        } else {
                            Log.d(logTag, "onTick: " + lastChoice);
                            showSongNotification();
                        }
                    }
                    // Below O, stopping the service leads to onDestroy, which starts it again, and
                    // the new instance's onCreate begins a fresh countdown. On O and above,
                    // nothing here restarts the countdown.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        stopService(new Intent(NotificationService.this, NotificationService.class));
                    }
                    Log.d(logTag, "start service itself");
                } else {
                    Log.d(logTag, "restart");
                    this.start();
                }

            }
        };
        countDownTimer.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to create the service again after it kills the process,
        // which runs onCreate and its countdown again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(logTag, " on task removed");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent restartService = new Intent(getApplicationContext(),
                    NotificationService.class);
            restartService.setPackage(getPackageName());
            // FLAG_ONE_SHOT lets the PendingIntent be used only once, for this single restart.
            PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME does not wake the device, so if the device is asleep the restart
            // waits until it wakes, then runs about 5 seconds after removal.
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, restartServicePI);
            super.onTaskRemoved(rootIntent);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, " on destroy");
        // Both are stopped so that this instance's timer and any restart posted from onTick cannot
        // run after it is destroyed, next to the new instance started below.
        countDownTimer.cancel();
        restartHandler.removeCallbacksAndMessages(null);
        // Below O, destroying the service starts it again right away. This is how the self-stop in
        // onFinish becomes a restart.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(NotificationService.this, NotificationService.class));
        }
        super.onDestroy();
    }
}
