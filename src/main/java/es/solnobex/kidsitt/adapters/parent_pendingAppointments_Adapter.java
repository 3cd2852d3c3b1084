/*
 * Lists pending appointments, one row per item, each showing a day, month and hour-range line and
 * a line counting sitters who accepted, declined or have not answered. Every row uses the same
 * layout, and tapping one passes that appointment to the owning fragment's
 * goPendingAppointmentFragment. The list and fragment given to the constructor are kept and read
 * on every bind.
 */
package es.solnobex.kidsitt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_my_babysitters.MyBabySitterUpcoming;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class parent_pendingAppointments_Adapter extends RecyclerView.Adapter<parent_pendingAppointments_Adapter.ViewHolder> {
    List<Appointment> pendingAppointments;
    MyBabySitterUpcoming fragment;

    /**
     * Keeps references to the caller's list and fragment; the list is read at each bind and count.
     */
    public parent_pendingAppointments_Adapter(List<Appointment> pendingAppointments, MyBabySitterUpcoming fragment) {
        this.pendingAppointments = pendingAppointments;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //Layout a inflar
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.upcoming_appoiments_parent, viewGroup, false);
        //Retorno del holder
        return new ViewHolder(view);
    }

    /**
     * The date must parse as yyyy-MM-dd, and both times need at least five characters, because
     * substring(0, 5) keeps only HH:mm. For example, 09:30:00 to 12:00:00 shows 09:30 and 12:00.
     * Calendar.MONTH is zero-based before it goes to getShortMonthForInt. The pending count is
     * total sitters minus confirmed minus declined, so 5 sitters with 2 confirmed and 1 declined
     * shows 2 accepted, 1 declined and 2 pending.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //Calendar for date
        Calendar appoimentData = new GregorianCalendar();
        //Seteo de la fecha
        appoimentData.setTime(Utils.stringToDate(this.pendingAppointments.get(position).getDate(), "yyyy-MM-dd"));
        //Fecha en texto del arreglo
        String auxDate = Validator.composeString(holder.v.getContext().getString(R.string.date_form_day_month_fromHour_toHour), appoimentData.get(Calendar.DAY_OF_MONTH) + "", Utils.getShortMonthForInt(appoimentData.get(Calendar.MONTH)), pendingAppointments.get(position).getFrom_time().substring(0, 5), pendingAppointments.get(position).getTo_time().substring(0, 5));
        //Seteo de texto en view
        holder.date.setText(auxDate);

        //Texto de aceptados, rechazados y pendientes
        String auxStatus = Validator.composeString(fragment.getString(R.string.ace_dec_pen), this.pendingAppointments.get(position).getConfirmed_sitters().size() + "", this.pendingAppointments.get(position).getDeclined_sitters().size() + "", (this.pendingAppointments.get(position).getSitters().size() - this.pendingAppointments.get(position).getConfirmed_sitters().size()- this.pendingAppointments.get(position).getDeclined_sitters().size()) + "");
        //Seteo del texto en el view
        holder.acp_dec_pen.setText(auxStatus);

        //ClickListener
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position given at bind time, so a tap opens whatever
                // appointment sits at that index in the list when the tap happens.
                fragment.goPendingAppointmentFragment(pendingAppointments.get(position));
            }
        });

        //Declaración de los textview
        TextView[] textViews = {holder.date, holder.status, holder.acp_dec_pen};

        //For para asignar las fuentes de los textview
        for (int i = 0; i < textViews.length; i++) {
            // All three text views get the same regular typeface, including the status view, whose
            // text is never set in this adapter.
            textViews[i].setTypeface(Fonts.getSf_display_regular(textViews[i].getContext()));
        }
    }

    /**
     * Row count follows the list size directly, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        //Contador de datos
        return this.pendingAppointments.size();
    }

    /**
     * Looks up the three text views once when the holder is created, so each bind reuses them
     * without searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //Referencia al xml padre
        View v;

        //Declaración de los elementos del xml
        TextView date, acp_dec_pen, status;

        //Constructor del viewHolder
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //Referencias a los elementos del xml
            this.date = itemView.findViewById(R.id.date_up_parent);
            this.status = itemView.findViewById(R.id.tv_title_status_up_parent);
            this.acp_dec_pen = itemView.findViewById(R.id.tv_ace_dec_pen_up_parent);
            this.v = itemView;
        }
    }
}
