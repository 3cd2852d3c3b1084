/*
 * Drives the SignUp activity, whose switch chooses between parent and sitter and whose terms
 * checkbox must be ticked. Its fields are email, password and, for sitters only, phone. The form
 * helper waits for the version check to wire the form before any tap. Tests then fill the fields,
 * tap sign-up, and either follow the next activity or wait for a snackbar message. Results are
 * checked against the profile from me, the next started activity, or a later password grant.
 */
package es.solnobex.kidsitt.ui;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.email;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.me;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.backend.Backend;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent_login_register.ContactInfo;
import es.solnobex.kidsitt.ui.sitter_register_login.WaitingForInterview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up: parents and sitters register; the form and the backend refuse bad data.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void parentRegistersIsLoggedInAndGoesOnToContactInfo() {
        String email = email("ana");
        SignUp signUp = form();
        // The form starts on sitter with the phone shown, so one tap switches it to parent.
        signUp.findViewById(R.id.vsMySwitch).performClick();
        fill(signUp, email, "secret123", "");
        signUp.findViewById(R.id.chx_acp_termsAndConditions).performClick();
        signUp.findViewById(R.id.tv_sign_up_button).performClick();
        // Registering a parent logs it in and lands on ContactInfo, so me can be read straight
        // away, and type 1 marks a parent.
        follow(ContactInfo.class);
        User me = me();
        assertEquals(email, me.getEmail());
        assertEquals(1, me.getType());
    }

    @Test
    public void switchAsksSittersForAPhoneAndRegistersThemToWait() {
        String email = email("luis");
        SignUp signUp = form();
        // The phone's visibility follows the switch: visible for sitters and invisible for
        // parents. After two taps the form is back on sitter.
        View phone = signUp.findViewById(R.id.et_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        signUp.findViewById(R.id.vsMySwitch).performClick();
        assertEquals(View.INVISIBLE, phone.getVisibility());
        signUp.findViewById(R.id.vsMySwitch).performClick();
        assertEquals(View.VISIBLE, phone.getVisibility());
        fill(signUp, email, "secret123", "612345678");
        signUp.findViewById(R.id.chx_acp_termsAndConditions).performClick();
        signUp.findViewById(R.id.tv_sign_up_button).performClick();
        // Sitters go to WaitingForInterview instead. The test then logs in with the password
        // before reading the profile, to check the saved type and phone.
        follow(WaitingForInterview.class);
        logIn(email, "secret123");
        User me = me();
        assertEquals(0, me.getType());
        assertEquals("612345678", me.getPhone());
    }

    @Test
    public void serverRefusalsAreShownPerField() {
        // Makes an existing account whose email is reused below.
        String used = register(1, "secret123");
        SignUp signUp = form();
        signUp.findViewById(R.id.vsMySwitch).performClick();
        signUp.findViewById(R.id.chx_acp_termsAndConditions).performClick();
        // The email doubles as the username, which the backend names first
        fill(signUp, used, "secret123", "");
        signUpShows(signUp, R.string.error_username_already_exists);
        // This uses a fresh email but a five-character password. The message is
        // error_short_password, a different resource from the form's own error_password_short.
        fill(signUp, email("ana"), "short", "");
        signUpShows(signUp, R.string.error_short_password);
        // Neither refusal started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void formRefusesBadFieldsBeforeAnyCall() {
        String email = email("luis");
        SignUp signUp = form();
        // Every field is valid but the terms box is not yet ticked, so the terms message comes
        // first.
        fill(signUp, email, "secret123", "612345678");
        signUpShows(signUp, R.string.error_terms_and_conditions_not_accepted);
        signUp.findViewById(R.id.chx_acp_termsAndConditions).performClick();
        // With terms ticked, each later fill breaks exactly one field while the others stay valid,
        // so each message maps to one check.
        fill(signUp, "luis@", "secret123", "612345678");
        signUpShows(signUp, R.string.error_invalid_email);
        fill(signUp, email, "", "612345678");
        signUpShows(signUp, R.string.error_password_short);
        fill(signUp, email, "secret123", "phone");
        signUpShows(signUp, R.string.error_invalid_phone);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No account was made with that email
        int[] code = {0};
        RequestLogin login = new RequestLogin();
        login.setGrant_type("password");
        login.setUserName(email);
        login.setPassword("secret123");
        // code starts at 0, so any answer ends the wait. A 400 is the same answer the grant gives
        // for a wrong password.
        DataManager.getDataSource().authWithPassword(login, (token, answer) -> code[0] = answer);
        await(() -> code[0] != 0);
        assertEquals(400, code[0]);
    }

    @Test
    public void signUpTappedBeforeTheVersionCheckAnswersAsksForTheTerms() {
        Backend backend = backend();
        SignUp signUp;
        // Holding the backend's lock keeps the version check unanswered while the activity is
        // built and the button is tapped.
        synchronized (backend) {
            signUp = Robolectric.buildActivity(SignUp.class).setup().get();
            signUp.findViewById(R.id.tv_sign_up_button).performClick();
        }
        // Even though the tap came before the form was wired, the missing-terms message still has
        // to appear.
        await(() -> signUp.getString(R.string.error_terms_and_conditions_not_accepted).equals(snackbar(signUp)));
    }

    /** SignUp, once the version check has wired up its form. */
    private static SignUp form() {
        backend();
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // The form is treated as ready once the read-terms link has a click listener.
        await(() -> signUp.findViewById(R.id.tv_read_termsAndConditions).hasOnClickListeners());
        return signUp;
    }

    /**
     * All three fields are set on every call, so a value from an earlier fill never carries over.
     * Parents get an empty phone.
     */
    private static void fill(Activity activity, String email, String password, String phone) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
    }

    /** Taps the sign-up button and waits for the message. */
    private static void signUpShows(SignUp signUp, int message) {
        signUp.findViewById(R.id.tv_sign_up_button).performClick();
        // The wait needs the exact message, so an older snackbar with other text does not end it.
        await(() -> signUp.getString(message).equals(snackbar(signUp)));
    }
}
