/*
 * Stand-in for Firebase's instance-id service (the API this app uses is in no served Firebase
 * version), written for this project from its callers: onTokenRefresh runs when the token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
