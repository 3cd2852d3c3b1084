package es.solnobex.kidsitt.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.App;

import java.util.Map;

/**
 * Push messages: each one becomes a notification that opens MainActivity with the message's
 * "code" (int: 1000 next appointment, 1001 new request, 1002 cancelled, 1003 parent's sitters),
 * "user" and "message"; MainActivity hands them on to the user's home.
 */
public class MessagingFirebaseService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "appointments";

    public MessagingFirebaseService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Stays 0 when "code" is missing or not a number; Integer.parseInt(null) also throws
        // NumberFormatException.
        int code = 0;
        try {
            code = Integer.parseInt(data.get("code"));
        } catch (NumberFormatException e) {
            // No code: the notification just opens the app
        }
        // The data "message" takes precedence over the notification body. The title comes from the
        // notification, else the app name.
        String message = data.get("message");
        String title = getString(R.string.app_name);
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (message == null) {
                message = remoteMessage.getNotification().getBody();
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("user", data.get("user"));
        intent.putExtra("message", message);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK drops any
        // screens already open, so MainActivity starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Own request code per notification, so one notification's extras don't replace another's.
        int notificationId = (int) System.currentTimeMillis();
        // The cast keeps the low 32 bits of the millis, so ids can be negative. Two messages in
        // the same millisecond share one id, and with UPDATE_CURRENT the later one's extras
        // replace the earlier's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist from Android 8 (API 26). Creating an existing id again only updates its
        // name, so this can run on every message, but an existing channel's importance is not
        // raised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_appointments), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        // Before Android 8 the channel id is ignored, and PRIORITY_HIGH decides how the
        // notification pops up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Without the notifications permission (Android 13+) nothing is shown.
        try {
            NotificationManagerCompat.from(this).notify(notificationId, builder.build());
        } catch (SecurityException e) {
            // Ignore
        }
    }

    /**
     * MainActivity sends App.firebaseToken to the backend (editMe) on each start.
     */
    @Override
    public void onNewToken(String token) {
        // Overwrites any earlier token, so only the latest one is sent.
        App.firebaseToken = token;
    }
}
