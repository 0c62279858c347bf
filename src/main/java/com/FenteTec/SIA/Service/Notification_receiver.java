/*
 * Shows a notification for the albums collected by DailyAlarmReceiver, using the HTML message and
 * id list placed in the alarm's extras. The date extra serves as both the PendingIntent request
 * code and the notification id. Nothing is shown if notifications are now disabled or the id list
 * is empty. Tapping opens an album list activity when there are two or more ids, or a single-album
 * song list for one id. On Android O and above, a high-importance channel is created first and the
 * notification is posted to it.
 */
package com.FenteTec.SIA.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.FenteTec.SIA.Activities.DirectAlbumListActivity;
import com.FenteTec.SIA.Activities.DirectSongListActivity;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import java.util.ArrayList;

public class Notification_receiver extends BroadcastReceiver {

    /**
     * Holds the date extra. Notifications with the same date replace each other.
     */
    int notificationId;
    ArrayList<Integer> movieIds;
    String movieName;
    String logTag = "_*_::_*_";
    String channelId = "my_channel_02";

    /**
     * Runs only on O and above, where a notification needs a channel. The channel id is fixed, so
     * repeated calls refer to the same channel.
     */
    private void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag, "Birthday Channel");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence channelName = "Birthday notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel birthdayChannel = new NotificationChannel(channelId, channelName, importance);
            birthdayChannel.enableLights(true);
            birthdayChannel.setLightColor(Color.RED);
            birthdayChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(birthdayChannel);
        }
    }

    public void showNotification(Context context, String messageBody, int total) {


        Intent intent;
        Bundle bundle = new Bundle();
        // For example, three ids open the album list with all three, and one id opens the song
        // list with the value of movieIds.get(0). The caller makes sure the list is not empty.
        if (total >= 2) {
            intent = new Intent(context, DirectAlbumListActivity.class);
            bundle.putIntegerArrayList("ID_LIST", movieIds);

        } else {
            intent = new Intent(context, DirectSongListActivity.class);
            bundle.putInt("M_ID", movieIds.get(0));
        }

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the activity is started through a PendingIntent from a
        // receiver, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder2;
        // The two branches differ only in that O and above passes the channel id. Below O the
        // channel-less builder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder2 = new NotificationCompat.Builder(context, channelId);
            mBuilder2.setSmallIcon(AppConstants.NOTIFICATION_ICON);
            mBuilder2.setAutoCancel(true);
            mBuilder2.setTicker("Movie Anniversary");
            mBuilder2.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.vac_notification));
            mBuilder2.setContentTitle("Movie Anniversary");
            mBuilder2.setContentIntent(contentIntent);
            mBuilder2.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder2.setVibrate(new long[]{1051, 1051, 524, 524});
        } else {
            mBuilder2 = new NotificationCompat.Builder(context);
            mBuilder2.setSmallIcon(AppConstants.NOTIFICATION_ICON);
            mBuilder2.setAutoCancel(true);
            mBuilder2.setTicker("Movie Anniversary");
            mBuilder2.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.vac_notification));
            mBuilder2.setContentTitle("Movie Anniversary");
            mBuilder2.setContentIntent(contentIntent);
            mBuilder2.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder2.setVibrate(new long[]{1051, 1051, 524, 524});
        }
        // fromHtml turns the <br /> separators from DailyAlarmReceiver into line breaks, so each
        // album appears on its own line.
        mBuilder2.setContentText(Html.fromHtml(messageBody));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Html.fromHtml(messageBody));
            mBuilder2.setStyle(bigTextStyle);
        }
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder2.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fields are filled from this intent on every broadcast before showNotification reads
        // them, so showNotification must only be called after this step.
        notificationId = intent.getExtras().getInt("C_DATE");
        movieName = intent.getExtras().getString("MOVIE_NAME");
        movieIds = intent.getExtras().getIntegerArrayList("ID_LIST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        // Notifications are checked again when the alarm fires, so turning them off after the
        // alarm was scheduled still stops this notification.
        if (AppSettings.isNotificationEnabled(context)) {
            if (movieIds != null && movieIds.size() > 0)
                showNotification(context, movieName, movieIds.size());
        }
    }
}
