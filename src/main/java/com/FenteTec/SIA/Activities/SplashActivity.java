/*
 * Startup screen that installs a crash handler, reports an error passed in its extras, and then
 * prepares the app before opening NavigationDrawerActivity. initData loads the font, animation and
 * helpers that setupAndCheck uses, so onCreate calls it first. setupAndCheck animates the title,
 * restarts the notification service on older Android, sends a status check once, schedules a daily
 * alarm and checks the database flag. If the database is not ready, DbInitTask calls back
 * onDatabaseReady; otherwise navigation starts at once. In both cases the next screen opens after
 * a delay of 1500 ms.
 */
package com.FenteTec.SIA.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.lyrics.fetch.BackgroundCallTask;
import app.lyrics.fetch.DbInitTask;
import app.lyrics.core.tasks.ErrorLogTask;
import app.lyrics.fetch.StatusCheckTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.Application.MyApplication;
import com.FenteTec.SIA.CustomClass.CrashHandler;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.Service.DailyAlarmReceiver;
import com.FenteTec.SIA.Service.NotificationService;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import java.util.Calendar;

public class SplashActivity extends BaseActivity implements DbInitTask.OnDatabaseReadyListener {

    @BindView(R.id.tv_splash)
    TextView textView;

    private Typeface typeface;

    private Animation waveAnimation;

    AppHelper appHelper;

    Context context;

    MyApplication app;

    private void initData() {
        app = (MyApplication) getApplication();
        context = this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");
        waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        appHelper = new AppHelper(this);
        try {
            // When is_error is true and an error text is present, two report tasks are built from
            // it. A missing error text makes getStringExtra return null, and length() then throws
            // into the catch below.
            boolean isException = getIntent().getBooleanExtra("is_error", false);
            if (isException) {
                String errorMessage = getIntent().getStringExtra("error");
                if (appHelper.isNetworkAvailable() && errorMessage.length() > 0) {
                    new ErrorLogTask(app.getApiClient(), "E", "2 " + getPackageName(),context.getClass().toString(),errorMessage, "", "", "", "");
                    new BackgroundCallTask(AppConstants.error_prefix + "2 " + getPackageName(), appHelper.buildDebugInfo(this, errorMessage).toString());
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void navigateToSongs() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish removes the splash screen, so back from the next screen does not return
                // here.
                startActivity(new Intent(SplashActivity.this, NavigationDrawerActivity.class));
                finish();
            }
        }, 1500);
    }

    private void setupAndCheck() {
        textView.setTypeface(typeface);
        textView.startAnimation(waveAnimation);
        // Below Android O the service is stopped and then started again; on O and above this step
        // is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopService(new Intent(
                    SplashActivity.this, NotificationService.class));
            startService(new Intent(
                    SplashActivity.this, NotificationService.class));
        }
        // The status check runs only while the user-detail flag is unset and the device is online.
        if (!AppSettings.isUserDetailSent(this)) {
            if (appHelper.isNetworkAvailable()) {
                StatusCheckTask statusCheckTask = new StatusCheckTask(app.getApiClient(), getPackageName(), this);
                statusCheckTask.execute();
            }
        }
        if (AppSettings.isDailyNotificationEnabled(this)) {
            Intent myAlarm = new Intent(this, DailyAlarmReceiver.class);
            // FLAG_NO_CREATE returns null when no matching PendingIntent with request code 123
            // exists, so this tests whether the alarm was already scheduled.
            boolean alarmRunning = (PendingIntent.getBroadcast(this, 123, myAlarm, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmRunning) {
                Log.d("::::::", "not Working");
                PendingIntent recurringDownload = PendingIntent.getBroadcast(this, 123, myAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar updateTime = Calendar.getInstance();
                // HOUR 1 with AM_PM AM sets the first trigger to 1:00 AM on the current day,
                // repeating every INTERVAL_DAY after that.
                updateTime.set(Calendar.HOUR, 1);
                updateTime.set(Calendar.MINUTE, 0);
                updateTime.set(Calendar.SECOND, 0);
                updateTime.set(Calendar.AM_PM, Calendar.AM);

                AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarms.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, recurringDownload);

            } else {
                Log.d("::::::", "Working");
            }
        }
        // Older stored data gets marked for a fresh database setup
        if (AppSettings.getDatabaseVersion(this) < 2) {
            AppSettings.setDatabaseVersion(this, 2);
            AppSettings.setDatabaseReady(this, false);
        }
        if (!AppSettings.isDatabaseReady(this)) {
            DbInitTask task = new DbInitTask(this);
            task.listener = this;
            task.execute();
        } else {
            navigateToSongs();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDatabaseReady() {
        navigateToSongs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else runs, so exceptions during setup also reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initData();
        setupAndCheck();
    }
}
