/*
 * Lists a parent's appointments in two card layouts, chosen by whether the start time has passed.
 * Started appointments get a running chronometer and open a bottom dialog with the sitter's phone
 * and finish or cancel actions. Upcoming ones show the day and month and open an
 * upcoming-appointment fragment. getItemViewType and onBindViewHolder each rebuild the calendars
 * from the appointment's date and times, and both write the shared currentlyOnGoing flag, so
 * binding acts on its own fresh value. The text view and chronometer fields are reused across rows
 * and the dialog, so they hold whatever the last bind or dialog assigned to them.
 */
package es.solnobex.kidsitt.adapters;

import android.app.Dialog;
import android.content.DialogInterface;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.AppointmentSummary;
import es.solnobex.kidsitt.ui.parent_my_babysitters.UpcomingAppointmentParent;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class parent_home_adapter extends RecyclerView.Adapter<parent_home_adapter.ViewHolder> {

    /**
     * Holds only the most recently opened dialog; each tap replaces it.
     */
    Dialog dialog;

    TextView tvHours, tvName;
    Chronometer crono;

    /**
     * Shared with the caller by reference; every position lookup and the item count read it.
     */
    List<Appointment> appointments;
    boolean currentlyOnGoing;
    FragmentManager fragmentManager;

    TextView tvNum, tvMonth;


    public parent_home_adapter ( List<Appointment> appointments, FragmentManager fragmentManager) {
        this.appointments = appointments;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 (start time passed) inflates the on-going layout with a chronometer, and any
        // other type inflates the upcoming layout with date fields.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.parent_appointment_on_going_element : R.layout.parent_appointment_element, parent, false);
        ViewHolder vh = new ViewHolder((CardView) v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Calendar now = new GregorianCalendar(); // Now
        Calendar endTime = new GregorianCalendar();
        endTime.setTime(Utils.stringToDate(appointments.get(position).getDate(), "yyyy-MM-dd"));
        int[] endHms = Utils.stringToTimeArray(appointments.get(position).getTo_time(), "HH:mm:ss");
        endTime.set(Calendar.HOUR, endHms[0]);
        endTime.set(Calendar.MINUTE, endHms[1]);
        endTime.set(Calendar.SECOND, endHms[2]);

        Calendar startTime = new GregorianCalendar();
        startTime.setTime(Utils.stringToDate(appointments.get(position).getDate(), "yyyy-MM-dd"));
        int[] startHms = Utils.stringToTimeArray(appointments.get(position).getFrom_time(), "HH:mm:ss");
        startTime.set(Calendar.HOUR, startHms[0]);
        startTime.set(Calendar.MINUTE, startHms[1]);
        startTime.set(Calendar.SECOND, startHms[2]);

        // Uses the same test as getItemViewType, so the branch taken here matches the inflated
        // layout unless the start time passes between the two calls.
        currentlyOnGoing = now.getTimeInMillis() > startTime.getTimeInMillis();


        // CASE On Going
        if(currentlyOnGoing) {
            Chronometer crono = holder.cardView.findViewById(R.id.cr_time);
            // The lookup finds nothing when the holder has the upcoming layout, hence the null
            // guard.
            if(crono != null) {
                // The base comes from Utils' duration for this appointment measured at now, and
                // the chronometer is started right away.
                long timeElapsed = Utils.appointmentDuration(appointments.get(position), now);
                crono.setBase(timeElapsed);
                crono.start();
            }
            // The dialog receives the chronometer's current base and the holder's adapter position
            // at tap time, not the position captured at bind time.
            holder.cardView.setOnClickListener(v -> {
                dialog(v, crono.getBase(), holder.getAdapterPosition());
            });
        }
        else {
            tvNum  = holder.cardView.findViewById(R.id.tv_date_num);
            tvMonth= holder.cardView.findViewById(R.id.tv_date_month);

            if(tvNum != null) {
                tvNum.setText(startTime.get(Calendar.DAY_OF_MONTH) + "");
            }
            if(tvMonth != null) {
                tvMonth.setText(Utils.getShortMonthForInt(startTime.get(Calendar.MONTH)));
            }
            // commit only schedules the transaction, so the appointment set just after it reaches
            // the fragment before the transaction runs.
            holder.cardView.setOnClickListener(v -> {
                UpcomingAppointmentParent upcomingAppointmentParent = UpcomingAppointmentParent.newInstance();
                fragmentManager.beginTransaction().replace(R.id.frame_layout, upcomingAppointmentParent).addToBackStack(null).commit();
                upcomingAppointmentParent.setAppointment(appointments.get(position));
            });
        }

        tvHours = holder.cardView.findViewById(R.id.appointment_hours);
        tvName = holder.cardView.findViewById(R.id.appointment_name);

        String hours = appointments.get(position).getFrom_time().substring(0,5) + " - " + appointments.get(position).getTo_time().substring(0,5);
        tvHours.setText(hours);
        String sitterName = appointments.get(position).getSitter().getFirst_name();
        tvName.setText(sitterName);

        // Failures are swallowed one entry at a time so one missing view does not stop the others.
        // tvMonth is only assigned in the upcoming branch and may still be null.
        for (TextView textView : new TextView[]{tvName, tvHours, tvMonth}) {
            try {
                textView.setTypeface(Fonts.getSf_display_regular(textView.getContext()));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    /**
     * Decides the layout from the wall clock at call time, using the appointment date and
     * from-time, and also stores the result in currentlyOnGoing.
     */
    @Override
    public int getItemViewType(int position) {
        final long now = System.currentTimeMillis();

        Calendar endTime = new GregorianCalendar();
        endTime.setTime(Utils.stringToDate(appointments.get(position).getDate(), "yyyy-MM-dd"));
        int[] endHms = Utils.stringToTimeArray(appointments.get(position).getTo_time(), "HH:mm:ss");
        endTime.set(Calendar.HOUR, endHms[0]);
        endTime.set(Calendar.MINUTE, endHms[1]);
        endTime.set(Calendar.SECOND, endHms[2]);

        Calendar startTime = new GregorianCalendar();
        startTime.setTime(Utils.stringToDate(appointments.get(position).getDate(), "yyyy-MM-dd"));
        int[] startHms = Utils.stringToTimeArray(appointments.get(position).getFrom_time(), "HH:mm:ss");
        startTime.set(Calendar.HOUR, startHms[0]);
        startTime.set(Calendar.MINUTE, startHms[1]);
        startTime.set(Calendar.SECOND, startHms[2]);
        int viewType = now > startTime.getTimeInMillis() ? 1 : 0;

        currentlyOnGoing = viewType == 1;

        return viewType;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }

    /**
     * Builds a fresh dialog for the given position with the sitter's phone, a running chronometer,
     * and Cancel and Finish buttons. The appointment is read from the list at that position.
     */
    public void dialog(View view, Long base, int position) {
        dialog = new Dialog(view.getContext());
        try {
            // The window feature must be requested before content is set. Any failure is ignored
            // so the dialog still opens.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignore) {}

        dialog.show();
        dialog.setContentView(R.layout.parent_appointment_on_going_dialog);


        // The dialog takes the full display width and half its height, anchored to the bottom. For
        // example, a 2000 px tall display gives a 1000 px dialog.
        Point size = new Point();
        WindowManager w = dialog.getWindow().getWindowManager();
        w.getDefaultDisplay().getSize(size);
        int measuredWidth = size.x;
        int measuredHeight = size.y;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        float desiredHeight = 0.5f;
        lp.height = (int) (measuredHeight * desiredHeight);
        lp.width = measuredWidth;
        lp.gravity = Gravity.BOTTOM;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        dialog.getWindow().setAttributes(lp);

        TextView tvPhoneSitter = dialog.findViewById(R.id.tv_sitter_phone);
        // The phone is shown with a "+" added in front of the stored value.
        tvPhoneSitter.setText("Phone number: +" + appointments.get(position).getSitter().getPhone());

        crono = dialog.findViewById(R.id.cm_crono);
        if(crono != null) {
            int[] endHms = Utils.stringToTimeArray(appointments.get(position).getTo_time(), "HH:mm:ss");
            // When no base is passed, it falls back to the to-time in milliseconds since midnight.
            // For example, "18:30:00" gives 18·3600000 + 30·60000 = 66,600,000.
            long start = endHms[0] * 3600 * 1000 + endHms[1] * 60 * 1000 + endHms[2] * 1000;
            if(base == null) {
                base = start;
            }
            crono.setBase(base);
            crono.start();
        }
        // Stops the dialog's chronometer however the dialog closes, whether by a button or any
        // other dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(crono != null)
                    crono.stop();
            }
        });

        TextView tvCurrentAppointment = dialog.findViewById(R.id.tv_current_appointment);
        TextView tvFinishBtn = dialog.findViewById(R.id.tv_finish_btn);
        TextView tvCancelBtn = dialog.findViewById(R.id.tv_cancel_btn);

        for (TextView textView : new TextView[]{tvCurrentAppointment, tvFinishBtn, tvCancelBtn}) {
            // All three views use the font loaded from the first view's context.
            textView.setTypeface(Fonts.getSf_display_regular(tvCurrentAppointment.getContext()));
        }

        tvCancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Finish passes the appointment to AppointmentSummary under the "appointment" extra, then
        // closes the dialog.
        tvFinishBtn.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), AppointmentSummary.class);
            intent.putExtra("appointment", appointments.get(position));
            v.getContext().startActivity(intent);
            dialog.dismiss();
        });
    }
}
