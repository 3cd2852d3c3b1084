/*
 * Drives the end of an appointment from the Appointment read in onCreate. A chronometer shows the
 * time since the start, and the date line and price come from the appointment and the stored fee.
 * The appPayment flag, set by selectPaymentMethod, decides what the pay button does: for card it
 * runs a Stripe PaymentSession, whose listener passes the chosen payment method to
 * finishAppointment; for cash it calls finishAppointment directly. Changing the end time rewrites
 * the appointment's to_time, so both the shown price and the appointment sent to the backend
 * follow it. A successful finish opens ThankYou with the backend's copy.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionData;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.StripeClient;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Ends the on-going appointment given in the "appointment" extra: shows the time passed and what
 * it costs (sitter's hours plus the fee), lets the parent change the end time and choose card or
 * cash, then finishes it and opens ThankYou; it can also cancel the appointment.
 */
public class AppointmentSummary extends AppCompatActivity {

    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_appointment_summary)
    TextView tvAppointmentSummary;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_appointment_summary_date)
    TextView tvAppointmentSummaryDate;
    @BindView(R.id.cr_time)
    Chronometer crTime;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_appointment_summary_price)
    TextView tvAppointmentSummaryPrice;
    @BindView(R.id.tv_choose_payment_method)
    TextView tvChoosePaymentMethod;
    @BindView(R.id.sw_app_payment)
    CheckBox swAppPayment;
    @BindView(R.id.tv_app_payment)
    TextView tvAppPayment;
    @BindView(R.id.ll_app_payment)
    LinearLayout llAppPayment;
    @BindView(R.id.sw_cash)
    CheckBox swCash;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.ll_cash)
    LinearLayout llCash;
    @BindView(R.id.tv_remove_appointment)
    TextView tvRemoveAppointment;
    @BindView(R.id.tv_pay_btn)
    TextView tvPayBtn;

    Context context;
    /**
     * Edited in place (to_time, payment) and sent whole when finishing.
     */
    Appointment appointment;
    /**
     * Supplies the booking fee shown in the price line.
     */
    AppPreferences appPreferences = new AppPreferences();
    /**
     * true: paid by card in the app; false: cash.
     */
    boolean appPayment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_summary);
        // Binding must come before applyTypeface, which reads the bound views.
        ButterKnife.bind(this);

        context = this;
        applyTypeface();

        // The extra must be present: the next lines read the appointment without a null check.
        appointment = (Appointment) getIntent().getSerializableExtra("appointment");

        // The chronometer counts from the appointment's start.
        crTime.setBase(Utils.appointmentDuration(appointment, new GregorianCalendar()));
        // Keeps ticking until onDestroy stops it.
        crTime.start();

        setAppointmentInfo();
        // Card is the default, and both boxes are set to match.
        selectPaymentMethod(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the chronometer's ticking once the screen is gone.
        crTime.stop();
    }

    @OnClick({R.id.iv_back_btn, R.id.tv_change, R.id.ll_app_payment, R.id.ll_cash, R.id.tv_remove_appointment, R.id.tv_pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.tv_change:
                endTimeSelector();
                break;
            case R.id.ll_app_payment:
                selectPaymentMethod(true);
                break;
            case R.id.ll_cash:
                selectPaymentMethod(false);
                break;
            case R.id.tv_remove_appointment:
                // Removal needs a Yes in the dialog; No just dismisses it.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.summary_confirm_remove)
                        .setPositiveButton(R.string.yes, (dialog, which) -> removeAppointment())
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
            case R.id.tv_pay_btn:
                // The loading state lasts until finishAppointment's callback, or until a Stripe
                // error or a missing card restores the label.
                Utils.loadingButton(tvPayBtn);
                if (appPayment) {
                    payWithApp();
                } else {
                    // Cash sends the appointment with its payment left as it is.
                    finishAppointment(null);
                }
                break;
        }
    }

    /**
     * Date and hours, and the price: the sitter's hours plus the booking fee.
     */
    private void setAppointmentInfo() {
        Calendar calendar = new GregorianCalendar();
        // Calendar.MONTH is zero-based (0 = January) and goes to getShortMonthForInt as is.
        calendar.setTime(Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd"));
        // substring(0, 5) cuts HH:mm:ss to HH:mm, e.g. "18:30:00" becomes "18:30"; both times need
        // at least five characters.
        tvAppointmentSummaryDate.setText(Validator.composeString(getString(R.string.date_form_day_month_fromHour_toHour),
                String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), Utils.getShortMonthForInt(calendar.get(Calendar.MONTH)),
                appointment.getFrom_time().substring(0, 5), appointment.getTo_time().substring(0, 5)));

        // Shows the total from getPricePerService, the elapsed time, the sitter's hourly price and
        // the fee. String.format without a locale uses the device's, so 12.5 shows as "12.50" or,
        // in a Spanish locale, "12,50".
        tvAppointmentSummaryPrice.setText(Validator.composeString(getString(R.string.summary_price),
                String.format("%.2f", Utils.getPricePerService(appointment)),
                Utils.getElapsedTime(appointment),
                String.valueOf(appointment.getSitter().getPrice()),
                String.format("%.2f", appPreferences.getFee())));
    }

    /**
     * The new end time goes in the appointment sent when finishing; the price follows it.
     */
    private void endTimeSelector() {
        // Splits the current end time into hour and minute to seed the picker; the final true asks
        // for a 24-hour clock.
        int[] toTime = Utils.stringToTimeArray(appointment.getTo_time(), "HH:mm:ss");
        new TimePickerDialog(context, (timePicker, hourOfDay, minute) -> {
            // Locale.US and zero padding keep the HH:mm:ss form, e.g. 9:05 becomes "09:05:00",
            // which the substring in setAppointmentInfo relies on.
            appointment.setTo_time(String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute));
            // Redraws so the hours and price reflect the new end.
            setAppointmentInfo();
        }, toTime[0], toTime[1], true).show();
    }

    /**
     * The two boxes work as one choice.
     */
    private void selectPaymentMethod(boolean app) {
        // Read by the pay button to pick the card or the cash path.
        appPayment = app;
        swAppPayment.setChecked(app);
        swCash.setChecked(!app);
    }

    /**
     * Asks Stripe for the customer's card; the appointment is finished only once the card is ready
     * to charge, with it as the payment source.
     */
    private void payWithApp() {
        // Stripe is set up again on each pay tap; the customer session is set up before the
        // PaymentSession, which works on it.
        PaymentConfiguration.init(this, "YOUR_STRIPE_PUBLISHABLE_KEY");
        CustomerSession.initCustomerSession(this, new StripeClient(response -> {
        }));
        PaymentSession paymentSession = new PaymentSession(this, Utils.getPaymentSessionConfig());
        // The listener drives the rest: only its callbacks finish the appointment or restore the
        // button.
        paymentSession.init(new PaymentSession.PaymentSessionListener() {
            @Override
            public void onCommunicatingStateChanged(boolean isCommunicating) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On a Stripe error, restores the button and shows a generic message.
                Utils.unLoadingButton(tvPayBtn, getString(R.string.summary_pay));
                Snackbar.make(tvPayBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onPaymentSessionDataChanged(PaymentSessionData paymentSessionData) {
                // Only a ready-to-charge state finishes the appointment, with the payment method's
                // id as the source.
                if (paymentSessionData.isPaymentReadyToCharge()) {
                    finishAppointment(paymentSessionData.getPaymentMethod().id);
                } else {
                    Utils.unLoadingButton(tvPayBtn, getString(R.string.summary_pay));
                    Snackbar.make(tvPayBtn, R.string.error_no_credit_card_source, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the appointment (with the card as source, or none for cash); the finished one goes to
     * ThankYou.
     */
    private void finishAppointment(String source) {
        // A null source, the cash path, leaves the payment untouched.
        if (source != null) {
            Appointment.Payment payment = new Appointment.Payment();
            payment.setSource(source);
            appointment.setPayment(payment);
        }
        // Sends the whole appointment, including any edited end time and the card source.
        DataManager.getDataSource().finishAppointment(appointment.getId(), appointment, (finished, code) -> {
            // Restored first, whatever the outcome.
            Utils.unLoadingButton(tvPayBtn, getString(R.string.summary_pay));
            // Needs both a returned appointment and a valid code; a valid code with no body still
            // shows the error.
            if (finished != null && Validator.isValidResponse(code)) {
                Intent intent = new Intent(context, ThankYou.class);
                intent.putExtra("appointment", finished);
                startActivity(intent);
                // Finished so Back from ThankYou doesn't return to an appointment already closed.
                finish();
            } else {
                Snackbar.make(tvPayBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void removeAppointment() {
        DataManager.getDataSource().cancelAppointment(appointment.getId(), (response, code) -> {
            // On success the screen just closes; on failure it stays so the parent can retry.
            if (response != null && Validator.isValidResponse(code)) {
                finish();
            } else {
                Snackbar.make(tvRemoveAppointment, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void applyTypeface() {
        // The chronometer is a TextView too, so it gets the same face as the other nine.
        for (TextView textView : new TextView[]{tvAppointmentSummary, tvAppointmentSummaryDate, crTime, tvChange,
                tvAppointmentSummaryPrice, tvChoosePaymentMethod, tvAppPayment, tvCash, tvRemoveAppointment, tvPayBtn}) {
            textView.setTypeface(Fonts.getSf_display_regular(context));
        }
    }
}
