// Stand-in for the class of the same name in Firebase Cloud Messaging (com.google.firebase.messaging).
// Google's push service can't be had here, so this is our own plain code with only the members
// that the app calls; messages come from whoever hands them to the service (a test or a start
// command), and the token is made on this device.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's messaging service. A start command whose intent has extras is handed to
 * onMessageReceived as a data-only message (each extra a data pair, as text).
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, String.valueOf(value));
                }
            }
            // This runs on the main thread, unlike Firebase, which calls onMessageReceived on a
            // background thread.
            onMessageReceived(new RemoteMessage(data, null));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * A message arrived; runs on the main thread.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * A new push token; nothing here makes one after the first, so it is not called.
     */
    public void onNewToken(String token) {
    }
}
