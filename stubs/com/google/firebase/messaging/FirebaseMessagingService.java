/*
 * Stand-in for Firebase Cloud Messaging, which needs Google's push servers and can't be had here.
 * The app overrides the two callbacks; nothing delivers a message but the caller's own call.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
