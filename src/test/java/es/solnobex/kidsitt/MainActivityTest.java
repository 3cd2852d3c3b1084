package es.solnobex.kidsitt;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import es.solnobex.kidsitt.backend.Backend;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.ui.parent_login_register.ContactInfo;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;
import es.solnobex.kidsitt.ui.sitter_register_login.WelcomeScreen;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Launch routing: MainActivity checks the version, then sends the user to their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppPreferences preferences = new AppPreferences();

    @Test
    public void parentWithANameLandsOnTheParentHome() {
        User parent = loggedIn(1, "Ana");
        Robolectric.buildActivity(MainActivity.class).setup();
        follow(MainParentHome.class);
        assertEquals(parent.getId(), preferences.getUserId());
        assertEquals(1, preferences.getUserType());
    }

    @Test
    public void sittersAndUsersWithoutANameGoToTheirOwnScreens() {
        loggedIn(0, "Luis");
        assertEquals(Home.class.getName(), launch());
        loggedIn(1, "");
        assertEquals(ContactInfo.class.getName(), launch());
        loggedIn(0, "");
        assertEquals(WelcomeScreen.class.getName(), launch());
    }

    @Test
    public void noTokenOpensLoginWithNoUpdateDialog() {
        backend();
        assertEquals(Login.class.getName(), launch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherUserOrARefusedTokenIsSentToLogin() {
        loggedIn(1, "Ana");
        assertEquals(MainParentHome.class.getName(), launch());
        // Someone else's tokens on a device that Ana used last
        logIn(register(1, "secret123"), "secret123");
        assertEquals(Login.class.getName(), launch());
        assertNull(preferences.getTokenAccess());
        assertNull(preferences.getTokenRefresh());

        preferences.setTokenAccess("unknown");
        preferences.setTokenRefresh("unknown");
        assertEquals(Login.class.getName(), launch());
        assertNull(preferences.getTokenAccess());
    }

    @Test
    public void fallbackOpensLoginOnlyWhenNoAnswerComes() throws Exception {
        String email = register(1, "secret123");
        logIn(email, "secret123");
        // The backend is held while MainActivity starts, then lets the update check's answer
        // reach the main thread, and is held again: getMe gets no answer while five seconds pass.
        Backend backend = backend();
        synchronized (backend) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        synchronized (backend) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
            assertEquals(Login.class.getName(), startedNow());
            assertNull(preferences.getTokenAccess());
            assertNull(preferences.getTokenRefresh());
        }

        // An answered getMe takes its route, to a screen or to Login; five seconds later nothing
        // else opens.
        logIn(email, "secret123");
        assertEquals(ContactInfo.class.getName(), launch());
        preferences.setTokenAccess("unknown");
        preferences.setTokenRefresh("unknown");
        assertEquals(Login.class.getName(), launch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(startedNow());
    }

    /** A build below the backend's minimum version gets the blocking update dialog. */
    @Test
    public void updateDialogCannotBeDismissedAndOpensTheStore() {
        Backend backend = backend();
        backend.setMinVersion(BuildConfig.VERSION_CODE + 1);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        } finally {
            backend.setMinVersion(BuildConfig.VERSION_CODE);
        }
    }

    /**
     * A new user of the given type (1 parent, 0 sitter) and first name, logged in and stored as
     * this device's last user, as Login leaves them.
     */
    private User loggedIn(int type, String firstName) {
        logIn(register(type, "secret123"), "secret123");
        User me = patchMe(patch -> patch.setFirst_name(firstName));
        preferences.setLastUserId(me.getId());
        return me;
    }

    /** Launches MainActivity and gives the name of the screen it opens. */
    private static String launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        String[] next = new String[1];
        await(() -> (next[0] = startedNow()) != null);
        return next[0];
    }

    /** The screen the app has started and not yet looked at, or null. */
    private static String startedNow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
