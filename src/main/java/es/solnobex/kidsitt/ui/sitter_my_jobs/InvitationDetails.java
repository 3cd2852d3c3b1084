/*
 * Shows a sitter one pending appointment invitation and lets them accept or decline it. The
 * appointment comes in through setAppointment before the fragment is shown. onCreate reads it back
 * from the arguments, and onCreateView fills the date, parent name, address, family summary and
 * to-do list from it. The accept and decline buttons send the reply through DataManager's data
 * source. On a valid response they leave the screen by popping the back stack, accept only after
 * its confirmation dialog is closed. Tapping the family summary opens a full-width dialog listing
 * the children, and the views are bound with ButterKnife in onCreateView and released in
 * onDestroyView.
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

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.appointments_to_do_list_adapter;
import es.solnobex.kidsitt.adapters.yourFamilyDetails_kids_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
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

public class InvitationDetails extends Fragment {


    /**
     * Set through setAppointment, which also keeps it in the arguments bundle, from which onCreate
     * reads it back when the system recreates the fragment.
     */
    Appointment appointment;
    /**
     * Taken from getContext in onCreate and used for resources, fonts and dialogs. It is also cast
     * to FragmentActivity to reach the support fragment manager, so the host must be a
     * FragmentActivity.
     */
    Context context;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; until bind runs,
     * the view fields below are null.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_decline_appointment_btn)
    TextView tvDeclineAppointmentBtn;
    @BindView(R.id.tv_accept_appointment_btn)
    TextView tvAcceptAppointmentBtn;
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

    /**
     * Returns a fragment with no arguments. setAppointment must be called on it before it is
     * created, because onCreate reads the arguments without a null check.
     */
    public static InvitationDetails newInstance() {

        return new InvitationDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        appointment = (Appointment) getArguments().getSerializable("appointment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        // When getMy_status returns 1, both reply buttons are disabled and greyed out, so no
        // accept or decline request can be sent from this screen.
        if (appointment.getMy_status() == 1) {
            tvAcceptAppointmentBtn.setEnabled(false);
            tvAcceptAppointmentBtn.setTextColor(context.getResources().getColor(R.color.colorLightGrey));
            tvDeclineAppointmentBtn.setEnabled(false);
            tvDeclineAppointmentBtn.setTextColor(context.getResources().getColor(R.color.colorLightGrey));
        }

        String appDate = appointment.getDate();
        // The date is expected as year-month-day. If parsing fails, the exception is swallowed and
        // the calendar keeps the current time, so today's day and month are shown instead.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(formatter.parse(appDate));
        } catch (ParseException e) {
        }

        // Calendar.MONTH is zero-based and is passed as-is to getShortMonthForInt. Each time keeps
        // its first five characters, so times "18:30:00" and "21:00:00" show as "18:30 - 21:00". A
        // time shorter than five characters throws StringIndexOutOfBoundsException.
        tvDate.setText("" + calendar.get(Calendar.DAY_OF_MONTH) + " " + Utils.getShortMonthForInt(calendar.get(Calendar.MONTH))
                + ", " + appointment.getFrom_time().substring(0, 5) + " - " + appointment.getTo_time().substring(0, 5));
        tvDetailName.setText(appointment.getParent().getFirst_name() + " " + appointment.getParent().getLast_name());
        // A null or empty address_text falls back to the location lookup.
        tvDetailAddress.setText( !TextUtils.isEmpty(appointment.getParent().getAddress_text()) ? appointment.getParent().getAddress_text() : Utils.getStreetFromLocation(context, appointment.getParent().getAddress(), tvDetailAddress));

        // An empty result here means no pets, which the summary below replaces with the no_pets
        // string.
        String pets = Utils.getStringPets(context, appointment.getParent().getPets());

        String kidsYears = getChildrenYears();


        // Builds count, noun, ages and pets. With two children aged 6 and 3 and no pets, this
        // reads "2 " + kids + " (6,3 " + years_old + ")" + " " + no_pets. A count of 0 or 1 takes
        // the singular kid string, because only a size above 1 selects kids.
        tvFamilyDetails.setText(appointment.getParent().getChildren().size() + " " + ((appointment.getParent().getChildren().size() > 1) ? getString(R.string.kids) : getString(R.string.kid)) + kidsYears  + (pets.length() == 0 ? " " + getString(R.string.no_pets) : pets));

        Utils.pulseAnimation(ivFamilyDetails);

        // The layout manager is set here, before populateToDoList may attach the adapter, and is
        // set even when the list stays hidden.
        rvAppointmentToDoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));


        populateToDoList();

        applyTyppeface();

        return view;
    }

    /**
     * Joins each child's age, taken as the current year minus getBirth, with commas, then wraps
     * the ages in brackets followed by the years_old string. For children born 6 and 3 years
     * before the current year, the builder holds "6,3," and the result is " (6,3 " + years_old +
     * ")".
     */
    private String getChildrenYears() {

       StringBuilder stringBuilder  = new StringBuilder();
        for (Child child:appointment.getParent().getChildren()){
            stringBuilder.append((Calendar.getInstance().get(Calendar.YEAR) - child.getBirth())).append(",");
        }


        // The last character is dropped to remove the trailing comma; with no children there are
        // no ages to show.
        if (stringBuilder.length() == 0) {
            return "";
        }
        return " (" + stringBuilder.toString().substring(0,stringBuilder.length()-1) + " " + getString(R.string.years_old) + ")";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and listeners. The reply callbacks check these nulled
        // fields before showing a snackbar, and calling unbind a second time throws.
        unbinder.unbind();
    }

    /**
     * One handler serves the four clickable views, routed by view id: back, accept, decline and
     * the family summary.
     */
    @OnClick({R.id.iv_back_btn, R.id.tv_accept_appointment_btn, R.id.tv_decline_appointment_btn, R.id.tv_family_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.tv_accept_appointment_btn:

                // The dialog is shown for a successful reply only, and its OK button pops the back
                // stack; a refused or failed one is told in a snackbar.
                DataManager.getDataSource().acceptAppointment(appointment.getId(), new DataStrategy.InteractDispatcherAcceptAppointment() {
                    @Override
                    public void acceptAppointment(String msj, int httpCode) {
                        if (Validator.isValidResponse(httpCode)) {
                            inflateDialogAccepted().show();
                        } else if (tvAcceptAppointmentBtn != null) {
                            Snackbar.make(tvAcceptAppointmentBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });

                break;
            case R.id.tv_decline_appointment_btn:

                // A valid response pops this fragment off the back stack at once, with no
                // confirmation dialog. Otherwise an error snackbar is shown, but only while the
                // decline button is still bound, since the callback can arrive after onDestroyView
                // has nulled it.
                DataManager.getDataSource().declineAppointment(appointment.getId(), new DataStrategy.InteractDispatcherDeclineAppointment() {
                    @Override
                    public void declineAppointment(String msj, int httpCode) {
                        if (Validator.isValidResponse(httpCode)) {
                            ((FragmentActivity) (context)).getSupportFragmentManager().popBackStack();
                        } else if (tvDeclineAppointmentBtn != null) {
                            Snackbar.make(tvDeclineAppointmentBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });

                break;
            case R.id.tv_family_details:

                // Builds a title-less dialog for the children list. Android requires the title
                // feature to be requested before setContentView, and any exception from the
                // request is ignored.
                final Dialog alertDialog = new Dialog(context);

                try{
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }catch (Exception e){ }

                alertDialog.setContentView(R.layout.childs_recycler);
                alertDialog.show();

                // Attributes are copied from the shown dialog's window and the width is set to the
                // default display's width in pixels, so the dialog spans the screen.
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
        }
    }

    /**
     * Builds, but does not show, the dialog that follows a successful accept. It cannot be
     * cancelled with back or an outside touch, so its OK view is the only way out; that dismisses
     * it and pops this fragment off the back stack.
     */
    private Dialog inflateDialogAccepted() {

        final Dialog dialog = new Dialog(context);

        dialog.setCancelable(false);

        try{
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){

        }

        dialog.setContentView(R.layout.dialog_sitter_wait);
        dialog.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((FragmentActivity) (context)).getSupportFragmentManager().popBackStack();

            }
        });

        return dialog;

    }

    /**
     * Call this before the fragment is added. A new Bundle is created each time, so any arguments
     * set earlier are replaced, and the "appointment" key is the one onCreate reads.
     */
    public void setAppointment(Appointment item_job) {
        this.appointment = item_job;
        Bundle args = new Bundle();
        args.putSerializable("appointment", item_job);
        setArguments(args);
    }

    /**
     * Applies the same regular font to eight text views; the no-to-do label and the list rows keep
     * what the layout and adapter give them.
     */
    private void applyTyppeface() {

        tvDate.setTypeface(Fonts.getSf_display_regular(context));
        tvDeclineAppointmentBtn.setTypeface(Fonts.getSf_display_regular(context));
        tvAcceptAppointmentBtn.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailName.setTypeface(Fonts.getSf_display_regular(context));
        tvDetailAddress.setTypeface(Fonts.getSf_display_regular(context));
        tvFamilyDetails.setTypeface(Fonts.getSf_display_regular(context));
        tvFamilyDetailsTitle.setTypeface(Fonts.getSf_display_regular(context));
        tvToDoList.setTypeface(Fonts.getSf_display_regular(context));

    }


    /**
     * Opens AddChildInfo for one child, passing it as the "kid" extra with a "from" extra of
     * "pending"; LastAppointment does the same with "history".
     */
    public void showKidDetails(Child child){
        Intent intent_add_child = new Intent(getContext(), AddChildInfo.class);
        intent_add_child.putExtra("kid",child);
        intent_add_child.putExtra("from","pending");
        startActivity(intent_add_child);
    }


    /**
     * With no to-dos, only the no-to-do label is made visible. Otherwise each to-do's description
     * is copied in order, and the list is made visible and given an adapter. Nested scrolling is
     * turned off so the list does not scroll on its own inside the page.
     */
    private void populateToDoList() {

        List<String> stringList = new ArrayList<>();

        if (appointment.getTodos().isEmpty()){
            tvNoToDoList.setVisibility(View.VISIBLE);
        }else{

            for (int i = 0; i < appointment.getTodos().size(); i++) {
                stringList.add(appointment.getTodos().get(i).getDescription());
            }

            rvAppointmentToDoList.setVisibility(View.VISIBLE);
            rvAppointmentToDoList.setAdapter(new appointments_to_do_list_adapter(stringList));
            rvAppointmentToDoList.setNestedScrollingEnabled(false);

            }

    }
}
