/*
 * Drives a new sitter's first screens under Robolectric against the test backend. One test goes
 * the whole way: a newly registered, logged-in sitter goes from MainActivity through WelcomeScreen
 * to SignUp2, fills it in and reaches Home, and the saved profile is then read back from the
 * server. Other tests open SignUp2 directly to check each refusal in turn, the bank terms and
 * account number check, a tap made before the profile has loaded, and a denied location
 * permission; one more checks that WaitingForInterview leads to Login. Every tap goes through the
 * local click helper so the main looper runs between taps, and the one test that pauses frames
 * relies on the @After method to unpause them.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.denyLocation;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.me;
import static es.solnobex.kidsitt.TestSupport.pickPlace;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.shows;
import static es.solnobex.kidsitt.TestSupport.texts;
import static es.solnobex.kidsitt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.BankAccount;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sitter onboarding: WelcomeScreen, SignUp2 (profile, place picker, birth year, bank account),
 * WaitingForInterview.
 */
@RunWith(RobolectricTestRunner.class)
public class SitterOnboardingTest {

    /** Frames come with the clock again for the tests that follow in this JVM. */
    @After
    public void framesMoveTheClockAgain() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void newSitterFillsInHerProfileAndReachesHome() {
        // WelcomeScreen's confetti never ends: frames wait for the clock instead of moving it.
        ShadowChoreographer.setPaused(true);
        // Type 0 registers a sitter: the backend accepts only 0 or 1 and treats the accounts of
        // type 0 as sitters.
        logIn(register(0, "secret123"), "secret123");
        Robolectric.buildActivity(MainActivity.class).setup();
        click(follow(WelcomeScreen.class).findViewById(R.id.tv_continue_btn));
        SignUp2 form = follow(SignUp2.class);
        // The form saves onto the user it loads first.
        await(() -> form.currentUser != null);
        type(form, R.id.name, "Eva");
        type(form, R.id.surname, "Ruiz");
        type(form, R.id.et_description, "Cuido niños desde hace años");
        pickPlace(form, R.id.location, 40.4168, -3.7038);
        click(form.findViewById(R.id.et_year));
        // Tapping tv_set keeps the year dialog's preset year, and the age assertion below expects
        // it to be sixteen years before the current one, since age holds a birth year rather than
        // an age.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_set));

        click(form.findViewById(R.id.tv_continue_btn));
        follow(Home.class);
        User me = me();
        assertEquals("Eva", me.getFirst_name());
        assertEquals("Ruiz", me.getLast_name());
        // address keeps the picked coordinates as given, "lat,lng", while address_text holds them
        // with five decimals and a comma and space, so 40.4168 becomes 40.41680.
        assertEquals("40.4168,-3.7038", me.getAddress());
        assertEquals("40.41680, -3.70380", me.getAddress_text());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 16, me.getAge());
        assertEquals("Cuido niños desde hace años", me.getDescription());
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessage() {
        logIn(register(0, "secret123"), "secret123");
        SignUp2 form = Robolectric.buildActivity(SignUp2.class).setup().get();
        await(() -> form.currentUser != null);
        View next = form.findViewById(R.id.tv_continue_btn);

        // Each round fills one more field, so the message shown is always for the first field
        // still missing, in the order name, surname, location, year.
        click(next);
        await(() -> shows(form, R.string.error_no_name));
        type(form, R.id.name, "Eva");
        click(next);
        await(() -> shows(form, R.string.error_no_surname));
        type(form, R.id.surname, "Ruiz");
        click(next);
        await(() -> shows(form, R.string.error_no_location));
        // Typed text with no picked place is enough to pass the location check, since the next
        // complaint is about the year.
        type(form, R.id.location, "Calle Mayor 1");
        click(next);
        await(() -> shows(form, R.string.error_no_year));

        // No screen was started, and the server still holds the empty first name that registration
        // stores for a field it was not given, so nothing was saved.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", me().getFirst_name());
    }

    @Test
    public void aBankAccountNeedsTheTermsAndAValidNumber() {
        logIn(register(0, "secret123"), "secret123");
        SignUp2 form = Robolectric.buildActivity(SignUp2.class).setup().get();
        await(() -> form.currentUser != null);
        type(form, R.id.name, "Eva");
        type(form, R.id.surname, "Ruiz");
        type(form, R.id.location, "Calle Mayor 1");
        type(form, R.id.et_year, "1995");
        View next = form.findViewById(R.id.tv_continue_btn);

        // An account number makes the terms block appear, and continuing before its checkbox is
        // ticked brings up a dialog with the payment terms message instead of saving.
        type(form, R.id.bank_account_number, "ES9121000418450200051332");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_termsAndConditions).getVisibility());
        click(next);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(form.getString(R.string.error_stripe_terms_conditions)));

        click(form.findViewById(R.id.chx_acp_termsAndConditions));
        // This number fails the server's mod-97 check: moving ES00 to the end and turning letters
        // into numbers gives 142800, and 142800 mod 97 is 16, not 1, so the form shows
        // error_bank_unknown and does not move on.
        type(form, R.id.bank_account_number, "ES0000000000000000000000");
        click(next);
        await(() -> shows(form, R.string.error_bank_unknown));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A number that passes the check; the server keeps its last four characters, which are
        // read back below.
        type(form, R.id.bank_account_number, "ES9121000418450200051332");
        click(next);
        follow(Home.class);
        BankAccount[] bank = new BankAccount[1];
        // bankAccount answers through a callback, so the one-element array carries the account out
        // of the lambda, and await polls until it is set.
        DataManager.getDataSource().bankAccount((account, code) -> bank[0] = account);
        await(() -> bank[0] != null);
        assertEquals("1332", bank[0].getLast4());
    }

    @Test
    public void continueTappedBeforeTheProfileHasComeIsIgnored() {
        logIn(register(0, "secret123"), "secret123");
        SignUp2 form;
        // The Backend locks itself around each request it handles, so while this block holds
        // backend()'s lock the profile load gets no answer, and the filled-in form's continue tap
        // comes while currentUser is still null.
        synchronized (backend()) {
            form = Robolectric.buildActivity(SignUp2.class).setup().get();
            type(form, R.id.name, "Eva");
            type(form, R.id.surname, "Ruiz");
            type(form, R.id.location, "Calle Mayor 1");
            type(form, R.id.et_year, "1995");
            click(form.findViewById(R.id.tv_continue_btn));
        }
        await(() -> form.currentUser != null);
        // The early tap must have been dropped: the form is still open, and only the second tap,
        // made after loading, saves and leads to Home.
        assertFalse(form.isFinishing());
        click(form.findViewById(R.id.tv_continue_btn));
        follow(Home.class);
        assertEquals("Eva", me().getFirst_name());
    }

    @Test
    public void aRefusedLocationIsAskedAgainAndLeavesTheFieldEnabled() {
        logIn(register(0, "secret123"), "secret123");
        SignUp2 form = Robolectric.buildActivity(SignUp2.class).setup().get();
        // After the permission is refused, the field must stay enabled so the sitter can still
        // type a place.
        denyLocation(form, R.id.location);
        assertTrue(form.findViewById(R.id.location).isEnabled());
    }

    @Test
    public void waitingForTheInterviewLeadsToLogin() {
        // No login is needed for this screen; its contact button closes it and opens Login.
        WaitingForInterview waiting = Robolectric.buildActivity(WaitingForInterview.class).setup().get();
        click(waiting.findViewById(R.id.tv_contact_btn));
        assertTrue(waiting.isFinishing());
        follow(Login.class);
    }

    /**
     * Clicks and lets a few frames pass: Butterknife takes one click until the main thread has
     * run, which waits for the next frame.
     */
    private static void click(View view) {
        view.performClick();
        // With frames paused, idleFor moves the main looper's clock 50 ms ahead and runs whatever
        // falls due in that time, including the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
