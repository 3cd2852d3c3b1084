/*
 * Drives MainParentHome, the parent home activity, under Robolectric against a backend that
 * TestSupport helpers fill with accounts and booked appointments. Setup order matters: the sitter
 * is registered and patched first, then the parent logs in, so the booking is made as the parent.
 * One test follows a single upcoming appointment from its list row into its details, across a
 * recreation, and through both answers of the cancel dialog. Another watches the empty-list
 * message and a spacer's height across resumes and a booking. The last checks which fragment the
 * start extras select and that a recreation keeps the chosen tab.
 */
package es.solnobex.kidsitt.ui.parent_home;

import static es.solnobex.kidsitt.TestSupport.acceptAndBook;
import static es.solnobex.kidsitt.TestSupport.ask;
import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.click;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.row;
import static es.solnobex.kidsitt.TestSupport.settle;
import static es.solnobex.kidsitt.TestSupport.shown;
import static es.solnobex.kidsitt.TestSupport.turn;
import static es.solnobex.kidsitt.TestSupport.upcoming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent_my_babysitters.BabySitter;
import es.solnobex.kidsitt.ui.parent_my_babysitters.UpcomingAppointmentParent;
import es.solnobex.kidsitt.ui.parent_settings.ParentSettings;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: the parent home lists the upcoming appointments; one opens in its details, and its
 * cancel button asks before the appointment is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest {

    /**
     * Every account in this class shares this password, so each logIn right after register reuses
     * it.
     */
    private static final String PASSWORD = "secret123";

    @Test
    public void upcomingAppointmentIsListedOpenedAndCancelledAfterAsking() {
        // The sitter is made first because sitter() logs the sitter in; the parent's login then
        // makes the later calls act as the parent.
        User sitter = sitter("Marta");
        String parent = register(1, PASSWORD);
        logIn(parent, PASSWORD);
        // The parent's coordinates are one hundredth of a degree from the sitter's "40.42,-3.71"
        // on each axis.
        patchMe(p -> p.setAddress("40.41,-3.70"));
        // create returns the request id, and acceptAndBook takes it with the sitter's email and id
        // and the parent's email.
        acceptAndBook(create(sitter.getId()), sitter.getEmail(), sitter.getId(), parent);

        // The activity is built only after the booking, so its first load already holds the
        // appointment, and row 0 is the only row.
        MainParentHome list = Robolectric.buildActivity(MainParentHome.class).setup().get();
        View card = row(list.findViewById(R.id.rv_Home), 0);
        assertEquals("Marta", ((TextView) card.findViewById(R.id.appointment_name)).getText().toString());
        card.performClick();
        // The click's effect can land later, so await polls until the details fragment is the one
        // shown.
        await(() -> shown(list) instanceof UpcomingAppointmentParent);
        // The device turned shows the same appointment.
        MainParentHome home = turn(list);
        assertTrue(shown(home) instanceof UpcomingAppointmentParent);

        // The cancel button asks first: "no" keeps the appointment.
        home.findViewById(R.id.tv_cancel_appointment_btn).performClick();
        // The reference to this first dialog is kept so that the final check can see it is still
        // closed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_btn_no_dialog_cancel_appointment).performClick();
        assertFalse(ask.isShowing());
        // Answering "no" leaves exactly one upcoming appointment in the backend.
        assertEquals(1, upcoming().size());

        home.findViewById(R.id.tv_cancel_appointment_btn).performClick();
        // The second press opens a new dialog, so it is fetched again from ShadowDialog before
        // "yes" is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_yes_dialog_cancel_appointment).performClick();
        await(() -> shown(home) instanceof ParentHome);
        assertFalse(ask.isShowing());
        // After "yes" the screen returns to ParentHome and the backend lists no upcoming
        // appointment.
        assertTrue(upcoming().isEmpty());
    }

    @Test
    public void withNoUpcomingAppointmentsTheHomeSaysSoUntilOneIsBooked() {
        User sitter = sitter("Marta");
        String parent = register(1, PASSWORD);
        logIn(parent, PASSWORD);
        ActivityController<MainParentHome> controller;
        int layoutHeight;
        // The block holds the monitor of the object backend() returns, so code synchronizing on
        // that object waits; layoutHeight is read before that code runs and is the baseline a
        // filled list must return to.
        synchronized (backend()) {
            controller = Robolectric.buildActivity(MainParentHome.class).setup();
            layoutHeight = controller.get().findViewById(R.id.view).getLayoutParams().height;
        }
        MainParentHome home = controller.get();
        // settle lets the pending load finish before the empty state is checked.
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_upcommingAppointments).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv_Home).getVisibility());
        // The spacer that fills the empty list's place grows no further on a resume.
        int emptyHeight = home.findViewById(R.id.view).getLayoutParams().height;
        // pause().resume() runs the resume work a second time on the same empty list.
        controller.pause().resume();
        settle();
        assertEquals(emptyHeight, home.findViewById(R.id.view).getLayoutParams().height);

        acceptAndBook(create(sitter.getId()), sitter.getEmail(), sitter.getId(), parent);
        // The booking happens while the activity is alive; only the resume makes the screen
        // reload.
        controller.pause().resume();
        await(() -> home.findViewById(R.id.rv_Home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_upcommingAppointments).getVisibility());
        // With a row shown, the spacer is back at the height it had before the empty result.
        assertEquals(layoutHeight, home.findViewById(R.id.view).getLayoutParams().height);
    }

    @Test
    public void theStartExtrasChooseTheFirstTab() {
        logIn(register(1, PASSWORD), PASSWORD);
        // No extras give ParentHome, settings=true gives ParentSettings, settings=false gives
        // BabySitter, and a code of 1003 alone also gives BabySitter.
        assertEquals(ParentHome.class, tab(new Intent()).getClass());
        assertEquals(ParentSettings.class, tab(new Intent().putExtra("settings", true)).getClass());
        assertEquals(BabySitter.class, tab(new Intent().putExtra("settings", false)).getClass());
        assertEquals(BabySitter.class, tab(new Intent().putExtra("code", 1003)).getClass());

        // A recreated home (the device turned) keeps the tab that the user chose.
        ActivityController<MainParentHome> controller = Robolectric.buildActivity(MainParentHome.class).setup();
        click(controller.get().findViewById(R.id.navigation_settings));
        // recreate() destroys this activity and builds a new one, so the checks below read the new
        // instance.
        MainParentHome again = controller.recreate().get();
        assertTrue(shown(again) instanceof ParentSettings);
        assertEquals(R.id.navigation_settings, ((BottomNavigationView) again.findViewById(R.id.navigation)).getSelectedItemId());
    }

    /** The fragment that MainParentHome shows when started with these extras. */
    private static Fragment tab(Intent extras) {
        // The extras are copied onto an explicit intent for MainParentHome, and setup() runs the
        // full start lifecycle before shown reads the visible fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainParentHome.class).putExtras(extras);
        return shown(Robolectric.buildActivity(MainParentHome.class, intent).setup().get());
    }

    /** A sitter with a profile near the parent; the sitter's tokens stay stored. */
    private static User sitter(String name) {
        // register takes 0 for every sitter and 1 for every parent in these tests.
        logIn(register(0, PASSWORD), PASSWORD);
        return patchMe(p -> {
            p.setFirst_name(name);
            p.setPrice(12);
            p.setAge(1998);
            p.setAddress("40.42,-3.71");
        });
    }

    /** Asks the sitter for tomorrow, 10:00 to 13:00, as the logged-in parent. */
    private static int create(int sitter) {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, and the day after the current clock
        // keeps the appointment upcoming whenever the test runs; the note argument is empty.
        return ask(LocalDate.now().plusDays(1).toString(), "10:00", "13:00", "", sitter);
    }
}
