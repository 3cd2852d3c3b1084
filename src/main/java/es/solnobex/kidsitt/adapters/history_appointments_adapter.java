/*
 * Lists past appointments as rows showing the day, month and time range, the parent's full name,
 * the payment method and the total paid. Each bind looks up its text views, parses the appointment
 * date and works out the payment figures. It also attaches a click that opens a detail fragment
 * for that appointment in the activity's frame layout, added to the back stack. The context
 * captured while rows are created is used by binding for string lookups and by clicks for the
 * fragment transaction.
 */
package es.solnobex.kidsitt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.sitter_my_jobs.LastAppointment;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class history_appointments_adapter extends RecyclerView.Adapter<history_appointments_adapter.ViewHolder>  {
    private List<Appointment> mDataset;
    /**
     * Set in onCreateViewHolder from the inflated row, which RecyclerView runs before binding that
     * holder. Binds and clicks then read it for strings and for the cast to FragmentActivity.
     */
    private Context context;

    public history_appointments_adapter(List<Appointment> myDataset) {
        mDataset = myDataset;
    }

    @NonNull
    @Override
    public history_appointments_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_appointment, parent, false);
        ViewHolder vh = new ViewHolder(v);
        context = v.getContext();
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The holder keeps only its root view, so the child views are looked up again on every
        // bind.
        TextView tvDate = holder.view.findViewById(R.id.tv_date);
        TextView tvParent = holder.view.findViewById(R.id.tv_parent);
        TextView tvParentName = holder.view.findViewById(R.id.tv_parent_name);
        TextView tvPayment = holder.view.findViewById(R.id.tv_payment);
        TextView tvPaymentMethod = holder.view.findViewById(R.id.tv_payment_method);
        TextView tvPaymentAmount = holder.view.findViewById(R.id.tv_payment_amount);

        tvDate.setTypeface(Fonts.getSf_display_regular(holder.view.getContext()));
        tvParent.setTypeface(Fonts.getSf_display_regular(holder.view.getContext()));
        tvParentName.setTypeface(Fonts.getSf_display_regular(holder.view.getContext()));
        tvPayment.setTypeface(Fonts.getSf_display_regular(holder.view.getContext()));
        tvPaymentMethod.setTypeface(Fonts.getSf_display_regular(holder.view.getContext()));
        tvPaymentAmount.setTypeface(Fonts.getSf_display_regular(holder.view.getContext()));

        String s = mDataset.get(position).getDate();
        String format = "yyyy-MM-dd";
        DateFormat sdf = new SimpleDateFormat(format);
        Calendar date = new GregorianCalendar();

        // If parsing fails, the stack trace is printed and the calendar keeps the current moment,
        // so the row shows today's day and month.
        try {
            date.setTime(sdf.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // MONTH is zero-based and is passed to the month helper unchanged. substring(0, 5) cuts
        // "HH:mm:ss" to "HH:mm", so "09:30:00" becomes "09:30", and a time shorter than five
        // characters throws.
        tvDate.setText(date.get(Calendar.DAY_OF_MONTH) + " "  + Utils.getShortMonthForInt(date.get(Calendar.MONTH)) + ", " + mDataset.get(position).getFrom_time().substring(0,5) + " - " + mDataset.get(position).getTo_time().substring(0,5));
        tvParentName.setText(mDataset.get(position).getParent().getFirst_name() + " " +  mDataset.get(position).getParent().getLast_name());

        // Card is shown only when a payment exists and its source is non-empty. A missing payment
        // or a blank source shows cash.
        final Boolean hasCard = mDataset.get(position).getPayment() != null && mDataset.get(position).getPayment().getSource() != null && !mDataset.get(position).getPayment().getSource().isEmpty();
        String paymentMethod = hasCard ? Validator.composeString(context.getString(R.string.credit_card), "") : context.getString(R.string.cash);

        tvPaymentMethod.setText(paymentMethod);
        // A missing booking payment counts as 0. With no payment, the hourly price per service
        // from Utils is used instead. For example, an amount of 40 plus a booking of 5 is
        // formatted as "45.00", and the default locale decides the decimal separator.
        final float bookingPrice = mDataset.get(position).getBook_payment() != null ? mDataset.get(position).getBook_payment().getAmount() : 0;
        final float amount = mDataset.get(position).getPayment() != null ? mDataset.get(position).getPayment().getAmount() : Utils.getHourPricePerService(mDataset.get(position)).floatValue() ;
        String formattedAmount = String.format("%.2f", amount + bookingPrice);
        tvPaymentAmount.setText(Validator.composeString(context.getString(R.string.dolar_price), formattedAmount));

        // Replaces whatever is in frame_layout with this row's detail fragment. The back stack
        // entry lets the back button return to the list.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LastAppointment lastAppointment = LastAppointment.newInstance();
                lastAppointment.setAppointment(mDataset.get(position));
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, lastAppointment);
                fragmentTransaction.addToBackStack("My jobs history item");
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }
}
