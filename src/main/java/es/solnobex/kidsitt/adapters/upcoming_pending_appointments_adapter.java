/*
 * Renders Appointment records as rows showing the parent's first name and surname initial, an
 * accepted marker, and a day, month and time range. The Context captured in onCreateViewHolder is
 * shared by every bind for fonts. When a row is tapped, that Context is cast to FragmentActivity,
 * and an InvitationDetails fragment for the appointment is swapped into the activity's
 * frame_layout container.
 */
package es.solnobex.kidsitt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.sitter_my_jobs.InvitationDetails;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class upcoming_pending_appointments_adapter extends RecyclerView.Adapter<upcoming_pending_appointments_adapter.ViewHolder> {
    private List<Appointment> mDataset;
    /**
     * Taken from the most recently inflated view; the click handler requires it to be a
     * FragmentActivity.
     */
    Context context;

    public upcoming_pending_appointments_adapter(List<Appointment> mDataset) {

        this.mDataset = mDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_appointment,parent,false);
        ViewHolder vh = new ViewHolder(view);
        context = view.getContext();
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Views are looked up by id on each bind because the holder keeps only the root view.
        ImageView accepted = holder.v.findViewById(R.id.iv_accepted);
        // Only a my_status of 1 shows the accepted icon; any other value hides it.
        accepted.setVisibility(mDataset.get(position).getMy_status() == 1 ? View.VISIBLE : View.INVISIBLE);
        TextView tv_who_name = holder.v.findViewById(R.id.tv_who_name);
        tv_who_name.setText(mDataset.get(position).getParent().getFirst_name());
        tv_who_name.setTypeface(Fonts.getSf_display_regular(context));

        TextView tv_who_surname = holder.v.findViewById(R.id.tv_who_surname);
        // A surname yields its first letter; an empty or null one gives an empty string.
        tv_who_surname.setText((mDataset.get(position).getParent().getLast_name() != null && mDataset.get(position).getParent().getLast_name().length() > 0) ?
                mDataset.get(position).getParent().getLast_name().substring(0, 1) : "");

        tv_who_surname.setTypeface(Fonts.getSf_display_regular(context));

        TextView tv_date = holder.v.findViewById(R.id.tv_date);
        String date = mDataset.get(position).getDate();
        // The date must be in yyyy-MM-dd form. If parsing fails, the exception is printed and the
        // calendar keeps the current date, so the row shows today's day and month.
        DateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = new GregorianCalendar();
        try {
            c.setTime(inputDF.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar.MONTH is zero-based and is passed to getShortMonthForInt as it is. Each time
        // keeps its first five characters, so "09:30:00" becomes "09:30", and this needs times at
        // least five characters long.
        tv_date.setText(c.get(Calendar.DATE) + " " +
                Utils.getShortMonthForInt(c.get(Calendar.MONTH)) + ", " + mDataset.get(position).getFrom_time().substring(0,5)+"-"+
                mDataset.get(position).getTo_time().substring(0,5));
        tv_date.setTypeface(Fonts.getSf_display_regular(context));
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvitationDetails invitationDetails = InvitationDetails.newInstance();
                invitationDetails.setAppointment(mDataset.get(position));
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.frame_layout, invitationDetails);
                // Adding the transaction to the back stack makes the back button return to the
                // list.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View v;

        ViewHolder(View v) {
            super(v);
            this.v = v;
        }
    }
}
