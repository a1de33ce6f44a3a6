/*
 * Stand-in for Firebase Cloud Messaging's service (the API this app uses is in no served Firebase
 * version), written for this project from its callers: the push transport hands each message to
 * onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
