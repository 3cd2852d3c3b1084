/*
 * Shows a family's Child records with a boy or girl icon, a name-and-age line and a summary of
 * allergies and medical issues. Each of four constructors sets exactly one host: a
 * YourFamilyDetails activity or one of three detail fragments. A row tap goes to the first
 * non-null host in a fixed order; the activity receives the row position, while the fragments
 * receive the Child itself. When the host is the InvitationDetails fragment, the name-and-age line
 * shows "..." in place of the child's details.
 */
package es.solnobex.kidsitt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.ui.parent_login_register.YourFamilyDetails;
import es.solnobex.kidsitt.ui.sitter_my_jobs.InvitationDetails;
import es.solnobex.kidsitt.ui.sitter_my_jobs.LastAppointment;
import es.solnobex.kidsitt.ui.sitter_my_jobs.UpcomingDetails;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class yourFamilyDetails_kids_adapter extends RecyclerView.Adapter<yourFamilyDetails_kids_adapter.ViewHolder> {
    /**
     * The caller's list, indexed directly by position both in bind and in the click handler.
     */
    List<Child> kids;
    YourFamilyDetails activity;
    /**
     * Non-null only when set by its own constructor; besides taking clicks, its presence replaces
     * the name and age with "...".
     */
    InvitationDetails pendingDetailsFragment;
    UpcomingDetails upcomingDetailsFragment;
    LastAppointment historyDetailsFragment;

    public yourFamilyDetails_kids_adapter(YourFamilyDetails activity, List<Child> kids) {
        this.activity = activity;
        this.kids = kids;
    }

    public yourFamilyDetails_kids_adapter(InvitationDetails pendingDetailsFragment, List<Child> kids) {
        this.pendingDetailsFragment = pendingDetailsFragment;
        this.kids = kids;
    }

    public yourFamilyDetails_kids_adapter(UpcomingDetails upcomingDetailsFragment, List<Child> kids) {
        this.upcomingDetailsFragment = upcomingDetailsFragment;
        this.kids = kids;
    }

    public yourFamilyDetails_kids_adapter(LastAppointment historyDetailsFragment, List<Child> kids) {
        this.historyDetailsFragment = historyDetailsFragment;
        this.kids = kids;
    }


    @Override
    public yourFamilyDetails_kids_adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kid_your_family_details, parent, false);
        yourFamilyDetails_kids_adapter.ViewHolder vh = new yourFamilyDetails_kids_adapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final yourFamilyDetails_kids_adapter.ViewHolder holder, final int position) {
        // Hides the decoration only on the first row; a holder recycled to another row shows it
        // again.
        holder.tv_decor.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Gender 0 picks the boy icon; every other value, including unexpected ones, picks the
        // girl icon.
        if (kids.get(position).getGender() == 0) {
            holder.img_kid.setImageResource(R.drawable.ic_kid_boy);
        } else {
            holder.img_kid.setImageResource(R.drawable.ic_kid_girl);
        }
        // Age is the current calendar year minus getBirth, so a birth value five below the current
        // year shows 5.
        Calendar today = new GregorianCalendar();

        holder.tv_nameAndYears.setText(pendingDetailsFragment != null ? "..." :
                Validator.composeString(
                        holder.v.getResources().getString(R.string.child_name_and_age),
                        kids.get(position).getName(), String.valueOf(today.get(Calendar.YEAR) - kids.get(position).getBirth())
                )
        );
        // Four cases come from the two text lengths: neither, both, allergies only, and a final
        // else for medical issues only. The nested check under "both" repeats its outer condition,
        // so it always holds there.
        if (kids.get(position).getAllergies().length() == 0 && kids.get(position).getMedical_issues().length() == 0) {
            holder.tv_allergicsOrMedicalIssues.setText(holder.v.getResources().getString(R.string.no_allergies_and_medical_issues));
        } else if (kids.get(position).getAllergies().length() > 0 && kids.get(position).getMedical_issues().length() > 0) {
            if (kids.get(position).getAllergies().length() > 0 && kids.get(position).getMedical_issues().length() > 0) {
                holder.tv_allergicsOrMedicalIssues.setText(holder.v.getResources().getString(R.string.has_allergies_and_medical_issues));
            }
        } else if (kids.get(position).getAllergies().length() > 0 && kids.get(position).getMedical_issues().length() == 0) {
            holder.tv_allergicsOrMedicalIssues.setText(holder.v.getResources().getString(R.string.yes_allergies_no_medical_issues));
        } else {
            holder.tv_allergicsOrMedicalIssues.setText(holder.v.getResources().getString(R.string.yes_medical_issues_no_allergies));
        }
        // The position captured at bind time is what the activity receives, while the fragments
        // receive the Child at that position.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hosts are checked in this order, so if several were set the activity would win;
                // each constructor sets only one, so only one is ever set.
                if (activity != null)
                    activity.showKidDetails(position);
                else if (upcomingDetailsFragment != null)
                    upcomingDetailsFragment.showKidDetails(kids.get(position));
                else if (pendingDetailsFragment != null)
                    pendingDetailsFragment.showKidDetails(kids.get(position));
                else if (historyDetailsFragment != null)
                    historyDetailsFragment.showKidDetails(kids.get(position));
            }
        });

        // The font is set again on every bind, including on the decoration view.
        for (TextView textView : new TextView[]{
                holder.tv_nameAndYears,
                holder.tv_allergicsOrMedicalIssues,
                holder.tv_decor,
        })
            textView.setTypeface(Fonts.getSf_display_regular(textView.getContext()));

    }

    @Override
    public int getItemCount() {
        return kids.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tv_nameAndYears, tv_allergicsOrMedicalIssues;
        ImageView img_kid;
        TextView tv_decor;

        public ViewHolder(View v) {
            super(v);
            this.v = v;
            tv_nameAndYears = v.findViewById(R.id.tv_nameYear_kid_item_yfd);
            tv_allergicsOrMedicalIssues = v.findViewById(R.id.tv_allergisOrMedicalss_item_yfd);
            tv_decor = v.findViewById(R.id.tv_decor_item_yfd);
            img_kid = v.findViewById(R.id.img_item_yfd);
        }
    }
}
