/*
 * Drives the sitter's jobs tab in Home under Robolectric against the test backend: requests and
 * booked jobs on the first tab, finished jobs on the history tab. Helpers make a sitter charging
 * 10 an hour and a parent named Ana Pérez. They have Ana ask for 18:00 to 21:00 jobs with optional
 * to-dos, move those jobs on to booked or finished through the backend, and end each step with the
 * sitter logged in. Screens are opened by tapping list rows and waiting for the fragment in
 * frame_layout, and lists are measured by their adapters' item counts. Frames stay paused during
 * each test, so the local click() and settle() let the app run for 300 ms after each tap.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import static es.solnobex.kidsitt.TestSupport.acceptAndBook;
import static es.solnobex.kidsitt.TestSupport.ask;
import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.pending;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.row;
import static es.solnobex.kidsitt.TestSupport.snackbar;
import static es.solnobex.kidsitt.TestSupport.text;
import static es.solnobex.kidsitt.TestSupport.turn;
import static es.solnobex.kidsitt.TestSupport.upcoming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_login_register.AddChildInfo;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sitter's jobs tab: requests to answer, booked jobs to cancel (MyJobsUpcoming,
 * InvitationDetails, UpcomingDetails) and the history of finished jobs (MyJobsHistory,
 * LastAppointment).
 */
@RunWith(RobolectricTestRunner.class)
public class SitterJobsTest {

    /**
     * Set by sitter() and read by the job helpers. parentEmail stays null until the first offer
     * registers Ana; each test instance has its own pair.
     */
    private String sitterEmail;
    private String parentEmail;
    private int sitterId;

    @Before
    public void framesWaitForTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Frames come with the clock again for the tests that follow in this JVM. */
    @After
    public void framesMoveTheClockAgain() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void sitterAnswersHerRequestsAndCancelsABookedJob() {
        sitter();
        // Three jobs: a request in two days with three to-dos, a plain one in three days, and one
        // in five days with two to-dos that gets booked. That makes two requests and one upcoming
        // job.
        int first = offer(2, "1,2,3");
        offer(3);
        book(offer(5, "1,2"));
        Home home = jobsTab();
        await(() -> count(home, R.id.rv_jobs_pendent) == 2 && count(home, R.id.rv_jobs_upcoming) == 1);

        // The first request lays out three to-do rows, one per id in "1,2,3".
        open(home, R.id.rv_jobs_pendent, 0, InvitationDetails.class);
        await(() -> toDos(home) == 3);
        // Accepting shows a dialog with an OK text. The request stays listed, now with the
        // accepted icon VISIBLE, while the other row's icon is INVISIBLE.
        click(home.findViewById(R.id.tv_accept_appointment_btn));
        Dialog wait = dialogWith(R.id.text_ok);
        click(wait.findViewById(R.id.text_ok));
        await(() -> count(home, R.id.rv_jobs_pendent) == 2);
        RecyclerView requests = home.findViewById(R.id.rv_jobs_pendent);
        assertEquals(View.VISIBLE, row(requests, 0).findViewById(R.id.iv_accepted).getVisibility());
        assertEquals(View.INVISIBLE, row(requests, 1).findViewById(R.id.iv_accepted).getVisibility());

        // Declining the second request removes it, leaving one.
        open(home, R.id.rv_jobs_pendent, 1, InvitationDetails.class);
        click(home.findViewById(R.id.tv_decline_appointment_btn));
        await(() -> count(home, R.id.rv_jobs_pendent) == 1);

        // The booked job lays out its two to-dos. Cancelling it through the latest dialog's
        // positive button leaves the upcoming list on its empty-state text.
        open(home, R.id.rv_jobs_upcoming, 0, UpcomingDetails.class);
        await(() -> toDos(home) == 2);
        click(home.findViewById(R.id.tv_cancel_appointment_btn));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> home.findViewById(R.id.tv_no_upcomingAppointmets) != null
                && home.findViewById(R.id.tv_no_upcomingAppointmets).getVisibility() == View.VISIBLE);

        // In the backend only the accepted first request remains pending, with my_status 1, and
        // nothing is upcoming.
        List<Appointment> pending = pending();
        assertEquals(1, pending.size());
        assertEquals(first, pending.get(0).getId());
        assertEquals(1, pending.get(0).getMy_status());
        assertTrue(upcoming().isEmpty());
    }

    @Test
    public void invitationTellsTheFamilyAndAnAnsweredOneIsClosed() {
        sitter();
        offer(2);
        Home home = jobsTab();
        await(() -> count(home, R.id.rv_jobs_pendent) == 1);
        open(home, R.id.rv_jobs_pendent, 0, InvitationDetails.class);
        // Before Ana adds any family data, the details read "0 child no pets".
        assertEquals("0 child no pets", text(home, R.id.tv_family_details));
        assertEquals("Ana Pérez", text(home, R.id.tv_detail_name));
        click(home.findViewById(R.id.tv_accept_appointment_btn));
        click(dialogWith(R.id.text_ok).findViewById(R.id.text_ok));

        // The family now has two children and a dog.
        logIn(parentEmail, "secret123");
        // Birth years are the current year minus 5 and minus 3, so the details show ages 5 and 3
        // in the order added, followed by the dog label.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        child("Leo", year - 5);
        child("Mía", year - 3);
        int[] saved = new int[1];
        // The wait ends on a nonzero response code, so a code of 0 would never end it.
        DataManager.getDataSource().setPets("DOG", (s, code) -> saved[0] = code);
        await(() -> saved[0] != 0);
        logIn(sitterEmail, "secret123");

        Home again = jobsTab();
        await(() -> count(again, R.id.rv_jobs_pendent) == 1);
        open(again, R.id.rv_jobs_pendent, 0, InvitationDetails.class);
        assertEquals("2 children (5,3 years old), " + again.getString(R.string.choose_pets_dog),
                text(again, R.id.tv_family_details));
        // This request was accepted above, so both answer buttons are disabled when it is opened
        // again.
        assertFalse(again.findViewById(R.id.tv_accept_appointment_btn).isEnabled());
        assertFalse(again.findViewById(R.id.tv_decline_appointment_btn).isEnabled());

        // The children, with names and ages hidden until the job is booked.
        click(again.findViewById(R.id.tv_family_details));
        // Names show as "..." until the job is booked. Tapping a child still starts AddChildInfo,
        // with from set to "pending" and the child as a serializable extra.
        RecyclerView children = ShadowDialog.getLatestDialog().findViewById(R.id.rv_childs);
        await(() -> children.getChildCount() == 2);
        TextView name = children.getChildAt(0).findViewById(R.id.tv_nameYear_kid_item_yfd);
        assertEquals("...", name.getText().toString());
        click(children.getChildAt(0));
        Intent kid = shadowOf(again).getNextStartedActivity();
        assertEquals(AddChildInfo.class.getName(), kid.getComponent().getClassName());
        assertEquals("pending", kid.getStringExtra("from"));
        assertEquals("Leo", ((Child) kid.getSerializableExtra("kid")).getName());
    }

    @Test
    public void acceptingARequestTheParentHasCancelledSaysSo() {
        sitter();
        int id = offer(2);
        Home home = jobsTab();
        open(home, R.id.rv_jobs_pendent, 0, InvitationDetails.class);
        // Ana cancels the request while its details are open, so the screen still offers accept.
        logIn(parentEmail, "secret123");
        int[] cancelled = new int[1];
        DataManager.getDataSource().cancelAppointment(id, (s, code) -> cancelled[0] = code);
        await(() -> cancelled[0] != 0);
        logIn(sitterEmail, "secret123");

        // Accepting then shows the generic error snackbar and no dialog holding the OK text.
        click(home.findViewById(R.id.tv_accept_appointment_btn));
        await(() -> home.getString(R.string.error_unkown).equals(snackbar(home)));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.text_ok) != null));
    }

    @Test
    public void openJobsOutliveTurningTheDevice() {
        sitter();
        offer(2);
        // A request in two days and a job finished two days ago give one row on each tab.
        done(offer(-2));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // turn() rotates the device and returns the new Home, so every later lookup uses the
        // returned activity. The jobs item is clicked again after turning. Going back from details
        // opened before a turn must bring the list back with its row.
        click(home.findViewById(R.id.action_item2));
        home = turn(home);
        click(home.findViewById(R.id.action_item2));
        open(home, R.id.rv_jobs_pendent, 0, InvitationDetails.class);
        Home turned = turn(home);
        turned.onBackPressed();
        await(() -> count(turned, R.id.rv_jobs_pendent) == 1);

        // Tab 1 is the history; its finished job is opened, turned and closed the same way.
        click(((TabLayout) turned.findViewById(R.id.jobs_tab)).getTabAt(1).view);
        open(turned, R.id.rv_jobs_history, 0, LastAppointment.class);
        Home again = turn(turned);
        again.onBackPressed();
        await(() -> count(again, R.id.rv_jobs_history) == 1);
    }

    @Test
    public void requestsComeTenAPageAndScrollingToTheEndBringsTheNext() {
        sitter();
        // Eleven requests, on days 1 to 11. The first page shows 10, and scrolling to the bottom
        // brings the 11th.
        for (int day = 1; day <= 11; day++) {
            offer(day);
        }
        Home home = jobsTab();
        await(() -> count(home, R.id.rv_jobs_pendent) == 10);
        row(home.findViewById(R.id.rv_jobs_pendent), 9);
        NestedScrollView scroll = home.findViewById(R.id.nsc_scroll2);
        // Scrolling to the content's full height reaches the end of the NestedScrollView, which
        // brings the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        await(() -> count(home, R.id.rv_jobs_pendent) == 11);
    }

    @Test
    public void sitterLooksBackAtAFinishedJob() {
        sitter();
        // A job finished two days ago with two to-dos. 18:00 to 21:00 at 10 an hour comes to 30,
        // and the shown amount adds the stored fee.
        done(offer(-2, "1,2"));

        Home home = jobsTab();
        click(((TabLayout) home.findViewById(R.id.jobs_tab)).getTabAt(1).view);
        await(() -> count(home, R.id.rv_jobs_history) == 1);
        View row = ((RecyclerView) home.findViewById(R.id.rv_jobs_history)).getChildAt(0);
        assertEquals("Ana Pérez", ((TextView) row.findViewById(R.id.tv_parent_name)).getText().toString());
        assertEquals(home.getString(R.string.cash),
                ((TextView) row.findViewById(R.id.tv_payment_method)).getText().toString());
        // %.2f uses the default locale's decimal mark. With a fee of 2.5 and a dot as the mark,
        // for instance, the expected text is "32.50 €".
        String total = String.format("%.2f", 30 + new AppPreferences().getFee());
        assertEquals(total + " €",
                ((TextView) row.findViewById(R.id.tv_payment_amount)).getText().toString());

        open(home, R.id.rv_jobs_history, 0, LastAppointment.class);
        assertEquals("Ana Pérez", text(home, R.id.tv_detail_name));
        assertEquals(total + " €", text(home, R.id.tv_detail_cost));
        // The details lay out the two to-dos. The back button returns to the history list with its
        // one row.
        await(() -> toDos(home) == 2);
        click(home.findViewById(R.id.iv_back_btn));
        await(() -> count(home, R.id.rv_jobs_history) == 1);
    }

    @Test
    public void historyWithoutJobsSaysSoAndAFailedCallLeavesItAsItWas() {
        sitter();
        Home home = jobsTab();
        // With no finished jobs, the history shows its empty-state text.
        click(((TabLayout) home.findViewById(R.id.jobs_tab)).getTabAt(1).view);
        await(() -> home.findViewById(R.id.tv_no_lastAppointments) != null
                && home.findViewById(R.id.tv_no_lastAppointments).getVisibility() == View.VISIBLE);

        // Tokens the backend refuses: the history call fails and the list waits as it was.
        new AppPreferences().setTokenAccess("refused");
        new AppPreferences().setTokenRefresh("refused");
        // Leaving the tab and coming back makes the history load again. With that call failing,
        // the progress stays VISIBLE and the empty-state text stays GONE.
        click(((TabLayout) home.findViewById(R.id.jobs_tab)).getTabAt(0).view);
        click(((TabLayout) home.findViewById(R.id.jobs_tab)).getTabAt(1).view);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_lastAppointments).getVisibility());
    }

    @Test
    public void historyAsksForOnePageAtATime() {
        sitter();
        // Twenty-one finished jobs on past days 1 to 21: pages of 10 give 10 rows, then 20, then
        // 21.
        for (int day = 1; day <= 21; day++) {
            done(offer(-day));
        }
        Home home = jobsTab();
        click(((TabLayout) home.findViewById(R.id.jobs_tab)).getTabAt(1).view);
        await(() -> count(home, R.id.rv_jobs_history) == 10);
        RecyclerView list = home.findViewById(R.id.rv_jobs_history);
        NestedScrollView scroll = home.findViewById(R.id.nsc_scroll);
        row(list, 9);
        // The end is reached twice while the second page is on its way.
        synchronized (backend()) {
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            settle();
        }
        row(list, 19);
        settle();
        assertEquals(20, count(home, R.id.rv_jobs_history));
        // A later scroll to the end, with no page on its way, brings the last job.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        await(() -> count(home, R.id.rv_jobs_history) == 21);
    }

    // ---------------------------------------------------------------- people and jobs

    /** A new sitter with a name and an hourly price of 10 (parents only find named sitters). */
    private void sitter() {
        sitterEmail = register(0, "secret123");
        logIn(sitterEmail, "secret123");
        sitterId = patchMe(patch -> {
            patch.setFirst_name("Eva");
            patch.setLast_name("Ruiz");
            // At 10 an hour, a three-hour job costs 30.
            patch.setPrice(10);
        }).getId();
    }

    /**
     * Ana, a parent, asks the sitter for a job, 18:00 to 21:00 in so many days; leaves the sitter
     * logged in.
     */
    private int offer(int inDays) {
        // An empty to-do string asks for no to-dos.
        return offer(inDays, "");
    }

    /** As offer(inDays), with these to-dos (ids, comma-separated). */
    private int offer(int inDays, String todos) {
        // Ana is registered on the first offer only. From then on parentEmail marks her as made
        // for the rest of the test.
        if (parentEmail == null) {
            parentEmail = register(1, "secret123");
            logIn(parentEmail, "secret123");
            patchMe(patch -> {
                patch.setFirst_name("Ana");
                patch.setLast_name("Pérez");
            });
        }
        logIn(parentEmail, "secret123");
        // Negative inDays give past dates, which the history scenarios use for finished jobs.
        int id = ask(LocalDate.now().plusDays(inDays).toString(), "18:00", "21:00", todos, sitterId);
        logIn(sitterEmail, "secret123");
        return id;
    }

    /** The sitter accepts the job and Ana books her; leaves the sitter logged in. */
    private void book(int id) {
        acceptAndBook(id, sitterEmail, sitterId, parentEmail);
        logIn(sitterEmail, "secret123");
    }

    /** The sitter accepts the job, Ana books and then finishes it; leaves the sitter logged in. */
    private void done(int id) {
        acceptAndBook(id, sitterEmail, sitterId, parentEmail);
        int[] finished = new int[1];
        // The body is an empty Appointment. The wait ends on a nonzero code, so a code of 0 would
        // never end it.
        DataManager.getDataSource().finishAppointment(id, new Appointment(),
                (appointment, code) -> finished[0] = code);
        await(() -> finished[0] != 0);
        logIn(sitterEmail, "secret123");
    }

    private static void child(String name, int birth) {
        // birth holds a year, not a date; callers pass the current year minus the age.
        Child child = new Child();
        child.setName(name);
        child.setBirth(birth);
        Child[] made = new Child[1];
        // The wait ends when the added child comes back non-null.
        DataManager.getDataSource().addChild(child, (added, code) -> made[0] = added);
        await(() -> made[0] != null);
    }

    // ---------------------------------------------------------------- screen

    /** The app started as the sitter does (MainActivity to Home), on the jobs tab. */
    private static Home jobsTab() {
        // MainActivity sends the sitter on to Home. action_item2 switches to the jobs screen, and
        // the wait ends once MyJobs fills frame_layout.
        Robolectric.buildActivity(MainActivity.class).setup();
        Home home = follow(Home.class);
        click(home.findViewById(R.id.action_item2));
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MyJobs);
        return home;
    }

    /** Taps the row of the list and waits for the screen it opens. */
    private static void open(Home home, int list, int row, Class<? extends Fragment> screen) {
        RecyclerView rows = home.findViewById(list);
        // The row must be laid out as a child view, not merely held by the adapter, before it can
        // be clicked.
        await(() -> rows.getChildAt(row) != null);
        click(rows.getChildAt(row));
        await(() -> screen.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
    }

    /** The rows the list holds, -1 while it is not on screen. */
    private static int count(Home home, int list) {
        RecyclerView view = home.findViewById(list);
        // Returning -1 rather than 0 keeps a wait for an empty list from passing before the list
        // exists. Otherwise this is the adapter's item count, which includes rows not laid out
        // yet.
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** The to-do rows that the shown details have laid out. */
    private static int toDos(Home home) {
        // Counts laid-out children, so it reaches the to-do count only after layout, and it
        // expects the details to be on screen.
        return ((RecyclerView) home.findViewById(R.id.rv_appointment_to_do_list)).getChildCount();
    }

    private static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        // Only the latest dialog is checked; it must be showing and hold a view with that id.
        await(() -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0].isShowing()
                && found[0].findViewById(id) != null);
        return found[0];
    }

    /** Clicks and lets the app run a little (Butterknife takes one click per turn of the main thread). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void settle() {
        // 300 ms of wall-clock time, polled through await.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }
}
