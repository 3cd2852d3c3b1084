/*
 * Lists a parent's past appointments in the history screen. Each row shows the day, short month
 * and time span, the sitter's name, a star for whether that sitter is a favourite, and the price
 * of the service. Tapping a row asks MyBabySittersHistory to open that appointment's details. The
 * holder's views are filled through ButterKnife.
 */
package es.solnobex.kidsitt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_my_babysitters.MyBabySittersHistory;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class LastAppointment_history_adapter extends RecyclerView.Adapter<LastAppointment_history_adapter.ViewHolder> {

    List<Appointment> appointmentsList;
    MyBabySittersHistory myBabySittersHistory;

    public LastAppointment_history_adapter(List<Appointment> appointmentsList, MyBabySittersHistory myBabySittersHistory) {
        this.appointmentsList = appointmentsList;
        this.myBabySittersHistory = myBabySittersHistory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_appoiments_history_item_parent, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Calendar selectedDate = new GregorianCalendar();
        // The date has to parse with the yyyy-MM-dd pattern. Calendar.MONTH counts from zero, so a
        // March date passes 2 to getShortMonthForInt.
        selectedDate.setTime(Utils.stringToDate(appointmentsList.get(position).getDate(),"yyyy-MM-dd"));
        String dayNumber = selectedDate.get(Calendar.DAY_OF_MONTH)+"";
        String month = Utils.getShortMonthForInt(selectedDate.get(Calendar.MONTH));

        // The first five characters give hours and minutes, so 09:30:00 shows as 09:30; a time
        // shorter than five characters makes substring throw.
        String min = appointmentsList.get(position).getFrom_time().substring(0,5);
        String max = appointmentsList.get(position).getTo_time().substring(0,5);

        String dateResult = Validator.composeString(holder.date.getContext().getString(R.string.date_form_day_month_fromHour_toHour), dayNumber, month, min, max);

        holder.date.setText(dateResult);

        // With no sitter, the name and star go back to the layout's, so a reused row keeps none of
        // its earlier values.
        if (appointmentsList.get(position).getSitter()!=null) {
            holder.name.setText(appointmentsList.get(position).getSitter().getFirst_name());
            holder.image.setImageResource((appointmentsList.get(position).getSitter().isFavorited()?R.drawable.ic_full_star_round:R.drawable.ic_empty_star_round));
        } else {
            holder.name.setText("");
            holder.image.setImageResource(R.drawable.ic_empty_star_round);
        }
        // The price per service is shown with two decimals in the device's default locale, so 12.5
        // becomes 12.50 or 12,50 depending on the locale.
        holder.price.setText(Validator.composeString(holder.price.getContext().getString(R.string.dolar_price),String.format("%.2f",Utils.getPricePerService(appointmentsList.get(position)))));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appointment is read from the list at tap time, at the position this row was
                // bound to.
                myBabySittersHistory.openPastAppointmentFrag(appointmentsList.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return appointmentsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        @BindView(R.id.tv_kidsitter_date)TextView date;
        @BindView(R.id.tv_babySitter_Name_Apo)TextView name;
        @BindView(R.id.tv_babySitter_Price_Apo)TextView price;
        @BindView(R.id.tv_kidsitter) TextView tvKidsitter;
        @BindView(R.id.tv_total_payment) TextView tvTotalPayment;
        @BindView(R.id.img_fav_pastAppointment) ImageView image;

        public ViewHolder(View v) {
            super(v);
            // Must run before any bound field is used; ButterKnife fills every @BindView field
            // through the matching ViewBinding class.
            ButterKnife.bind(this, v);
            this.view = v;
        }
    }
}
