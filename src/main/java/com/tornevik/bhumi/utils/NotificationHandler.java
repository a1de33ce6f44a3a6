/*
 * Posts a notification that opens MainActivity when tapped, using the context given to the
 * constructor. On API 26 and above, each call first registers a low-importance channel and then
 * posts to that channel; below API 26 it posts without a channel. Every post uses notification id
 * 1, so a new notification replaces one that is still showing instead of adding another.
 */
package com.tornevik.bhumi.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;

public class NotificationHandler {
    /**
     * Kept for the handler's whole lifetime. MyFirebaseMessagingService passes the application
     * context here.
     */
    private Context mContext;

    public NotificationHandler(Context applicationContext) {
        this.mContext = applicationContext;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void notificatinMake(String name, String messssage) {
        NotificationManager mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(mContext, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name1 = "bhumi";
            String description = "my discription";
            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "my_channel_01";
            // Registering an id that already exists does not create a second channel, so creating
            // it on every call does not multiply channels.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name1, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotifyManager.createNotificationChannel(mChannel);


        }

        // The channel id passed here must match CHANNEL_ID above, or the notification is posted to
        // a channel that was never created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, new Notification.Builder(mContext)
                    .setContentTitle(name)
                    .setContentText(messssage)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.icon_logo)
                    .setChannelId("my_channel_01")
                    .build());

        } else {

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Below API 26 channels do not exist, so this builder sets only the title, text, icon
            // and tap intent.
            notificationManager.notify(1, new Notification.Builder(mContext)
                    .setContentTitle(name)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.icon_logo)
                    .setContentText(messssage).
                            build());

        }
    }
}
