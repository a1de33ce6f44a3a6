/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification. It reads
 * "message", "title" and "contest_id" from the data payload, then passes the title and message to
 * NotificationHandler, which posts the notification.
 */
package com.tornevik.bhumi.utils;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("not", "From: " + remoteMessage.getFrom());

        // message stays null when the key is absent. Title and contest_id are prefixed with "", so
        // a missing key becomes the literal text "null".
        String message = remoteMessage.getData().get("message");
        String name = "" + remoteMessage.getData().get("title");
        String id = "" + remoteMessage.getData().get("contest_id");
        String url = "abcd";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("not", "Message data payload: " + remoteMessage.getData());
        }


        // Runs for every received message, even when the data payload is empty.
        sendNotification(message, name, "12", id, url);
    }

    private void sendNotification(String message, String name, String notificationId, String id, String url) {

        Intent intent1 = new Intent("pushnotification");
        intent1.putExtra("message", message);
        intent1.putExtra("name", name);
        intent1.putExtra("id", notificationId);
        intent1.putExtra("msg_id", id);
        intent1.putExtra("url", url);

        NotificationHandler nh = new NotificationHandler(getApplicationContext());

        nh.notificatinMake(name, message);
    }


}
