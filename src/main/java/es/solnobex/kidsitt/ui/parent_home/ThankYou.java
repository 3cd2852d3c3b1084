/*
 * Thanks the parent after an appointment passed in the "appointment" extra, greeting by the
 * sitter's first name and raining confetti in four colours over the container for 3000 ms.
 * ButterKnife binds the views and one click handler, which dispatches by id to the rating dialog,
 * the receipt screen or closing. In the dialog the chosen face sets rate, and the send button
 * posts it to the server. On success the rate is stored on the appointment and the rate button is
 * hidden. onDestroy stops the confetti if it was started.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.BookOrRate;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Thanks after finishing the appointment given in the "appointment" extra, with confetti; from
 * here the parent rates the sitter, sees the receipt or goes back home.
 */
public class ThankYou extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.iv_sowa_round)
    ImageView ivSowaRound;
    @BindView(R.id.tv_success_thank_you)
    TextView tvSuccessThankYou;
    @BindView(R.id.tv_rate_this)
    TextView tvRateThis;
    @BindView(R.id.tv_view_receipt)
    TextView tvViewReceipt;
    @BindView(R.id.tv_done_btn)
    TextView tvDoneBtn;

    Context context;
    Appointment appointment;
    ConfettiManager confetti;
    /**
     * Face chosen in the rating dialog: 0 bad, 1 fair, 2 good.
     */
    Integer rate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        // Must run before applyTypeface and the setText below, which read the bound fields.
        ButterKnife.bind(this);

        context = this;
        applyTypeface();

        appointment = (Appointment) getIntent().getSerializableExtra("appointment");
        // Requires the extra and its sitter to be present; composeString fills the thank-you
        // template with the first name.
        tvSuccessThankYou.setText(Validator.composeString(getString(R.string.thank_you_text),
                appointment.getSitter().getFirst_name()));

        // Posted so the container is laid out and the confetti falls across its whole width.
        ViewGroup container = findViewById(R.id.ll_thank_you);
        // confetti is assigned only when this posted runnable runs, so it can still be null if the
        // screen is destroyed first.
        container.post(() -> confetti = CommonConfetti.rainingConfetti(container, new int[]{
                ResourcesCompat.getColor(getResources(), R.color.colorGreenConfetti, null),
                ResourcesCompat.getColor(getResources(), R.color.colorBlueConfetti, null),
                ResourcesCompat.getColor(getResources(), R.color.colorOrangeConfetti, null),
                ResourcesCompat.getColor(getResources(), R.color.colorYellowConfetti, null)
        }).stream(3000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confetti != null) {
            // Stops the stream so it does not keep animating into a destroyed container.
            confetti.terminate();
        }
    }

    @OnClick({R.id.tv_rate_this, R.id.tv_view_receipt, R.id.tv_done_btn})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick arrive here.
        switch (view.getId()) {
            case R.id.tv_rate_this:
                rateDialog();
                break;
            case R.id.tv_view_receipt:
                // Passes the same appointment object, so a rate saved earlier on this screen goes
                // along with it.
                Intent intent = new Intent(context, ViewReceipts.class);
                intent.putExtra("appointment", appointment);
                startActivity(intent);
                break;
            case R.id.tv_done_btn:
                // Back to the parent home that opened the summary.
                finish();
                break;
        }
    }

    /**
     * The faces pick the rate and the dialog's button sends it; once rated, the rate button goes.
     */
    private void rateDialog() {
        // A new dialog is built on each tap, but rate keeps the last face chosen, so in a reopened
        // dialog send works at once although no face is highlighted.
        Dialog dialog = new Dialog(context);
        try {
            // requestWindowFeature has to come before setContentView, and any failure it throws is
            // ignored.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

        }
        dialog.setContentView(R.layout.dialog_rate);

        Calendar calendar = new GregorianCalendar();
        // The dialog shows the appointment date's day and month, which Calendar counts from 0, and
        // the first five characters of each time.
        calendar.setTime(Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd"));
        ((TextView) dialog.findViewById(R.id.tv_referenceToDate)).setText(Validator.composeString(
                getString(R.string.date_form_day_month_fromHour_toHour),
                String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), Utils.getShortMonthForInt(calendar.get(Calendar.MONTH)),
                appointment.getFrom_time().substring(0, 5), appointment.getTo_time().substring(0, 5)));
        ((TextView) dialog.findViewById(R.id.tv_referenceToBabySitter)).setText(Validator.composeString(
                getString(R.string.rate_your_appointment), appointment.getSitter().getFirst_name()));

        // Index = rate: red 0, yellow 1, green 2.
        ImageView[] faces = new ImageView[]{
                dialog.findViewById(R.id.img_redFace),
                dialog.findViewById(R.id.img_yelllowFace),
                dialog.findViewById(R.id.img_greenFace)
        };
        for (int i = 0; i < faces.length; i++) {
            // A copy of i, because the lambda may capture only effectively final locals.
            final int faceRate = i;
            faces[i].setOnClickListener(v -> {
                rate = faceRate;
                // Every highlight is cleared first, so only the tapped face keeps one.
                for (ImageView face : faces) {
                    face.setBackground(null);
                }
                v.setBackground(getResources().getDrawable(R.drawable.button_round_light_blue));
            });
        }

        TextView tvRate = dialog.findViewById(R.id.tv_rateThis);
        tvRate.setOnClickListener(v -> {
            // With no face chosen, the tap does nothing.
            if (rate != null) {
                Utils.loadingButton(tvRate);
                BookOrRate bookOrRate = new BookOrRate();
                // The rate is sent as text, for example "2" for the green face.
                bookOrRate.setRate(rate.toString());
                DataManager.getDataSource().rateAppointment(appointment.getId(), bookOrRate, (s, code) -> {
                    // The button text is restored whether the call succeeded or not.
                    Utils.unLoadingButton(tvRate, getString(R.string.rate_past_appointment));
                    if (Validator.isValidResponse(code)) {
                        // Records the rate on the appointment that the receipt screen is handed.
                        appointment.setRate(rate);
                        tvRateThis.setVisibility(View.GONE);
                        dialog.dismiss();
                    } else {
                        Snackbar.make(tvRate, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }

    private void applyTypeface() {
        for (TextView textView : new TextView[]{tvSuccess, tvSuccessThankYou, tvRateThis, tvViewReceipt, tvDoneBtn}) {
            textView.setTypeface(Fonts.getSf_display_regular(context));
        }
    }
}
