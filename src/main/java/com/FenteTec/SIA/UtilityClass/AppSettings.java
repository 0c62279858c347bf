package com.FenteTec.SIA.UtilityClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and choices, kept in its shared preferences.
 */
public class AppSettings {
    private static final String PREFS = "app_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isDatabaseReady(Context context) {
        return prefs(context).getBoolean("database_ready", false);
    }

    public static void setDatabaseReady(Context context, boolean ready) {
        // apply() writes asynchronously, but readers in this process see the new value at once.
        prefs(context).edit().putBoolean("database_ready", ready).apply();
    }

    public static int getDatabaseVersion(Context context) {
        // 0 until a version has been saved.
        return prefs(context).getInt("database_version", 0);
    }

    public static void setDatabaseVersion(Context context, int version) {
        prefs(context).edit().putInt("database_version", version).apply();
    }

    public static boolean isUserDetailSent(Context context) {
        return prefs(context).getBoolean("user_detail_sent", false);
    }

    public static void setUserDetailSent(Context context, boolean sent) {
        prefs(context).edit().putBoolean("user_detail_sent", sent).apply();
    }

    public static boolean isDailyNotificationEnabled(Context context) {
        // Both notification switches default to on when the key was never written.
        return prefs(context).getBoolean("daily_notification", true);
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean("notification", true);
    }

    public static int getLastAlarmDay(Context context) {
        // 0 means no day has been saved yet.
        return prefs(context).getInt("last_alarm_day", 0);
    }

    public static void saveLastAlarmDay(Context context, int day) {
        prefs(context).edit().putInt("last_alarm_day", day).apply();
    }

    public static int getLastNotificationDay(Context context) {
        return prefs(context).getInt("last_notification_day", 0);
    }

    public static void saveLastNotificationDay(Context context, int day) {
        prefs(context).edit().putInt("last_notification_day", day).apply();
    }

    public static int getSavedTheme(Context context) {
        // Indexes BaseActivity.THEMES, so a saved value must stay within 0..5.
        return prefs(context).getInt("theme", 0);
    }

    public static void saveTheme(Context context, int theme) {
        prefs(context).edit().putInt("theme", theme).apply();
    }

    /**
     * Index into the time_key arrays of the first hour of the day's window.
     */
    public static int getStartTimeIndex(Context context) {
        // Defaults to 10 when unset.
        return prefs(context).getInt("start_time_index", 10);
    }

    /**
     * Index into the time_key arrays of the hour the day's window ends at.
     */
    public static int getEndTimeIndex(Context context) {
        // Defaults to 23 when unset.
        return prefs(context).getInt("end_time_index", 23);
    }
}
