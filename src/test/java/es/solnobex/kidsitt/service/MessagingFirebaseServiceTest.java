/*
 * Checks that MessagingFirebaseService turns a RemoteMessage into one posted notification, and
 * that its content intent, replayed into MainActivity, ends at the parent home with the message's
 * values. Each test first logs in a named parent and feeds the message to a freshly created
 * service. It then takes the single notification from the shadow NotificationManager and follows
 * the activity started from it. One message carries only data with a code; the other carries only
 * a notification part, for which the code extra comes out as 0.
 */
package es.solnobex.kidsitt.service;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16: a push message becomes a notification that opens MainActivity with its extras, which
 * MainActivity hands on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingFirebaseServiceTest {

    @Test
    public void messageNotificationOpensTheParentHomeOnTheBabysittersTab() {
        parent();
        // In this data-only message the text is taken from the message key, and the title asserted
        // below is the app's name. The code and user keys travel on as extras.
        Notification notification = notify(new RemoteMessage(
                Map.of("code", "1003", "user", "7", "message", "Lucia ha aceptado tu cita"), null));
        assertEquals("KidSitt", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lucia ha aceptado tu cita", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the intent wrapped in the PendingIntent, which is then started as
        // if the notification had been tapped.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        MainParentHome home = follow(MainParentHome.class);
        // code arrives as an int extra although the message gave it as text, while user stays a
        // string.
        assertEquals(1003, home.getIntent().getIntExtra("code", 0));
        assertEquals("7", home.getIntent().getStringExtra("user"));
        assertEquals("Lucia ha aceptado tu cita", home.getIntent().getStringExtra("message"));
        // The tab view is polled for because it appears after setup. Its presence is what shows
        // the babysitters tab opened for this code.
        await(() -> home.findViewById(R.id.babySittersTab) != null);
    }

    @Test
    public void notificationPartGivesTitleAndTextAndNoCodeOpensTheHomeTab() {
        parent();
        Notification notification = notify(new RemoteMessage(Map.of(),
                new RemoteMessage.Notification("Nueva cita", "Tienes una petición")));
        assertEquals("Nueva cita", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tienes una petición", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // The default of -1 would show a missing extra, so a 0 proves that the intent carries a
        // code of 0 when the message has no data.
        assertEquals(0, opened.getIntExtra("code", -1));
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        MainParentHome home = follow(MainParentHome.class);
        // The home tab's search prompt appears, and the babysitters tab view is absent.
        await(() -> home.findViewById(R.id.tv_startSearchBabySitter) != null);
        assertNull(home.findViewById(R.id.babySittersTab));
    }

    /** A new parent with a name (so MainActivity routes to the parent home), logged in. */
    private static void parent() {
        // Type 1 registers a parent. patchMe runs after logIn so that it edits this parent's
        // profile.
        logIn(register(1, "secret123"), "secret123");
        patchMe(p -> p.setFirst_name("Ana"));
    }

    /** Hands the message to the service and returns the one notification it posts. */
    private static Notification notify(RemoteMessage message) {
        // Robolectric builds and creates the service, so its context is attached before
        // onMessageReceived runs.
        Robolectric.buildService(MessagingFirebaseService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected. Robolectric gives each test a fresh application,
        // so notifications from earlier tests do not count.
        assertEquals(1, posted.size());
        return posted.get(0);
    }
}
