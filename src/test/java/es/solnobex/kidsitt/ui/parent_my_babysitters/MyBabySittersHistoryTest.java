/*
 * Exercises the babysitters tab of MainParentHome on its history sub-tab: the past appointments,
 * the favourite sitters, one past appointment's details and its receipt. Every test starts with
 * finishedAppointment, which registers a sitter and a parent, books and finishes one appointment
 * as the parent, and leaves the parent logged in. historyTab then opens the screen and waits for
 * its progress bar to hide. Checks read the screen through texts and the backend through
 * favourites, history and upcoming. The last test clicks several actions while holding the
 * backend's lock, leaves the screen, and checks the favourite and the rating were still stored.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import static es.solnobex.kidsitt.TestSupport.acceptAndBook;
import static es.solnobex.kidsitt.TestSupport.ask;
import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.awaitText;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.click;
import static es.solnobex.kidsitt.TestSupport.texts;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.history;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.settle;
import static es.solnobex.kidsitt.TestSupport.shown;
import static es.solnobex.kidsitt.TestSupport.turn;
import static es.solnobex.kidsitt.TestSupport.upcoming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.ui.parent_home.PastAppointmentInfo;
import es.solnobex.kidsitt.ui.parent_home.ViewReceipts;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 13: the parent's history tab (past appointments, favourites), a past appointment's details
 * (rate, report, favourite) and its receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBabySittersHistoryTest {

    @Test
    public void pastAppointmentIsMadeFavouriteRatedAndItsReceiptShown() {
        User sitter = finishedAppointment("Lucia");
        MainParentHome list = historyTab();
        RecyclerView history = list.findViewById(R.id.rv_lastApo_history_babySitters);
        assertTrue(texts(history).contains("Lucia"));
        click(history.getChildAt(0));
        // The receipt button appears only once the past appointment's details are shown.
        await(() -> list.findViewById(R.id.tv_ViewRecipt_pastAppointment) != null);
        // The device turned shows the same past appointment.
        MainParentHome home = turn(list);
        assertTrue(shown(home) instanceof PastAppointmentInfo);
        // The parent registered no child, so the details read "0 children".
        assertTrue(texts(home.findViewById(R.id.frame_layout)).contains("0 children"));

        click(home.findViewById(R.id.rl_favourite));
        // After the tap, the favourite row's label switches to "Remove from favourites" and the
        // sitter heads the backend's favourites.
        await(() -> texts(home.findViewById(R.id.rl_favourite)).contains("Remove from favourites"));
        assertEquals(sitter.getId(), favourites().get(0).getId());

        click(home.findViewById(R.id.tv_rateAppo_pastAppointment));
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate.findViewById(R.id.img_greenFace));
        click(rate.findViewById(R.id.tv_rateThis));
        await(() -> !rate.isShowing());
        // The green face stores a rate of 2 on the only past appointment.
        assertEquals(2, history().get(0).getRate());

        click(home.findViewById(R.id.tv_ViewRecipt_pastAppointment));
        ViewReceipts receipt = follow(ViewReceipts.class);
        // 17:50 to 20:20 is 150 minutes, so the receipt gets hour 2 and minute 30.
        assertEquals(2, receipt.getIntent().getIntExtra("hour", -1));
        assertEquals(30, receipt.getIntent().getIntExtra("minute", -1));
        List<String> shown = texts(receipt.getWindow().getDecorView());
        // At 12 €/h, 2.5 h costs 30.00 €, shown with the "2:30 h" duration, the cash payment and
        // the parent's full name.
        assertTrue(shown.toString(), shown.contains("Lucia") && shown.contains("Ana Perez")
                && shown.contains("2:30 h") && shown.contains("30.00 €") && shown.contains("Cash"));
    }

    @Test
    public void favouriteIsRemovedThroughItsDialogAndTheListTellsWhenEmpty() {
        User sitter = finishedAppointment("Marta");
        int[] code = {0};
        // code is set to 1 in the callback whatever the result, so await only waits for the
        // answer.
        DataManager.getDataSource().favoriteSitter(sitter.getId(), s -> code[0] = 1);
        await(() -> code[0] != 0);
        MainParentHome home = historyTab();
        RecyclerView favourites = home.findViewById(R.id.rv_fav_babySitters_history);
        await(() -> favourites.getChildCount() > 0);
        assertTrue(texts(favourites).contains("Marta"));

        // The heart icon on a favourite row opens a confirmation that names the sitter.
        click(favourites.getChildAt(0).findViewById(R.id.fav_icon_photoFavBb));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Do you want to remove Marta from your favourites?"));
        click(dialog.findViewById(R.id.tv_btn_remove_dialog_removeFavBb));
        await(() -> !dialog.isShowing());
        assertTrue(favourites().isEmpty());
        // With the last favourite removed, the empty-list message shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_fav_babysitters).getVisibility());
    }

    @Test
    public void reportOpensAnEmailAboutTheSitterAndRatingWithoutAFaceSendsNothing() {
        User sitter = finishedAppointment("Sara");
        MainParentHome home = historyTab();
        click(((RecyclerView) home.findViewById(R.id.rv_lastApo_history_babySitters)).getChildAt(0));
        await(() -> home.findViewById(R.id.tv_reportBabySitter_pastAppointment) != null);

        click(home.findViewById(R.id.tv_rateAppo_pastAppointment));
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate.findViewById(R.id.tv_rateThis));
        // Pressing rate without a face leaves the dialog open, so it is dismissed by hand.
        assertTrue(rate.isShowing());
        rate.dismiss();

        click(home.findViewById(R.id.tv_reportBabySitter_pastAppointment));
        // Report asks first; the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(home, "Report sent");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SENDTO email,
        // whose text names the sitter's id.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("report babysitter no. " + sitter.getId()));
        // The rate is still -1, as the dismissed rating sent nothing.
        assertEquals(-1, history().get(0).getRate());
    }

    @Test
    public void answersThatComeAfterLeavingThePastAppointmentAreDropped() {
        User sitter = finishedAppointment("Eva");
        MainParentHome home = historyTab();
        click(((RecyclerView) home.findViewById(R.id.rv_lastApo_history_babySitters)).getChildAt(0));
        await(() -> home.findViewById(R.id.rl_favourite) != null);
        // All these clicks, ending with the back button, run while holding the monitor of the
        // object backend() returns, so code synchronizing on it waits until the screen has been
        // left.
        synchronized (backend()) {
            click(home.findViewById(R.id.tv_reportBabySitter_pastAppointment));
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            click(home.findViewById(R.id.tv_rateAppo_pastAppointment));
            Dialog rate = ShadowDialog.getLatestDialog();
            click(rate.findViewById(R.id.img_greenFace));
            click(rate.findViewById(R.id.tv_rateThis));
            rate.dismiss();
            click(home.findViewById(R.id.rl_favourite));
            click(home.findViewById(R.id.iv_back_btn));
        }
        // settle lets the held requests and their answers run after the lock is released.
        settle();
        assertEquals(sitter.getId(), favourites().get(0).getId());
        // The favourite and the rate of 2 reached the backend even though the screen was gone.
        assertEquals(2, history().get(0).getRate());
    }

    /** The parent home's babysitters tab, on its history tab, once the history has loaded. */
    private static MainParentHome historyTab() {
        MainParentHome home = Robolectric.buildActivity(MainParentHome.class).setup().get();
        click(home.findViewById(R.id.navigation_my_babysitters));
        await(() -> home.findViewById(R.id.babySittersTab) != null);
        // Tab index 1 is the history sub-tab.
        click(((TabLayout) home.findViewById(R.id.babySittersTab)).getTabAt(1).view);
        // progress_2 is null until the history fragment is inflated, so both checks are needed
        // before it counts as loaded.
        await(() -> home.findViewById(R.id.progress_2) != null
                && home.findViewById(R.id.progress_2).getVisibility() == View.GONE);
        return home;
    }

    private static List<User> favourites() {
        List<User> favourites = new ArrayList<>();
        boolean[] done = {false};
        // The callback fills the list and then raises done, which await polls for.
        DataManager.getDataSource().favoriteSitters((code, sitters) -> {
            favourites.addAll(sitters);
            done[0] = true;
        });
        await(() -> done[0]);
        return favourites;
    }

    /**
     * A new parent (Ana Perez, logged in at the end) booked a new sitter for 2.5 h at 12 €/h and
     * finished it, paid in cash. Returns the sitter.
     */
    private static User finishedAppointment(String sitterName) {
        // The sitter logs in to set the name and the 12 €/h price, and the parent's later login
        // makes the booking act as the parent.
        String sitterEmail = register(0, "secret123");
        logIn(sitterEmail, "secret123");
        User sitter = patchMe(p -> {
            p.setFirst_name(sitterName);
            p.setPrice(12);
        });
        String parentEmail = register(1, "secret123");
        logIn(parentEmail, "secret123");
        patchMe(p -> {
            p.setFirst_name("Ana");
            p.setLast_name("Perez");
        });
        // The fixed slot lasts 2 h 30, and the note argument is empty.
        int id = ask("2024-05-10", "17:50", "20:20", "", sitter.getId());
        acceptAndBook(id, sitterEmail, sitter.getId(), parentEmail);
        Appointment[] finished = new Appointment[1];
        // The parent's only upcoming appointment is finished, and a non-null result ends the wait.
        DataManager.getDataSource().finishAppointment(id, upcoming().get(0), (f, c) -> finished[0] = f);
        await(() -> finished[0] != null);
        return sitter;
    }
}
