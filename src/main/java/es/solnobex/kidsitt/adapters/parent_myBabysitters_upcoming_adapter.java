package es.solnobex.kidsitt.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.AppointmentSummary;
import es.solnobex.kidsitt.ui.parent_my_babysitters.MyBabySitterUpcoming;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Adapter for a parent's upcoming appointments. Each row is either a dated appointment card (view
 * type 0) or an on-going card with a running chronometer (view type 1), chosen by comparing the
 * current time with the appointment start.
 */
public class parent_myBabysitters_upcoming_adapter extends RecyclerView.Adapter<parent_myBabysitters_upcoming_adapter.ViewHolder> {
    //Contexto
    private Context context;
    //Fragment padre
    private MyBabySitterUpcoming myBabySitterUpcoming;
    //Dialog
    private Dialog dialog;
    //Lista de citas
    private List<Appointment> upcomingAppointments;
    //Calculo de tiempo transcurrido de la cita en curso
    private Chronometer crono;
    /**
     * Set as a side effect of getItemViewType, so it holds the type of the last position
     * RecyclerView asked about, not necessarily the row being bound; binding goes by the holder's
     * own view type.
     */
    private boolean currentlyOnGoing;

    //Contructor
    public parent_myBabysitters_upcoming_adapter(List<Appointment> upcomingAppointments, MyBabySitterUpcoming myBabySitterUpcoming) {
        this.myBabySitterUpcoming = myBabySitterUpcoming;
        this.upcomingAppointments = upcomingAppointments;
        this.context = myBabySitterUpcoming.getContext();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        //Ruta de xml a usar
        int layout = R.layout.appointment;

        //Vista en curso
        if (i == 1) {
            // View type 1 comes from getItemViewType when the start time has already passed.
            layout = R.layout.parent_appointment_on_going_element;
        }

        //Inflador de vistas
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.parent_appointment_element, parent, false);
        // Only this second inflation reaches the holder; the result of the first one is
        // overwritten.
        view = inflater.inflate(layout, parent, false);

        // The holder only looks up hours and name; the date views are looked up at bind time
        // because only the type 0 layout has them.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        //Cita no en curso
        if (holder.getItemViewType() == 0) {
            //Referenciar los textviews
            holder.tvDateMonth = holder.v.findViewById(R.id.tv_date_month);
            // These IDs exist only in the type 0 layout, the only one bound here.
            holder.tvDateNum = holder.v.findViewById(R.id.tv_date_num);

            //Aplicar fuentes
            holder.tvDateMonth.setTypeface(Fonts.getSf_display_regular(context));
            holder.tvDateNum.setTypeface(Fonts.getSf_display_regular(context));
            holder.tvAppointmentHours.setTypeface(Fonts.getSf_display_regular(context));
            holder.tvAppointmentName.setTypeface(Fonts.getSf_display_regular(context));

            //Calendario de la Cita
            Calendar calendarAppointment = new GregorianCalendar();

            //Convertir de texto a fecha
            String pattern = "yyyy-MM-dd";
            String appointmentDate = upcomingAppointments.get(i).getDate();

            //Aplicar patrón de fecha a cadena de texto
            DateFormat format = new SimpleDateFormat(pattern);

            //Conversión de fecha de texto a java
            try {
                // A date that cannot be parsed leaves the calendar at the current date, so the
                // card shows today's month and day rather than failing.
                Date tempDate = format.parse(appointmentDate);
                calendarAppointment.setTime(tempDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Asignar en los text views
            holder.tvDateMonth.setText(Utils.getShortMonthForInt(calendarAppointment.get(Calendar.MONTH)));
            holder.tvDateNum.setText(calendarAppointment.get(Calendar.DAY_OF_MONTH) + "");
            // substring(0, 5) expects times shaped like "HH:mm:ss", giving e.g. "09:30 - 12:00"; a
            // shorter string throws.
            holder.tvAppointmentHours.setText(upcomingAppointments.get(i).getFrom_time().substring(0, 5) + " - " + upcomingAppointments.get(i).getTo_time().substring(0, 5));
            holder.tvAppointmentName.setText(upcomingAppointments.get(i).getSitter().getFirst_name());

            //Click action
            holder.v.setOnClickListener(view -> {
                // The position captured here is the one at bind time and can be stale if the list
                // changes without rebinding.
                myBabySitterUpcoming.open_upcomingAppointment_fragment(i);
            });

        }

        //Cita en curso
        else {
            //Cronómetro
            Chronometer chrTime = holder.v.findViewById(R.id.cr_time);

            // Only the type 1 layout has a cr_time view, and only type 1 holders come here.
            if (chrTime != null) {
                //Clase calendario
                Calendar c = new GregorianCalendar();

                //Calcular diferencia
                long base = Utils.appointmentDuration(this.upcomingAppointments.get(i), c);

                //Aplicar base e iniciar
                chrTime.setBase(base);

                chrTime.start();
            }

            //Asignar en los text views
            holder.tvAppointmentHours.setText(upcomingAppointments.get(i).getFrom_time().substring(0, 5) + " - " + upcomingAppointments.get(i).getTo_time().substring(0, 5));
            holder.tvAppointmentName.setText(upcomingAppointments.get(i).getSitter().getFirst_name());

            //Activation of on crono dialog
            holder.v.setOnClickListener(view -> {
                dialog(view, chrTime.getBase(), holder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.upcomingAppointments.size();
    }

    /**
     * Returns 1 when now is after the appointment's start on its date, else 0. The end time is
     * computed but does not affect the result.
     */
    @Override
    public int getItemViewType(int position) {
        //Obtener la hora del sistema como número
        long systemTimeMillis = System.currentTimeMillis();

        //Clase calendario
        Calendar endTimeCalendar = new GregorianCalendar();
        Calendar beginTimeCalendar = new GregorianCalendar();

        //Fecha en fecha java
        Date date = Utils.stringToDate(this.upcomingAppointments.get(position).getDate(), "yyyy-MM-dd");

        //Calendario a la fecha y inicio
        endTimeCalendar.setTime(date);
        beginTimeCalendar.setTime(date);

        //Hora en int[]
        int[] endTextTime = Utils.stringToTimeArray(this.upcomingAppointments.get(position).getTo_time(), "HH:mm:ss");
        int[] beginTextTime = Utils.stringToTimeArray(this.upcomingAppointments.get(position).getFrom_time(), "HH:mm:ss");

        //Aplicar hora, minutos y segundos
        endTimeCalendar.set(Calendar.HOUR, endTextTime[0]);
        endTimeCalendar.set(Calendar.MINUTE, endTextTime[1]);
        endTimeCalendar.set(Calendar.SECOND, endTextTime[2]);
        beginTimeCalendar.set(Calendar.HOUR, beginTextTime[0]);
        beginTimeCalendar.set(Calendar.MINUTE, beginTextTime[1]);
        beginTimeCalendar.set(Calendar.SECOND, beginTextTime[2]);

        //Definir status
        int result = systemTimeMillis > beginTimeCalendar.getTimeInMillis() ? 1 : 0;
        this.currentlyOnGoing = result != 0;
        return result;
    }

    //Dialog
    public void dialog(View view, Long base, int pos) {
        this.dialog = new Dialog(view.getContext());

        //Si por alguna razón tiene action bar
        try {
            // requestWindowFeature must come before show/setContentView; any failure here is
            // ignored.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception E) {
            //nothing to handle
        }

        //Dialog
        this.dialog.show();
        this.dialog.setContentView(R.layout.parent_appointment_on_going_dialog);

        //Height
        Point size = new Point();
        // Uses the full display size, so for example a 1920 px tall screen gives a 960 px dialog.
        this.dialog.getWindow().getWindowManager().getDefaultDisplay().getSize(size);

        //Display fit bottom
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.dialog.getWindow().getAttributes());
        params.height = (int) (size.y * 0.5f);
        params.width = size.x;
        params.gravity = Gravity.BOTTOM;
        params.horizontalMargin = 0.0f;
        params.verticalMargin = 0.0f;
        this.dialog.getWindow().setAttributes(params);

        //Find and set
        Chronometer chrTime = this.dialog.findViewById(R.id.cm_crono);
        // Kept in a field so the dismiss listener can stop it; opening another dialog replaces the
        // reference.
        this.crono = chrTime;

        //Set timer
        if (chrTime != null) {
            //Hora de fin
            int[] toTime = Utils.stringToTimeArray(this.upcomingAppointments.get(pos).getTo_time(), "HH:mm:ss");
            // When base is null the fallback is the end time in milliseconds from midnight, e.g.
            // 12:30:00 gives 45000000.
            chrTime.setBase(base != null ? base : toTime[0] * 3600000 + toTime[1] * 60000 + toTime[2] * 1000);

            //Run
            chrTime.start();
        }

        //On Dismiss of dialog
        this.dialog.setOnDismissListener(dialogInterface -> {
            if (this.crono != null)
                this.crono.stop();
        });

        //Cancel y finish Reference
        this.tvFinishBtn = this.dialog.findViewById(R.id.tv_finish_btn);
        this.tvCancelBtn = this.dialog.findViewById(R.id.tv_cancel_btn);

        //Btn Actions
        tvCancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvFinishBtn.setOnClickListener(view1 -> {
            Intent parentAppointmentSummary = new Intent(view1.getContext(), AppointmentSummary.class);
            // The extra requires Appointment to be Serializable or Parcelable.
            parentAppointmentSummary.putExtra("appointment", this.upcomingAppointments.get(pos));
            view1.getContext().startActivity(parentAppointmentSummary);
            this.dialog.dismiss();
        });
    }

    //Elementos de la interfaz
    @BindView(R.id.tv_cancel_btn)
    TextView tvCancelBtn;
    @BindView(R.id.tv_finish_btn)
    TextView tvFinishBtn;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tvDateMonth;
        TextView tvDateNum;
        TextView tvAppointmentHours;
        TextView tvAppointmentName;

        ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            tvAppointmentHours = itemView.findViewById(R.id.appointment_hours);
            tvAppointmentName = itemView.findViewById(R.id.appointment_name);
        }
    }


}
