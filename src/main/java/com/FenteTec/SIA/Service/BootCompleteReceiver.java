/*
 * Runs on a broadcast to put background notification work back in place. Below Android O, if
 * notifications are enabled, it restarts NotificationService. If daily notifications are enabled,
 * it checks for the daily alarm's PendingIntent and schedules a repeating daily alarm to
 * DailyAlarmReceiver only when that PendingIntent is absent.
 */
package com.FenteTec.SIA.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.FenteTec.SIA.UtilityClass.AppSettings;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("_Boot_complet_receiver_", "received");
        // The service restart is done only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (AppSettings.isNotificationEnabled(context)) {
                // Stopping before starting makes the service go through onCreate again, so its
                // countdown starts over.
                context.stopService(new Intent(context, NotificationService.class));
                context.startService(new Intent(context, NotificationService.class));
            }
        }
        if (AppSettings.isDailyNotificationEnabled(context)) {
            Intent intent2 = new Intent(context, DailyAlarmReceiver.class);
            // Checking whether the pending intent is alive or not
            boolean alarmUp = (PendingIntent.getBroadcast(context, 123, intent2, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmUp) {
                // Set the alarm here.
                Log.d("_Boot_complet_receiver_", "not Working");
                // This must use the same request code and intent as the check above, so that the
                // next boot finds this alarm and skips scheduling it again.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar Cal = Calendar.getInstance();
                // HOUR set to 1 with AM_PM set to AM gives 1:00:00 AM on the current day. If that
                // time has already passed, AlarmManager fires the first alarm right away and then
                // every INTERVAL_DAY.
                Cal.set(Calendar.HOUR, 1);
                Cal.set(Calendar.MINUTE, 0);
                Cal.set(Calendar.SECOND, 0);
                Cal.set(Calendar.AM_PM, Calendar.AM);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else Log.d("_Boot_complet_receiver_", "Working");
        }

    }
}
