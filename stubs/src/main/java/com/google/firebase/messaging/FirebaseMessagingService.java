/*
 * Stand-in for Firebase Cloud Messaging's service base class (the Firebase SDK at this API level
 * is not served). A message arrives as an intent to the registered service (action
 * com.google.firebase.MESSAGING_EVENT, data pairs as string extras) and is handed to
 * onMessageReceived on a worker thread, as Firebase does.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (intent != null && intent.getExtras() != null) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
                stopSelf(startId);
            }
        }, "Firebase-Messaging").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
