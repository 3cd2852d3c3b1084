/*
 * Drives the sitter's Home activity under Robolectric against the test backend, with choreographer
 * frames paused during each test. Helpers create a sitter and a parent named Ana Pérez, have Ana
 * ask for 18:00 to 21:00 jobs some days ahead and book them, and end each step with the sitter
 * logged in. The scenarios open Home directly, through MainActivity, or with push-message extras.
 * Dialogs are found by walking the visible text views of each shown one. ShadowDialog.reset() runs
 * before every check that no dialog appears, so dialogs of earlier activities never count. Backend
 * state is read back through DataManager callbacks, awaited until they answer.
 */
package es.solnobex.kidsitt.ui.sitter_home_notifications;

import static es.solnobex.kidsitt.TestSupport.acceptAndBook;
import static es.solnobex.kidsitt.TestSupport.ask;
import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.shown;
import static es.solnobex.kidsitt.TestSupport.text;
import static es.solnobex.kidsitt.TestSupport.upcoming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.sitter_my_jobs.UpcomingDetails;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sitter home: the upcoming jobs and their details, the dialogs that push messages open, the
 * payment terms question and the notifications reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class SitterHomeTest {

    /**
     * Set by sitter() and read by offer() and book(). parentEmail stays null until the first offer
     * registers Ana. JUnit makes a new instance per test, so each test gets its own sitter and
     * parent.
     */
    private String sitterEmail;
    private String parentEmail;
    private int sitterId;

    @Before
    public void framesWaitForTheClock() {
        // With frames paused, frame callbacks wait for the looper clock to move rather than
        // running at once. settle() and await give them that time.
        ShadowChoreographer.setPaused(true);
    }

    /** Frames come with the clock again for the tests that follow in this JVM. */
    @After
    public void framesMoveTheClockAgain() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void sitterOpensHerBookedJobAndCancelsIt() {
        sitter();
        book(offer(3));
        // MainActivity sends the logged-in sitter on to Home, which follow() returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        Home home = follow(Home.class);
        RecyclerView list = home.findViewById(R.id.rv_Home);
        // The list holds one row: the job booked three days ahead.
        await(() -> list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.appointment_name);
        assertEquals("Ana Pérez", name.getText().toString());

        click(list.getChildAt(0));
        await(() -> shown(home) instanceof UpcomingDetails);
        assertEquals("Ana Pérez", text(home, R.id.tv_detail_name));
        click(home.findViewById(R.id.tv_cancel_appointment_btn));
        // The confirmation is found by its text. Its positive button sends the cancel, after which
        // MyHome shows its empty-state text and the backend has no upcoming job.
        Dialog confirm = dialogSaying(home.getString(R.string.summary_confirm_remove));
        click(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));

        await(() -> shown(home) instanceof MyHome
                && home.findViewById(R.id.tv_no_upcommingAppointments) != null
                && home.findViewById(R.id.tv_no_upcommingAppointments).getVisibility() == View.VISIBLE);
        assertTrue(upcoming().isEmpty());
    }

    @Test
    public void paymentTermsAreAskedUntilTheSitterAcceptsThem() {
        sitter();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The terms dialog is a platform android.app.AlertDialog, unlike the androidx dialogs
        // elsewhere, so its casts differ.
        Dialog terms = dialogSaying(home.getString(R.string.old_sitters_stripe_terms_conditions));
        // Back does not dismiss it. Refusing stores false, and a new Home asks again until the
        // positive button stores true.
        terms.onBackPressed();
        assertTrue(terms.isShowing());
        click(((android.app.AlertDialog) terms).getButton(DialogInterface.BUTTON_NEGATIVE));
        await(() -> Boolean.FALSE.equals(termsAccepted()));

        home = Robolectric.buildActivity(Home.class).setup().get();
        terms = dialogSaying(home.getString(R.string.old_sitters_stripe_terms_conditions));
        click(((android.app.AlertDialog) terms).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> Boolean.TRUE.equals(termsAccepted()));

        // Once the terms are accepted, a new Home shows no dialog at all. reset() first drops the
        // earlier activities' dialogs so getLatestDialog() can only see new ones.
        ShadowDialog.reset();
        Robolectric.buildActivity(Home.class).setup();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushCodesOpenTheirDialogs() {
        sitter();
        // A job booked two days ahead feeds the next-appointment text, and a request four days
        // ahead feeds the new-request text.
        book(offer(2));
        offer(4);

        // With code 1002, the dialog shows the pushed message as given.
        ActivityController<Home> cancelled = push(1002, "Ana ha cancelado la cita del viernes");
        dialogSaying("Ana ha cancelado la cita del viernes");
        // Back to the app later: the message was seen and is not shown again.
        ShadowDialog.reset();
        // The full pause, stop, restart cycle stands for leaving the app and coming back. After it
        // no dialog may appear, even after settling.
        cancelled.pause().stop().restart().start().resume();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Code 1000 with no message builds its text from the template, the booked job's day as
        // day(2) gives it, and Ana's name.
        Home next = push(1000, null).get();
        dialogSaying(Validator.composeString(next.getString(R.string.utils_next_appointment),
                day(2), "Ana Pérez"));

        // Code 1001 asks about the request four days ahead. Accepting must show a text starting
        // with the request-accepted string, and the first result of pending page 1 must then have
        // my_status 1.
        Home asked = push(1001, null).get();
        Dialog request = dialogSaying(Validator.composeString(asked.getString(R.string.utils_new_request),
                "Ana Pérez", day(4)));
        click(((AlertDialog) request).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> startsWith(asked.getWindow().getDecorView(),
                asked.getString(R.string.utils_request_accepted)));
        Appointment[] pending = new Appointment[1];
        // The callback fills the array so the wait can see the first result of page 1.
        DataManager.getDataSource().pending(1, pager -> pending[0] = pager.getResults().get(0));
        await(() -> pending[0] != null);
        assertEquals(1, pending[0].getMy_status());
    }

    @Test
    public void notificationsReminderWhileTheyAreOffAtMostOnceAWeek() {
        sitter();
        Robolectric.buildActivity(Home.class).setup();
        settle();
        // anyDialogSaying checks only once, so settle() runs first. With notifications left as
        // they are, no reminder shows.
        assertFalse(anyDialogSaying(R.string.utils_notifications_reminder));

        // Turning notifications off in the shadow NotificationManager makes the next Home show the
        // reminder. Its negative button stores a last-try time above zero, and a Home started
        // right after shows none.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Dialog reminder = dialogSaying(home.getString(R.string.utils_notifications_reminder));
        click(((AlertDialog) reminder).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(new AppPreferences().getLastTry() > 0);

        ShadowDialog.reset();
        Robolectric.buildActivity(Home.class).setup();
        settle();
        assertFalse(anyDialogSaying(R.string.utils_notifications_reminder));
    }

    // ---------------------------------------------------------------- people and jobs

    /** A new sitter with a name (parents only find named sitters), logged in. */
    private void sitter() {
        // The id returned by patchMe is the sitter that Ana's requests are sent to.
        sitterEmail = register(0, "secret123");
        logIn(sitterEmail, "secret123");
        sitterId = patchMe(patch -> {
            patch.setFirst_name("Eva");
            patch.setLast_name("Ruiz");
        }).getId();
    }

    /**
     * Ana, a parent, asks the sitter for a job, 18:00 to 21:00 in so many days; leaves the sitter
     * logged in.
     */
    private int offer(int inDays) {
        // Ana is registered and named on the first call only; later calls just log her in to ask.
        if (parentEmail == null) {
            parentEmail = register(1, "secret123");
            logIn(parentEmail, "secret123");
            patchMe(patch -> {
                patch.setFirst_name("Ana");
                patch.setLast_name("Pérez");
            });
        }
        logIn(parentEmail, "secret123");
        // The date is today plus inDays in ISO form. ask returns the new job's id.
        int id = ask(LocalDate.now().plusDays(inDays).toString(), "18:00", "21:00", "", sitterId);
        logIn(sitterEmail, "secret123");
        return id;
    }

    /** The sitter accepts the job and Ana books her; leaves the sitter logged in. */
    private void book(int id) {
        // acceptAndBook is given both accounts; logging the sitter in afterwards restores the
        // session the tests expect.
        acceptAndBook(id, sitterEmail, sitterId, parentEmail);
        logIn(sitterEmail, "secret123");
    }

    /** Home as MainActivity opens it from a push message. */
    private static ActivityController<Home> push(int code, String message) {
        // The reset makes dialogSaying find only dialogs of this new Home. The user extra is
        // always null, and so is the message when none is given.
        ShadowDialog.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home.class);
        intent.putExtra("code", code);
        intent.putExtra("user", (String) null);
        intent.putExtra("message", message);
        return Robolectric.buildActivity(Home.class, intent).setup();
    }

    /** "7 mar., 18:00 - 21:00" for the job in so many days, as the dialogs tell it. */
    private static String day(int inDays) {
        // getShortMonthForInt takes a zero-based month, so March, month value 3, is passed as 2.
        // The hours match those offer() asks for.
        LocalDate date = LocalDate.now().plusDays(inDays);
        return date.getDayOfMonth() + " " + Utils.getShortMonthForInt(date.getMonthValue() - 1)
                + ", 18:00 - 21:00";
    }

    private static Boolean termsAccepted() {
        // acceptStripe is called with null, and the callback's first argument is taken as the
        // stored answer. The wait ends only on a non-null value, so a null answer would keep it
        // waiting.
        Object[] answer = new Object[1];
        DataManager.getDataSource().acceptStripe(null, (accepted, code) -> answer[0] = accepted);
        await(() -> answer[0] != null);
        return (Boolean) answer[0];
    }

    // ---------------------------------------------------------------- screen

    /** Clicks and lets a few frames pass (Butterknife takes one click per turn of the main thread). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    /** Lets half a second of the app's time pass, with the backend's answers. */
    private static void settle() {
        // The end is measured in wall-clock time and polled through await until 500 ms have
        // passed.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Waits for a showing dialog with a text that starts with the given one. */
    private static Dialog dialogSaying(String text) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            // Every shown dialog is scanned on each poll. If several match, the last one in shown
            // order is kept, and once found it stays found.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && startsWith(dialog.getWindow().getDecorView(), text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean anyDialogSaying(int text) {
        String wanted = RuntimeEnvironment.getApplication().getString(text);
        // A single check with no waiting, so callers settle first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && startsWith(dialog.getWindow().getDecorView(), wanted)) {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWith(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree: nothing under it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The walk is depth-first. A text view matches when its text starts with the wanted one; a
        // group matches as soon as any child does.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (startsWith(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
