// Stand-in for the class of the same name in Firebase Cloud Messaging (com.google.firebase.messaging).
// Google's push service can't be had here, so this is our own plain code with only the members
// that the app calls; messages come from whoever hands them to the service (a test or a start
// command), and the token is made on this device.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * Gives this app's push token: a random one made once per process.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * New each process, unlike Firebase, whose token persists across app restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * The token, through a task that is already done; its listeners run on the main thread.
     */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(token);
        return source.getTask();
    }
}
