/*
 * Tests finishing a booked appointment from AppointmentSummary: paying cash, paying by card,
 * changing the end time before paying, and cancelling. The booked helper makes a sitter and a
 * parent, asks for and books an appointment through TestSupport, and takes it from the parent's
 * upcoming list. summary then opens the screen with it as the appointment extra. After paying, the
 * tests drive ThankYou with its rating dialog or receipt, and read the outcome back from the
 * history and upcoming lists.
 */
package es.solnobex.kidsitt.ui.parent_home;

import static es.solnobex.kidsitt.TestSupport.acceptAndBook;
import static es.solnobex.kidsitt.TestSupport.ask;
import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.awaitText;
import static es.solnobex.kidsitt.TestSupport.click;
import static es.solnobex.kidsitt.TestSupport.texts;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.history;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.upcoming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.github.jinatonic.confetti.ConfettiView;
import com.stripe.android.PaymentSession;
import com.stripe.android.model.PaymentMethod;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 14: finishing a booked appointment (AppointmentSummary), then ThankYou with its confetti
 * and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentSummaryTest {

    @Test
    public void cashFinishOpensThankYouWhereTheSitterIsRated() {
        AppointmentSummary summary = summary(booked("Lucia"));
        // 18:00 to 20:30 is 2:30 h, and 2.5 × 12 = 30.00 €. Before any card is used the fee shown
        // is 0.00 €.
        assertTrue(texts(summary.findViewById(R.id.tv_appointment_summary_price))
                .contains("Total: 30.00 € (2:30 h at 12 €/h + 0.00 € service fee)"));
        // Tapping the cash option first matters, because otherwise the pay button takes the card
        // path.
        click(summary.findViewById(R.id.ll_cash));
        click(summary.findViewById(R.id.tv_pay_btn));

        // The confetti view comes and goes (it leaves once its confetti have fallen).
        List<View> added = new ArrayList<>();
        Intent[] next = new Intent[1];
        // ThankYou is built by hand rather than through follow, so a hierarchy listener can go on
        // its layout after create and before start. The listener then catches the confetti view
        // when it is added.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<ThankYou> controller = Robolectric.buildActivity(ThankYou.class, next[0]).create();
        ((ViewGroup) controller.get().findViewById(R.id.ll_thank_you)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        added.add(child);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // The rest of the lifecycle runs only after the listener is in place.
        ThankYou thankYou = controller.start().postCreate(null).resume().visible().get();
        assertTrue(summary.isFinishing());
        assertTrue(texts(thankYou.getWindow().getDecorView())
                .contains("Thank you for trusting us. How did it go with Lucia?"));
        // This is polled because the confetti view may be added after resume, and it must be the
        // first child added.
        await(() -> !added.isEmpty() && added.get(0) instanceof ConfettiView);

        click(thankYou.findViewById(R.id.tv_rate_this));
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rating saved for this face is asserted as 2 below.
        click(rate.findViewById(R.id.img_greenFace));
        click(rate.findViewById(R.id.tv_rateThis));
        await(() -> !rate.isShowing());
        // Once the dialog has closed, the rate link is gone.
        assertEquals(View.GONE, thankYou.findViewById(R.id.tv_rate_this).getVisibility());

        Appointment finished = history().get(0);
        assertEquals(2, finished.getRate());
        // A cash finish moves the appointment to history with no payment object.
        assertNull(finished.getPayment());
    }

    @Test
    public void cardPaysOnlyWithAPaymentMethodAndTheReceiptShowsIt() {
        AppointmentSummary summary = summary(booked("Marta"));
        // Card is the choice at first; unpaid (no card), the appointment stays open.
        click(summary.findViewById(R.id.tv_pay_btn));
        // With no payment method, the pay tap only shows this message and nothing moves to
        // history.
        awaitText(summary, "Add a card to pay");
        assertTrue(history().isEmpty());

        // The payment method is static state on PaymentSession, so it is reset in finally to let
        // later tests start with none.
        PaymentSession.setPaymentMethod(new PaymentMethod("pm_card_4242"));
        try {
            click(summary.findViewById(R.id.tv_pay_btn));
            ThankYou thankYou = follow(ThankYou.class);
            click(thankYou.findViewById(R.id.tv_view_receipt));
            ViewReceipts receipt = follow(ViewReceipts.class);
            List<String> shown = texts(receipt.getWindow().getDecorView());
            // Paying by card adds a 2.50 € service fee, so the receipt shows 30.00 + 2.50 = 32.50
            // €.
            assertTrue(shown.toString(), shown.contains("Card **** **** **** pm_card_4242")
                    && shown.contains("2.50 €") && shown.contains("32.50 €"));
        } finally {
            PaymentSession.setPaymentMethod(null);
        }
        // The stored payment amount is the 30.00 € price without the fee.
        assertEquals(30.0f, history().get(0).getPayment().getAmount(), 0.001f);
    }

    @Test
    public void newEndTimeIsTheOneCharged() {
        AppointmentSummary summary = summary(booked("Sara"));
        click(summary.findViewById(R.id.tv_change));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Moving the end from 20:30 to 21:00 gives 3:00 h, charged 3 × 12 = 36.00 €.
        picker.updateTime(21, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's callback and the price update run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(summary.findViewById(R.id.tv_appointment_summary_price))
                .contains("Total: 36.00 € (3:00 h at 12 €/h + 0.00 € service fee)"));
        click(summary.findViewById(R.id.ll_cash));
        click(summary.findViewById(R.id.tv_pay_btn));
        follow(ThankYou.class);
        // History keeps the changed end time, written as HH:mm:ss.
        assertEquals("21:00:00", history().get(0).getTo_time());
    }

    @Test
    public void cancellingClosesTheAppointment() {
        AppointmentSummary summary = summary(booked("Irene"));
        click(summary.findViewById(R.id.tv_remove_appointment));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the cancel is confirmed, and the appointment then appears in
        // neither upcoming nor history.
        await(summary::isFinishing);
        assertTrue(upcoming().isEmpty());
        assertTrue(history().isEmpty());
    }

    private static AppointmentSummary summary(Appointment appointment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentSummary.class)
                .putExtra("appointment", appointment);
        // setup runs the whole lifecycle, so the screen has read its appointment extra before the
        // test touches it.
        return Robolectric.buildActivity(AppointmentSummary.class, intent).setup().get();
    }

    /**
     * A new parent (logged in at the end) with a new sitter booked for 18:00 to 20:30 at 12 €/h,
     * as the app's upcoming list gives it.
     */
    private static Appointment booked(String sitterName) {
        // The sitter is made first, with a 12 €/h price. Logging in as each user just before
        // patchMe makes every patch apply to that user.
        String sitterEmail = register(0, "secret123");
        logIn(sitterEmail, "secret123");
        User sitter = patchMe(p -> {
            p.setFirst_name(sitterName);
            p.setPrice(12);
        });
        String parentEmail = register(1, "secret123");
        logIn(parentEmail, "secret123");
        patchMe(p -> p.setFirst_name("Ana"));
        // ask returns the new appointment's id, and acceptAndBook is given that id with both
        // accounts.
        int id = ask("2024-05-10", "18:00", "20:30", "", sitter.getId());
        acceptAndBook(id, sitterEmail, sitter.getId(), parentEmail);
        // A new parent has only this appointment, so the first upcoming entry is it.
        return upcoming().get(0);
    }
}
