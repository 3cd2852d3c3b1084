/*
 * Shows appointment cards with a short month, day number, time range and a person's name, and
 * opens a details fragment when a card is tapped. Which person is shown depends on the stored user
 * type: type 0 shows the parent and any other type shows the sitter. The fromHomeTab flag, fixed
 * at construction, only decides the name of the back stack entry added when the details open.
 */
package es.solnobex.kidsitt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.sitter_my_jobs.UpcomingDetails;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class home_adapter extends RecyclerView.Adapter<home_adapter.ViewHolder> {
    Context context;
    /**
     * Read on every bind, so a change to the stored user type shows up the next time a row is
     * bound.
     */
    AppPreferences appPreferences = new AppPreferences();

    private List<Appointment> mDataset;
    /**
     * Boxed, but set by both constructors, so the comparison in the click handler does not unbox
     * null.
     */
    Boolean fromHomeTab;

    public home_adapter(List<Appointment> myDataset) {
        mDataset = myDataset;
        fromHomeTab = false;
    }
    public home_adapter(List<Appointment> myDataset, boolean fromHomeTab) {
        mDataset = myDataset;
        this.fromHomeTab = fromHomeTab;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Kept for fonts during binding and for the fragment transaction, which casts it to
        // FragmentActivity.
        context = v.getContext();
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        TextView tvDateMonth = holder.cardView.findViewById(R.id.tv_date_month);
        TextView tvDateNum = holder.cardView.findViewById(R.id.tv_date_num);
        TextView tvHours = holder.cardView.findViewById(R.id.appointment_hours);
        TextView tvName = holder.cardView.findViewById(R.id.appointment_name);

        tvDateMonth.setTypeface(Fonts.getSf_display_regular(context));
        tvDateNum.setTypeface(Fonts.getSf_display_regular(context));
        tvHours.setTypeface(Fonts.getSf_display_regular(context));
        tvName.setTypeface(Fonts.getSf_display_regular(context));

        Calendar calendar = new GregorianCalendar();
        // Utils converts the "yyyy-MM-dd" string. MONTH from the calendar is zero-based and
        // DAY_OF_MONTH starts at 1, so day 5 of a month shows as "5".
        calendar.setTime(Utils.stringToDate(mDataset.get(position).getDate(), "yyyy-MM-dd"));

        tvDateMonth.setText(Utils.getShortMonthForInt(calendar.get(Calendar.MONTH)));
        tvDateNum.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        // Only the first five characters of each time are kept, so "14:00:00" shows as "14:00".
        tvHours.setText(mDataset.get(position).getFrom_time().substring(0, 5) + " - " + mDataset.get(position).getTo_time().substring(0, 5));
        // User type 0 picks the parent for both the first and last name, and anything else picks
        // the sitter. The same test is made once for each name.
        tvName.setText((appPreferences.getUserType() == 0 ? mDataset.get(position).getParent() : mDataset.get(position).getSitter()).getFirst_name() + " " + (appPreferences.getUserType() == 0 ? mDataset.get(position).getParent() : mDataset.get(position).getSitter()).getLast_name());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpcomingDetails upcomingDetails = UpcomingDetails.newInstance();
                upcomingDetails.setAppointment(mDataset.get(position));
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, upcomingDetails);
                // An entry named "to home" can later be popped by that name. Other lists push an
                // unnamed entry, which the back button pops.
                if(fromHomeTab == true){
                    fragmentTransaction.addToBackStack("to home");
                }else{
                    fragmentTransaction.addToBackStack(null);
                }
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }
}
