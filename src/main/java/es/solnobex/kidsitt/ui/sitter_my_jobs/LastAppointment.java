/*
 * Shows the sitter the details of a past appointment: date and time, parent name, address, cost, a
 * family summary and the to-do list, with no reply actions. The appointment comes in through
 * setAppointment before the fragment is shown. onCreateView reads it back from the arguments,
 * binds the views with ButterKnife and fills them. Tapping the family summary opens a full-width
 * dialog listing the children. The back button pops this fragment and hands a new transaction to
 * Home.toHistoryTab, and the bindings are released in onDestroyView.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.appointments_to_do_list_adapter;
import es.solnobex.kidsitt.adapters.yourFamilyDetails_kids_adapter;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_login_register.AddChildInfo;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;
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

public class LastAppointment extends Fragment {


    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_detail_name)
    TextView tvDetailName;
    @BindView(R.id.tv_detail_address)
    TextView tvDetailAddress;
    @BindView(R.id.tv_detail_cost)
    TextView tvDetailCost;
    @BindView(R.id.tv_family_details)
    TextView tvFamilyDetails;
    @BindView(R.id.tv_family_details_title)
    TextView tvFamilyDetailsTitle;
    @BindView(R.id.tv_appointment_details)
    TextView tvAppointmentDetails;
    @BindView(R.id.tv_to_do_list)
    TextView tvToDoList;
    @BindView(R.id.rv_appointment_to_do_list)
    RecyclerView rvAppointmentToDoList;
    @BindView(R.id.iv_family_details)
    ImageView ivFamilyDetails;

    /**
     * Set from getContext in onCreateView and cast to FragmentActivity by the back button, so the
     * host must be a FragmentActivity.
     */
    Context context;
    /**
     * Set through setAppointment, which also keeps it in the arguments bundle, from which
     * onCreateView reads it back when the system recreates the fragment.
     */
    Appointment appointment;

    /**
     * Returns a fragment without arguments. setAppointment must run before onCreateView, which
     * reads the arguments without a null check.
     */
    public static LastAppointment newInstance() {

        return new LastAppointment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_appointment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Unlike InvitationDetails, the context and appointment are read here, so they are read
        // again each time the view is created.
        context = getContext();
        appointment = (Appointment) getArguments().getSerializable("appointment");


        String appDate = appointment.getDate();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = new GregorianCalendar();

        // If the date fails to parse, the stack trace is printed and the calendar keeps the
        // current time, so today's day and month are shown.
        try {
            calendar.setTime(formatter.parse(appDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Same format as InvitationDetails: the zero-based Calendar.MONTH is passed as-is, and
        // each time keeps its first five characters, so "18:30:00" becomes "18:30".
        tvDate.setText("" + calendar.get(Calendar.DAY_OF_MONTH) + " " + Utils.getShortMonthForInt(calendar.get(Calendar.MONTH))
                + ", " + appointment.getFrom_time().substring(0, 5) + " - " + appointment.getTo_time().substring(0, 5));
        tvDetailName.setText(appointment.getParent().getFirst_name() + " " + appointment.getParent().getLast_name());
        // A null or empty address_text falls back to the location lookup.
        tvDetailAddress.setText( !TextUtils.isEmpty(appointment.getParent().getAddress_text()) ? appointment.getParent().getAddress_text() : Utils.getStreetFromLocation(context, appointment.getParent().getAddress(), tvDetailAddress));
        // The price from getPricePerService is formatted with two decimals, so 12.5 becomes
        // "12.50". The default locale is used, so the decimal separator may be a comma. The result
        // is then combined with the dolar_price string by composeString.
        tvDetailCost.setText(Validator.composeString(getString(R.string.dolar_price), String.format("%.2f", Utils.getPricePerService(appointment))));

        String pets = Utils.getStringPets(context, appointment.getParent().getPets());

        // Unlike InvitationDetails, this summary has no ages and no no_pets fallback, so one child
        // and no pets gives just "1 " + kid. A count of 0 also takes the singular kid string.
        tvFamilyDetails.setText(appointment.getParent().getChildren().size() + " " + ((appointment.getParent().getChildren().size() > 1) ? getString(R.string.kids) : getString(R.string.kid)) + pets);

        Utils.pulseAnimation(ivFamilyDetails);

        populateToDoList();

        applyTypeface();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only two views are clickable here: the family summary and the back button.
     */
    @OnClick({R.id.tv_family_details, R.id.iv_back_btn})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_family_details:
                // Same dialog as in InvitationDetails: the title feature is requested before
                // setContentView, and the width is set to the default display's width after show.
                final Dialog alertDialog = new Dialog(context);

                try{
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }catch (Exception e){

                }

                alertDialog.setContentView(R.layout.childs_recycler);
                alertDialog.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                Point size = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                alertDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = size.x;
                alertDialog.getWindow().setAttributes(lp);

                RecyclerView rv_childs = alertDialog.findViewById(R.id.rv_childs);

                rv_childs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                rv_childs.setAdapter(new yourFamilyDetails_kids_adapter(this, appointment.getParent().getChildren()));

                break;

            // Pops this fragment first, then passes a fresh transaction from the same fragment
            // manager to Home.toHistoryTab.
            case R.id.iv_back_btn:
                ((FragmentActivity) (context)).getSupportFragmentManager().popBackStack();
                Home.toHistoryTab(((FragmentActivity) (context)).getSupportFragmentManager().beginTransaction());

                break;

        }


    }

    /**
     * Stores the appointment in the field and as the "appointment" argument. A new Bundle replaces
     * any earlier arguments, and onCreateView overwrites the field from it.
     */
    public void setAppointment(Appointment item_job) {
        this.appointment = item_job;
        Bundle args = new Bundle();
        args.putSerializable("appointment", item_job);
        setArguments(args);
    }

    /**
     * Applies the regular font to eight text views, including the cost and appointment-details
     * title that InvitationDetails does not have.
     */
    private void applyTypeface() {

        tvDate.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailName.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailAddress.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailCost.setTypeface(Fonts.getSf_display_regular(context));
        tvFamilyDetails.setTypeface(Fonts.getSf_display_regular(context));
        tvAppointmentDetails.setTypeface(Fonts.getSf_display_regular(context));
        tvFamilyDetailsTitle.setTypeface(Fonts.getSf_display_regular(context));
        tvToDoList.setTypeface(Fonts.getSf_display_regular(context));


    }

    /**
     * Opens AddChildInfo with the child as the "kid" extra and "from" set to "history".
     */
    public void showKidDetails(Child child) {
        Intent intent_add_child = new Intent(getContext(), AddChildInfo.class);
        intent_add_child.putExtra("kid", child);
        intent_add_child.putExtra("from","history");
        startActivity(intent_add_child);

    }


    /**
     * With no to-dos, both the to-do title and the list are hidden and take no space. Otherwise
     * the descriptions are copied in order, and the list keeps its layout visibility while it gets
     * its layout manager and adapter, with nested scrolling turned off.
     */
    private void populateToDoList() {

        if (appointment.getTodos().isEmpty()){
            tvToDoList.setVisibility(View.GONE);
            rvAppointmentToDoList.setVisibility(View.GONE);
        }else{

            List<String> stringList = new ArrayList<>();

            for (int i = 0; i < appointment.getTodos().size(); i++) {
                stringList.add(appointment.getTodos().get(i).getDescription());
            }

                rvAppointmentToDoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                rvAppointmentToDoList.setAdapter(new appointments_to_do_list_adapter(stringList));
                rvAppointmentToDoList.setNestedScrollingEnabled(false);

            }

    }
}
