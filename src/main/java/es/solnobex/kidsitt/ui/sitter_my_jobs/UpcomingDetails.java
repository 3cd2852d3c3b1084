/*
 * Shows one booked appointment to the sitter: when it is, the parent's name and address, a family
 * summary, the to-do list, and a cancel button. The appointment arrives in setAppointment's
 * argument bundle and is read in onCreate; onCreateView then fills every view from it, with
 * getChildrenYears building the ages and populateToDoList the to-do rows. Tapping the family
 * summary opens a full-width dialog listing the children, whose adapter gets this fragment;
 * showKidDetails opens one child read-only. Cancelling asks first, calls the server and, on a
 * valid code, pops this screen off the back stack.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.appointments_to_do_list_adapter;
import es.solnobex.kidsitt.adapters.yourFamilyDetails_kids_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_login_register.AddChildInfo;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A sitter's upcoming (booked) appointment: date, family, to-do list, and cancel. setAppointment
 * must be called before the view is created (home_adapter does so).
 */
public class UpcomingDetails extends Fragment {

    /**
     * Set through setAppointment, which also keeps it in the arguments bundle, from which onCreate
     * reads it back when the system recreates the fragment, like the sibling screens.
     */
    Appointment appointment;
    /**
     * Taken in onCreate, where getContext() is the host activity; the cancel callback casts it to
     * FragmentActivity.
     */
    Context context;
    Unbinder unbinder;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_detail_name)
    TextView tvDetailName;
    @BindView(R.id.tv_detail_address)
    TextView tvDetailAddress;
    @BindView(R.id.tv_family_details)
    TextView tvFamilyDetails;
    @BindView(R.id.tv_family_details_title)
    TextView tvFamilyDetailsTitle;
    @BindView(R.id.tv_to_do_list)
    TextView tvToDoList;
    @BindView(R.id.rv_appointment_to_do_list)
    RecyclerView rvAppointmentToDoList;
    @BindView(R.id.tv_no_to_do_list)
    TextView tvNoToDoList;
    @BindView(R.id.iv_family_details)
    ImageView ivFamilyDetails;
    @BindView(R.id.tv_cancel_appointment_btn)
    TextView tvCancelAppointmentBtn;

    public static UpcomingDetails newInstance() {

        return new UpcomingDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments() is null unless setAppointment ran, so this throws for a fragment built
        // only by newInstance.
        appointment = (Appointment) getArguments().getSerializable("appointment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        String appDate = appointment.getDate();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = new GregorianCalendar();
        try {
            // A date that does not parse leaves the calendar at the current moment, so today's day
            // and month are shown.
            calendar.setTime(formatter.parse(appDate));
        } catch (ParseException e) {
        }

        // Day, short month, then the time range; both times need at least five characters, so
        // "09:00:00" shows as "09:00".
        tvDate.setText("" + calendar.get(Calendar.DAY_OF_MONTH) + " " + Utils.getShortMonthForInt(calendar.get(Calendar.MONTH))
                + ", " + appointment.getFrom_time().substring(0, 5) + " - " + appointment.getTo_time().substring(0, 5));
        tvDetailName.setText(appointment.getParent().getFirst_name() + " " + appointment.getParent().getLast_name());
        // A typed address text is shown when present; otherwise Utils.getStreetFromLocation
        // derives one from the stored location.
        tvDetailAddress.setText( !TextUtils.isEmpty(appointment.getParent().getAddress_text()) ? appointment.getParent().getAddress_text() : Utils.getStreetFromLocation(context, appointment.getParent().getAddress(), tvDetailAddress));

        // pets is empty when there are none, which switches the summary to the no-pets text; two
        // children aged 3 and 5 with no pets give "2 <kids> (3,5 <years_old>) <no_pets>", one
        // child takes the singular string.
        String pets = Utils.getStringPets(context, appointment.getParent().getPets());

        // Count, kid or kids, the ages in brackets, then the pets or the no-pets text.
        tvFamilyDetails.setText(appointment.getParent().getChildren().size() + " " + ((appointment.getParent().getChildren().size() > 1) ? getString(R.string.kids) : getString(R.string.kid)) + getChildrenYears() + (pets.length() == 0 ? " " + getString(R.string.no_pets) : pets));

        Utils.pulseAnimation(ivFamilyDetails);

        rvAppointmentToDoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        populateToDoList();

        applyTypeface();

        return view;
    }

    /**
     * The ages as " (3,5 <years_old>)"; "" with no children.
     */
    private String getChildrenYears() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Child child : appointment.getParent().getChildren()) {
            // Each age is the current calendar year minus getBirth(), a whole-year figure that
            // ignores where in the year the birthday falls.
            stringBuilder.append((Calendar.getInstance().get(Calendar.YEAR) - child.getBirth())).append(",");
        }
        if (stringBuilder.length() == 0) {
            return "";
        }
        // The substring drops the trailing comma: "3,5," becomes "3,5".
        return " (" + stringBuilder.toString().substring(0, stringBuilder.length() - 1) + " " + getString(R.string.years_old) + ")";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which the cancel callback checks before showing
        // its error.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back_btn, R.id.tv_cancel_appointment_btn, R.id.tv_family_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.tv_cancel_appointment_btn:
                // Asks first; on a valid reply the screen closes, and the list behind it reloads.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.summary_confirm_remove)
                        .setPositiveButton(R.string.yes, (dialog, which) ->
                                DataManager.getDataSource().cancelAppointmentSitter(appointment.getId(), (response, code) -> {
                                    // On success the host activity's back stack is popped, which
                                    // removes this screen.
                                    if (Validator.isValidResponse(code)) {
                                        ((FragmentActivity) (context)).getSupportFragmentManager().popBackStack();
                                    } else if (tvCancelAppointmentBtn != null) {
                                        Snackbar.make(tvCancelAppointmentBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                                    }
                                }))
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
            case R.id.tv_family_details:

                final Dialog alertDialog = new Dialog(context);

                try{
                    // A window feature must be requested before setContentView; any exception here
                    // is ignored and the dialog is still built.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }catch (Exception e){ }

                alertDialog.setContentView(R.layout.childs_recycler);
                alertDialog.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Done after show(), copying the current attributes and changing only the width,
                // set to the display's full width in pixels.
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                Point size = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                lp.width = size.x;
                alertDialog.getWindow().setAttributes(lp);

                // rv_childs lives in the dialog's layout, so it is looked up on the dialog rather
                // than on the fragment's view.
                RecyclerView rv_childs = alertDialog.findViewById(R.id.rv_childs);

                rv_childs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                rv_childs.setAdapter(new yourFamilyDetails_kids_adapter(this, appointment.getParent().getChildren()));

                break;
        }
    }

    /**
     * Must run before the fragment is added: setArguments throws once it is added and its state
     * saved, and onCreate reads the bundle.
     */
    public void setAppointment(Appointment item_job) {
        this.appointment = item_job;
        Bundle args = new Bundle();
        args.putSerializable("appointment", item_job);
        setArguments(args);
    }

    /**
     * Needs the bound views, so it runs at the end of onCreateView.
     */
    private void applyTypeface() {

        tvDate.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailName.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailAddress.setTypeface(Fonts.getSf_display_regular(context));
        tvFamilyDetails.setTypeface(Fonts.getSf_display_regular(context));
        tvFamilyDetailsTitle.setTypeface(Fonts.getSf_display_regular(context));
        tvToDoList.setTypeface(Fonts.getSf_display_regular(context));
        tvCancelAppointmentBtn.setTypeface(Fonts.getSf_display_regular(context));

    }

    /**
     * Opens the child's details, only to be read ("upcoming").
     */
    public void showKidDetails(Child child){
        Intent intent_add_child = new Intent(getContext(), AddChildInfo.class);
        intent_add_child.putExtra("kid",child);
        intent_add_child.putExtra("from","upcoming");
        startActivity(intent_add_child);
    }


    private void populateToDoList() {

        // An empty list only shows the placeholder text.
        if (appointment.getTodos().isEmpty()){
            tvNoToDoList.setVisibility(View.VISIBLE);
        }else{
            // getTodos() is read without a null check, so it must return a list; only the
            // descriptions reach the adapter, in the same order.
            List<String> stringList = new ArrayList<>();

            for (int i = 0; i < appointment.getTodos().size(); i++) {
                stringList.add(appointment.getTodos().get(i).getDescription());
            }

            rvAppointmentToDoList.setVisibility(View.VISIBLE);
            rvAppointmentToDoList.setAdapter(new appointments_to_do_list_adapter(stringList));
            // Lets an enclosing scrolling parent do the scrolling instead of the list itself.
            rvAppointmentToDoList.setNestedScrollingEnabled(false);
        }

    }
}
