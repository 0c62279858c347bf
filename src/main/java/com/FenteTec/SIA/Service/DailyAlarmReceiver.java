/*
 * Runs on each daily alarm to find albums whose release month and day match today, and to build
 * one HTML message about them. It stores the matching albums in the shared AppConstants.mediaList.
 * Each album's text goes into a group by how many years ago it was released, and the groups are
 * joined in a fixed order. scheduleAlarm then sets a one-shot alarm that hands the message and the
 * album ids to Notification_receiver. A stored day-of-month value makes sure the message is built
 * at most once for each change of day.
 */
package com.FenteTec.SIA.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyAlarmReceiver extends BroadcastReceiver {
    String logTag = "_*_::_*_";
    /**
     * One buffer per year group. They are filled in onReceive and joined into a single message.
     * They are fields, so they keep whatever earlier onReceive calls on the same instance
     * appended.
     */
    StringBuilder movieMessages = new StringBuilder();
    StringBuilder fiveYearMessages = new StringBuilder();
    StringBuilder tenYearMessages = new StringBuilder();
    StringBuilder twentyYearMessages = new StringBuilder();
    StringBuilder otherMessages = new StringBuilder();
    /**
     * Collects the id of every matching album, whatever its group. Notification_receiver uses the
     * number of ids to choose between an album list and a single album.
     */
    ArrayList<Integer> notificationIds = new ArrayList<Integer>();
    AppHelper appHelper;

    /**
     * Schedules the notification only if notifications are enabled. The alarm time takes year,
     * month and date from the arguments, sets minute and second to zero and AM_PM to AM, and sets
     * the hour from AppConstants.NOTIFICATION_ID.
     */
    public void scheduleAlarm(Context context, String MovieName, int year, int month, int date) {
        if (AppSettings.isNotificationEnabled(context)) {
            Intent intentAlarm = new Intent(context, Notification_receiver.class);
            Bundle bundle = new Bundle();
            bundle.putString("MOVIE_NAME", MovieName);
            bundle.putInt("C_DATE", date);
            // The receiver reads the id list under this key, and reads the date as its
            // notification id.
            bundle.putIntegerArrayList("ID_LIST", notificationIds);
            intentAlarm.putExtras(bundle);
            // The request code is fixed and FLAG_UPDATE_CURRENT is used, so a second call replaces
            // the extras in the existing PendingIntent instead of making another one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            calendar.set(Calendar.HOUR, AppConstants.NOTIFICATION_ID);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A one-shot alarm. Setting it again with the same PendingIntent replaces the earlier
            // alarm, so only one of these is ever pending.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Date Change on receive");
        appHelper = new AppHelper(context);
        int today = appHelper.getDayOfMonth();
        int currentMonth = appHelper.getCurrentMonth();
        int currentYear = appHelper.getCurrentYear();
        String todayYear = appHelper.getTodayYear();
        ServiceDatabaseHelper lyricsDatabase = new ServiceDatabaseHelper(context);
        // The query uses today's month and day only, so the list holds albums from every year
        // released on this calendar day.
        AppConstants.mediaList = lyricsDatabase.getAlbumsByReleaseDate(appHelper.getTodayMonth(), appHelper.getTodayDay());
        // Compares only the day of the month. When a second alarm comes on the same day, the list
        // is reloaded but no message is built.
        if (AppSettings.getLastAlarmDay(context) != today) {
            // The day is saved before the albums are processed, so if an exception is caught
            // below, that day is not tried again.
            AppSettings.saveLastAlarmDay(context, today);
            Log.d(logTag, "Shared Preference: " + today);
            try {
                Log.d(logTag, "in try");
                if (AppConstants.mediaList.size() > 0) {
                    // Each group puts a <br /> between its own albums; the groups are joined below.
                    for (int i = 0; i < AppConstants.mediaList.size(); i++) {
                        String movieYear = appHelper.getYear(AppConstants.mediaList.get(i).getReleaseDate());
                        // An album whose release year equals today's year counts as released today
                        // and goes in its own group.
                        if (todayYear.equals(movieYear)) {
                            if (movieMessages.length() > 0) {
                                movieMessages.append("<br />");
                            }
                            movieMessages.append(appHelper.formatTitleWithSubtitle(AppConstants.mediaList.get(i).getAlbumName(), context.getResources().getString(R.string.release_today)));
                            notificationIds.add(AppConstants.mediaList.get(i).getAlbumId());
                        } else {
                            // For example, an album released on this day ten years before the
                            // current year gives 10 and goes in the ten-year group. A difference
                            // of 7 goes in the other group.
                            int differenceInYear = currentYear - appHelper.parseYear(AppConstants.mediaList.get(i).getReleaseDate());
                            notificationIds.add(AppConstants.mediaList.get(i).getAlbumId());
                            if (differenceInYear == 5) {
                                if (fiveYearMessages.length() > 0) {
                                    fiveYearMessages.append("<br />");
                                }
                                fiveYearMessages.append(appHelper.formatTitleWithSubtitle(AppConstants.mediaList.get(i).getAlbumName(), context.getResources().getString(R.string.five_year)));
                            } else if (differenceInYear == 10) {
                                if (tenYearMessages.length() > 0) {
                                    tenYearMessages.append("<br />");
                                }
                                tenYearMessages.append(appHelper.formatTitleWithSubtitle(AppConstants.mediaList.get(i).getAlbumName(), context.getResources().getString(R.string.ten_year)));
                            } else if (differenceInYear == 20) {
                                if (twentyYearMessages.length() > 0) {
                                    twentyYearMessages.append("<br />");
                                }
                                twentyYearMessages.append(appHelper.formatTitleWithSubtitle(AppConstants.mediaList.get(i).getAlbumName(), context.getResources().getString(R.string.twenty_year)));
                            } else {
                                if (otherMessages.length() > 0) {
                                    otherMessages.append("<br />");
                                }
                                otherMessages.append(appHelper.formatTitleWithSubtitle(AppConstants.mediaList.get(i).getAlbumName(), context.getResources().getString(R.string.other_year)));
                            }
                        }
                    }
                    // Each group adds a <br /> only when the text before it is not empty, so the
                    // message never starts with a break or has two breaks together.
                    StringBuilder mainDecription = new StringBuilder();
                    // Order of the final text: released today first, then 20, 10 and 5 year
                    // groups, then the rest, one album per line.
                    if (movieMessages.length() > 0) {
                        mainDecription.append(movieMessages);
                    }
                    if (twentyYearMessages.length() > 0) {
                        mainDecription.append(mainDecription.length() > 0 ? "<br />" : "").append(twentyYearMessages);
                    }
                    if (tenYearMessages.length() > 0) {
                        mainDecription.append(mainDecription.length() > 0 ? "<br />" : "").append(tenYearMessages);
                    }
                    if (fiveYearMessages.length() > 0) {
                        mainDecription.append(mainDecription.length() > 0 ? "<br />" : "").append(fiveYearMessages);
                    }
                    if (otherMessages.length() > 0) {
                        mainDecription.append(mainDecription.length() > 0 ? "<br />" : "").append(otherMessages);
                    }
                    if (mainDecription.length() > 0) {
                        Log.d(logTag, "main string: " + mainDecription);
                        // The alarm is set for today's year, month and date, so the HTML built
                        // here becomes the text of the notification.
                        scheduleAlarm(context, mainDecription.toString(), currentYear, currentMonth, today);
                    }
                }

            } catch (Exception e) {
                // Any exception while building the message is logged and swallowed, so no
                // notification is scheduled that day.
                e.printStackTrace();
                Log.d(logTag, "in try error" + e.toString());
            }
        }
    }
}
