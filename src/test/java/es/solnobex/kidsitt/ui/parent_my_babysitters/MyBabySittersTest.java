package es.solnobex.kidsitt.ui.parent_my_babysitters;

import static es.solnobex.kidsitt.TestSupport.ask;
import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.pending;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.row;
import static es.solnobex.kidsitt.TestSupport.shown;
import static es.solnobex.kidsitt.TestSupport.turn;
import static es.solnobex.kidsitt.TestSupport.upcoming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 12: the babysitters tab lists the upcoming and pending appointments; a pending one shows
 * who accepted, declined or has not answered, and the parent books one of them or cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBabySittersTest {

    /**
     * Every account in this class is registered and logged in with this one password, which is why
     * answer() can log a sitter in by email alone.
     */
    private static final String PASSWORD = "secret123";

    /**
     * Six sitters, two for each answer: Lucía and Luna accept, Marta and Mar decline, and Nora and
     * Olga never answer, so the summary reads 2, 2, 2.
     */
    @Test
    public void pendingRequestShowsTheAnswersAndOneAcceptedSitterIsBooked() {
        User lucia = sitter("Lucía");
        User marta = sitter("Marta");
        User nora = sitter("Nora");
        User luna = sitter("Luna");
        User mar = sitter("Mar");
        User olga = sitter("Olga");
        // The parent is created after the sitters, so it is logged in when create() asks, and
        // create() needs the sitters' ids.
        String parent = parent();
        int id = create(lucia, marta, nora, luna, mar, olga);
        answer(lucia, id, true);
        answer(marta, id, false);
        answer(luna, id, true);
        answer(mar, id, false);
        // answer() leaves the last sitter logged in, so the parent logs in again before the home
        // loads.
        logIn(parent, PASSWORD);

        MainParentHome home = babysittersTab();
        RecyclerView pending = home.findViewById(R.id.rv_babySitters_pendent);
        View request = row(pending, 0);
        // The summary text holds three "&" marks, filled in turn; every count here is two, so each
        // becomes "2".
        assertEquals(home.getString(R.string.ace_dec_pen).replaceFirst("&", "2").replaceFirst("&", "2").replaceFirst("&", "2"),
                ((TextView) request.findViewById(R.id.tv_ace_dec_pen_up_parent)).getText().toString());
        // Nothing is booked yet, so the empty text of the upcoming list shows next to the pending
        // request.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_upcommingAppointments).getVisibility());
        request.performClick();
        await(() -> shown(home) instanceof PendingAppointment);

        View accepted = row(home.findViewById(R.id.rv_acepteds_pa), 0);
        assertTrue(hasText(accepted, "Lucía"));
        assertTrue(hasText(row(home.findViewById(R.id.rv_declineds_pa), 0), "Marta"));
        assertTrue(hasText(row(home.findViewById(R.id.rv_pending_pa), 0), "Nora"));
        // Every sitter of each list is laid out, not only the rows that fit the screen.
        assertTrue(hasText(row(home.findViewById(R.id.rv_acepteds_pa), 1), "Luna"));
        assertTrue(hasText(row(home.findViewById(R.id.rv_declineds_pa), 1), "Mar"));
        assertTrue(hasText(row(home.findViewById(R.id.rv_pending_pa), 1), "Olga"));
        // A sitter who has not answered cannot be booked; her book button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(home.findViewById(R.id.rv_pending_pa), 0)
                .findViewById(R.id.tv_btn_book_pendingAppointment).getVisibility());

        // Booking asks for confirmation first; a second dialog then reports the result.
        accepted.findViewById(R.id.tv_btn_book_pendingAppointment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latest dialog is still the confirmation until the backend answers, so this waits for
        // the one that says book_booked.
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.book_booked)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Closing the result dialog starts a new home, which is followed here rather than reusing
        // the old one.
        MainParentHome again = follow(MainParentHome.class);
        View booked = row(again.findViewById(R.id.rv_babySitters_upcoming), 0);
        assertEquals("Lucía", ((TextView) booked.findViewById(R.id.appointment_name)).getText().toString());
        // The backend check: the booked appointment is Lucía's, and the request leaves the pending
        // list although Luna had accepted too.
        List<Appointment> upcoming = upcoming();
        assertEquals(lucia.getId(), upcoming.get(0).getSitter().getId());
        assertTrue(pending().isEmpty());

        booked.performClick();
        await(() -> shown(again) instanceof UpcomingAppointmentParent);
    }

    /**
     * One sitter who never answers; the request is cancelled from its detail and disappears from
     * both lists.
     */
    @Test
    public void aPendingRequestIsCancelledAfterAsking() {
        User lucia = sitter("Lucía");
        String parent = parent();
        create(lucia);
        logIn(parent, PASSWORD);

        MainParentHome list = babysittersTab();
        row(list.findViewById(R.id.rv_babySitters_pendent), 0).performClick();
        await(() -> shown(list) instanceof PendingAppointment);
        // The device turned shows the same request.
        MainParentHome home = turn(list);
        assertTrue(shown(home) instanceof PendingAppointment);
        // With nobody accepted, the accepted section is GONE once the turned screen has loaded the
        // request.
        await(() -> home.findViewById(R.id.ly_pa_acepted).getVisibility() == View.GONE);
        home.findViewById(R.id.tv_cancelAppointment_btn_pa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After the cancel is confirmed, the app opens a new home; both backend lists must then be
        // empty.
        follow(MainParentHome.class);
        assertTrue(pending().isEmpty());
        assertTrue(upcoming().isEmpty());
    }

    @Test
    public void theTabsShowTheUpcomingAndTheParentsHistory() {
        logIn(parent(), PASSWORD);
        MainParentHome home = babysittersTab();
        // Tab 0 holds the upcoming appointments and tab 1 the history.
        await(() -> inTab(home) instanceof MyBabySitterUpcoming);
        TabLayout tabs = home.findViewById(R.id.babySittersTab);
        tabs.getTabAt(1).select();
        await(() -> inTab(home) instanceof MyBabySittersHistory);
        tabs.getTabAt(0).select();
        await(() -> inTab(home) instanceof MyBabySitterUpcoming);

        // Back from a past appointment, the babysitters tab opens on its history.
        MainParentHome.toHistoryTabParent(home.getSupportFragmentManager().beginTransaction());
        // A different TabLayout instance shows that the tabs were rebuilt, not only reselected,
        // and that they came back on position 1.
        await(() -> inTab(home) instanceof MyBabySittersHistory && tabs != home.findViewById(R.id.babySittersTab)
                && ((TabLayout) home.findViewById(R.id.babySittersTab)).getSelectedTabPosition() == 1);
    }

    /**
     * setup() runs create, start and resume, so the views exist when this returns.
     */
    private static MainParentHome babysittersTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainParentHome.class).putExtra("settings", false);
        return Robolectric.buildActivity(MainParentHome.class, intent).setup().get();
    }

    /**
     * The fragment now placed in the container that the tabs switch.
     */
    private static Fragment inTab(FragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.babySitters_navegation);
    }

    /**
     * Depth-first over the whole view tree, so a row matches when any descendant contains the
     * text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A sitter with a profile near the parent. */
    private static User sitter(String name) {
        // patchMe edits the logged-in account, so each new sitter logs in first; the last sitter
        // stays logged in.
        logIn(register(0, PASSWORD), PASSWORD);
        return patchMe(p -> {
            p.setFirst_name(name);
            p.setPrice(12);
            p.setAge(1998);
            // 0.01 degrees from the parent's "41.38,2.16" in each coordinate.
            p.setAddress("41.39,2.17");
        });
    }

    /** A parent with an address, logged in (the location stored as MainActivity does); returns the email. */
    private static String parent() {
        String email = register(1, PASSWORD);
        logIn(email, PASSWORD);
        patchMe(p -> {
            p.setFirst_name("Ana");
            p.setAddress("41.38,2.16");
        });
        // patchMe only changes the account; the stored location the app reads is written here as
        // well.
        new AppPreferences().setLocation("41.38,2.16");
        return email;
    }

    /** Asks the sitters for tomorrow, 10:00 to 13:00, as the logged-in parent. */
    private static int create(User... sitters) {
        // ask takes boxed ids, so they are copied into an Integer array; it returns the id of the
        // new request.
        Integer[] ids = new Integer[sitters.length];
        for (int i = 0; i < sitters.length; i++) {
            ids[i] = sitters[i].getId();
        }
        return ask(LocalDate.now().plusDays(1).toString(), "10:00", "13:00", "", ids);
    }

    /** The sitter accepts or declines the offer, with the sitter's own tokens. */
    private static void answer(User sitter, int id, boolean accept) {
        // Accepting and declining act for the logged-in user, so the sitter logs in first and
        // stays logged in.
        logIn(sitter.getEmail(), PASSWORD);
        // A one-element array, because the callback cannot assign a local variable.
        boolean[] done = {false};
        if (accept) {
            DataManager.getDataSource().acceptAppointment(id, (s, code) -> done[0] = true);
        } else {
            DataManager.getDataSource().declineAppointment(id, (s, code) -> done[0] = true);
        }
        await(() -> done[0]);
    }
}
