/*
 * Drives the Login activity through Robolectric against the backend by typing into its fields and
 * tapping its buttons. It observes the outcome through snackbar text compared with string
 * resources, the next started activity, and the tokens kept in AppPreferences. Each test registers
 * its own account with TestSupport first, so no test relies on another's data.
 */
package es.solnobex.kidsitt.ui;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.snackbar;
import static es.solnobex.kidsitt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.ui.parent_login_register.ContactInfo;
import es.solnobex.kidsitt.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Login: the password grant, the new password by mail and the way to sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loggingInStoresTheTokensAndMainActivityRoutes() {
        String email = register(1, "secret123");
        // Starting at MainActivity checks that a user with no stored token is sent to Login.
        Robolectric.buildActivity(MainActivity.class).setup();
        Login login = follow(Login.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret123");
        login.findViewById(R.id.tv_log_in_button).performClick();
        // After the login, MainActivity is started again, and this freshly registered parent is
        // routed on to ContactInfo.
        follow(MainActivity.class);
        follow(ContactInfo.class);
        assertNotNull(new AppPreferences().getTokenAccess());
        assertNotNull(new AppPreferences().getTokenRefresh());
    }

    @Test
    public void refusedLoginShowsWhyAndStoresNoToken() {
        String email = register(1, "secret123");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Three refusals follow, each with its own message: a malformed email, an empty password,
        // and a wrong password.
        type(login, R.id.et_email, "ana@");
        type(login, R.id.et_password, "secret123");
        logInShows(login, R.string.error_invalid_email);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "");
        logInShows(login, R.string.error_password_short);
        type(login, R.id.et_password, "wrong-one");
        logInShows(login, R.string.error_login_credentials);
        // None of the refusals stored a token or started an activity, and the button shows the
        // login_button label.
        assertNull(new AppPreferences().getTokenAccess());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(login.getString(R.string.login_button), ((TextView) login.findViewById(R.id.tv_log_in_button)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsReplacedByMail() {
        String email = register(1, "secret123");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Prefixing the real email gives an address with no account, so the forgot-password tap
        // must report no account.
        type(login, R.id.et_email, "nobody" + email);
        login.findViewById(R.id.tv_forgot_password).performClick();
        await(() -> login.getString(R.string.error_login_no_account).equals(snackbar(login)));
        type(login, R.id.et_email, email);
        login.findViewById(R.id.tv_forgot_password).performClick();
        await(() -> login.getString(R.string.login_new_password_sent).equals(snackbar(login)));
        // The new password is the mail's last space-separated word. Logging in with it proves the
        // password was replaced.
        String mail = backend().lastMail(email);
        logIn(email, mail.substring(mail.lastIndexOf(' ') + 1));
        assertNotNull(new AppPreferences().getTokenAccess());
    }

    @Test
    public void signUpLinkSwapsLoginForSignUp() {
        backend();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The link starts SignUp and finishes Login, which is why isFinishing is checked.
        login.findViewById(R.id.tv_sign_up_here).performClick();
        follow(SignUp.class);
        assertTrue(login.isFinishing());
    }

    /** Taps the log-in button and waits for the message. */
    private static void logInShows(Login login, int message) {
        login.findViewById(R.id.tv_log_in_button).performClick();
        // The wait ends only when the snackbar shows exactly this message, so a leftover snackbar
        // from the previous tap with another text does not pass.
        await(() -> login.getString(message).equals(snackbar(login)));
    }
}
