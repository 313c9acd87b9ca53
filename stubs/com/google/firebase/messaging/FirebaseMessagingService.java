/*
 * Stand-in for Firebase Cloud Messaging's service (not served): the app's message service extends it, and
 * whatever delivers a push (a test, the start command's "push") calls onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /**
     * Only a direct call delivers a message here; Firebase calls this when a push arrives.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
