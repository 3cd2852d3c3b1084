/*
 * Shows the receipt for one appointment passed in through the launching intent. onCreate binds the
 * views and reads the serialized "appointment" extra. It then fills the date, the two parties and
 * the receipt number through setAppointmentInfo, and after that the hours, fee, hourly price,
 * total and payment method lines. The appointment field must be set before setAppointmentInfo
 * runs, and a missing extra leaves it null so the first access throws. The back arrow and the done
 * button both leave the screen.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.GregorianCalendar;

public class ViewReceipts extends AppCompatActivity {

    /**
     * Read once from the intent in onCreate, and every line of the receipt is derived from it.
     */
    Appointment appointment;
    String time;
    int days;
    @BindView(R.id.date_PyReceipt)
    TextView tv_date;
    @BindView(R.id.num_receipt_PyReceipt)
    TextView tv_num_Receipt;
    @BindView(R.id.tv_from_who_PyReceipt)
    TextView tv_from_who;
    @BindView(R.id.tv_from_addres_PyReceipt)
    TextView tv_from_adress;
    @BindView(R.id.tv_from_city_PyReceipt)
    TextView tv_from_city;
    @BindView(R.id.tv_to_who_PyReceipt)
    TextView tv_to_who;
    @BindView(R.id.tv_to_addres_PyReceipt)
    TextView tv_to_adress;
    @BindView(R.id.tv_to_city_PyReceipt)
    TextView tv_to_city;
    @BindView(R.id.tv_title_babySittingH_PyReceipt)
    TextView tv_title_babySitting;
    @BindView(R.id.tv_hBabySitting_PyReceipt)
    TextView tv_hoursBabySitting;
    @BindView(R.id.tv_pricePerH_PyReceipt)
    TextView tv_pricePerHour;
    @BindView(R.id.tv_title_feePayment_PyReceipt)
    TextView tv_title_feeFayment;
    @BindView(R.id.tv_countFeePay_PyReceipt)
    TextView tv_count_feePayment;
    @BindView(R.id.tv_pricePerH_feePay_PyReceipt)
    TextView tv_pricePerHour_feePayment;
    @BindView(R.id.tv_title_total)
    TextView tv_title_total;
    @BindView(R.id.tv_total_price_PyReceipt)
    TextView tv_total_price;
    @BindView(R.id.tv_title_payMethod_PyReceipt)
    TextView tv_title_payMethod;
    @BindView(R.id.tv_creditCard_PyReceipt)
    TextView tv_creditCard;
    @BindView(R.id.tv_done_btn)
    TextView tv_done;
    @BindView(R.id.iv_back_btn)
    ImageView img_back;
    @BindView(R.id.tv_appointment_summary)
    TextView tvAppointmentSummary;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_recipts);
        // Must come before any view field is used, because the annotated fields stay null until
        // binding.
        ButterKnife.bind(this);
        appointment = (Appointment) getIntent().getSerializableExtra("appointment");
        // Defaults to 0 when the intent has no such extra.
        days = getIntent().getIntExtra("days", 0);
        setAppointmentInfo();

        tv_hoursBabySitting.setText(Utils.getElapsedTime(appointment));
        // Amounts above 100 are treated as cents
        float  amount=0;
        // Without a booking payment, the fee amount stays 0, the fee count shows "-" and the fee
        // price shows "0".
        if (appointment.getBook_payment() !=null){
            // For example, 250 becomes 2.50 and 80 stays 80. Exactly 100 is not above the
            // threshold, so it stays 100.
            if (appointment.getBook_payment().getAmount() > 100.0F) {
                amount = appointment.getBook_payment().getAmount() / 100.0F;
            } else {
                amount = appointment.getBook_payment().getAmount();
            }
        }
        // "%.2f" follows the default locale, so the decimal separator may be a comma. The same
        // holds for the hourly price and the total.
        tv_pricePerHour_feePayment.setText(appointment.getBook_payment() != null
                ? "" + Validator.composeString(getResources().getString(R.string.dolar_price), String.format("%.2f",amount))
                :  "0");
        tv_pricePerHour.setText(Validator.composeString(getResources().getString(R.string.dolar_price),
                "" + String.format("%.2f",Utils.getHourPricePerService(appointment).floatValue())));
        tv_count_feePayment.setText(appointment.getBook_payment() != null ? "1" : "-");
        // With a service payment, the total is its amount plus the fee computed above, e.g. 20 +
        // 2.50 shows 22.50. Without one, the total falls back to Utils.getPricePerService and no
        // fee is added.
        tv_total_price.setText(Validator.composeString(getResources().getString(R.string.dolar_price),
                "" + String.format("%.2f",(appointment.getPayment() != null ?
                        appointment.getPayment().getAmount() + amount
                        : Utils.getPricePerService(appointment).floatValue()))));
        // With no service payment the cash label is shown. Otherwise the credit card label is
        // combined with the masked card suffix, or with an empty string when the source is empty.
        tv_creditCard.setText(appointment.getPayment() != null ?
                Validator.composeString(getString(R.string.credit_card),
                        appointment.getPayment().getSource().isEmpty() ? "" :
                                ("**** **** **** " +
                                        appointment.getPayment().getSource() + ""))
                : getString(R.string.cash));

    }

    private void setAppointmentInfo() {
        GregorianCalendar calendar = new GregorianCalendar();
        // The stored date must follow yyyy-MM-dd. The text built below reads day, short month
        // name, then year.
        calendar.setTime(Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd"));
        String date = calendar.get(GregorianCalendar.DAY_OF_MONTH) + " " +
                Utils.getShortMonthForInt(calendar.get(GregorianCalendar.MONTH));
        date += " " + calendar.get(GregorianCalendar.YEAR);
        tv_date.setText(date);
        Address sitterAddress;
        // Any exception here, such as a failed lookup or a null address, skips the rest of this
        // block. The sitter's name, locality and country then stay as laid out, and the parent
        // block below still runs.
        try {
            sitterAddress = Utils.getAddressFromLocation(getApplicationContext(), appointment.getSitter().getAddress());
            tv_to_who.setText(appointment.getSitter().getFirst_name());
            tv_to_adress.setText(sitterAddress.getLocality());
            tv_to_city.setText(sitterAddress.getCountryName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fills the parent's full name, street and locality. A failure here likewise leaves
            // these three views untouched.
            Address parentAddress = Utils.getAddressFromLocation(getApplicationContext(), appointment.getParent().getAddress());
            tv_from_who.setText(appointment.getParent().getFirst_name() + " " + appointment
                    .getParent().getLast_name());
            tv_from_adress.setText(parentAddress.getThoroughfare());
            tv_from_city.setText(parentAddress.getLocality());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the two lookups above succeeded.
        tv_num_Receipt.setText(Validator.composeString(getString(R.string.receipt_number), appointment.getId() + ""));
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling.
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.iv_back_btn, R.id.tv_done_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                // Calls the superclass back handling directly, so the finish call in the override
                // above is not reached. Both buttons behave the same.
                super.onBackPressed();
                break;
            case R.id.tv_done_btn:
                super.onBackPressed();
                break;
        }
    }
}
