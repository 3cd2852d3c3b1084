/*
 * Shows one upcoming appointment to the parent: the sitter's details, the family's details, the
 * to-do list and the prices. From it the parent can mark the sitter as a favourite, add the
 * appointment to the device calendar, or cancel it after confirming. The appointment comes in
 * through setAppointment, which stores it in the arguments, and onCreate reads it back.
 * onCreateView then binds the views and fills them in a fixed order, every step reading that
 * appointment. The calendar event id for each appointment is persisted in AppPreferences as a
 * small string map: getEventInfo loads it into event, setEventInfo writes it, and
 * modifyAddEventBtn greys out the add button whenever an event is known.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.appointments_to_do_list_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class UpcomingAppointmentParent extends Fragment{
    /**
     * Holds the bindings made in onCreateView; they are released in onDestroyView.
     */
    Unbinder unbinder;
    Context context;
    Appointment appointment;
    /**
     * Seeded from the sitter in setBabySitterInfo, then flipped after each completed favourite
     * request.
     */
    Boolean favouriteSitter;
    List<String> toDos;
    AppPreferences appPreferences=new AppPreferences();
    /**
     * event is -1 while no calendar event is known for this appointment; otherwise it is the id
     * loaded from preferences or returned by a new insert. The cancel dialog is built anew in each
     * onCreateView.
     */
    int event=-1;Dialog dialogCanelAppointment;
    /**
     * Returns a fragment with no arguments. setAppointment must be called before the fragment is
     * created, because onCreate reads the appointment from the arguments that setAppointment sets.
     */
    public static UpcomingAppointmentParent newInstance(){
        return  new UpcomingAppointmentParent();
    }

    @BindView(R.id.sv_name_item_pastAppointment)
    HorizontalScrollView svNameItemPastAppointment;
    @BindView(R.id.ly_pastAppointment1)
    LinearLayout lyPastAppointment1;
    @BindView(R.id.sv_phone_number_pastAppointment)
    HorizontalScrollView svPhoneNumberPastAppointment;
    @BindView(R.id.ly_pastAppointment2)
    LinearLayout lyPastAppointment2;
    @BindView(R.id.sv_cityDistance_pastAppointment)
    HorizontalScrollView svCityDistancePastAppointment;
    @BindView(R.id.ly_pastAppointment3)
    LinearLayout lyPastAppointment3;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_date_pastAppointment)
    TextView tv_dateAppointment;
    @BindView(R.id.tv_pricePerH_upcomingParent)
    TextView tv_pricePerH;
    @BindView(R.id.tv_priceTotal_upcomingParent)
    TextView tv_totalPrice;
    @BindView(R.id.rl_pastAppointment1)
    RelativeLayout rlPastAppointment1;
    @BindView(R.id.ly_pastAppointment4)
    LinearLayout lyPastAppointment4;
    @BindView(R.id.rv_toDoList_pastAppointments)
    RecyclerView rv_toDoList;
    @BindView(R.id.ly_pastAppointment5)
    LinearLayout lyPastAppointment5;
    @BindView(R.id.tv_yourFamilyHome_pastAppointments)
    TextView tv_yourFamilyHome;
    @BindView(R.id.ll_sitter_info)
    LinearLayout llSitterInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setAppointment keeps it in the arguments, which a fragment made again by the system has.
        appointment = (Appointment) getArguments().getSerializable("appointment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_upcoming_appointment_parent,container,false);
        // Binding has to happen first, since every fill step below writes into bound fields.
        unbinder=ButterKnife.bind(this, view);
        context=getActivity();
        makeAndSetDateForm();
        // The dialog is built before any click can reach the cancel button that shows it.
        // getEventInfo runs before modifyAddEventBtn so that the button reflects a stored event.
        inflateDialogCancelAppointment();
        setBabySitterInfo();
        setYourFamilyInfo();
        setToDoList();
        setPriceInfo();
        getEventInfo();
        modifyAddEventBtn();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so the view-touching methods must not run
        // until the next onCreateView.
        unbinder.unbind();
    }
    @BindView(R.id.tv_name_item_pastAppointment)
    TextView tv_nameAndYears_BabySitter;
    @BindView(R.id.tv_phone_number_pastAppointment)
    TextView tvPhoneNumberPastAppointment;
    @BindView(R.id.tv_pricePerH_pastAppointment)
    TextView tv_pricePerH_babySitter;
    @BindView(R.id.tv_cityDistance_pastAppointment)
    TextView tv_city_distance;
    @BindView(R.id.img_item_pastAppointment)
    ImageView img_babySitter;
    @BindView(R.id.img_icon_emogi)
    ImageView img_icon_face;
    @BindView(R.id.img_fav_pastAppointment)
    ImageView img_addToFav;
    /**
     * This view is the add-to-calendar button, and its taps take the calendar branch of
     * onViewClicked.
     */
    @BindView(R.id.tv_rateAppo_pastAppointment)
    TextView btn_addToCalendar;
    @BindView(R.id.tv_f_Details_pastAppointment)
    TextView tv_familyDetails;
    @BindView(R.id.tv_addFav_past_appointment)
    TextView tv_title_addToFav;
    @BindView(R.id.tv_appoDetails_past_appointment)
    TextView tv_title_appointmentDetails;
    @BindView(R.id.tv_title_f_details_pastAppointments)
    TextView tv_title_familyDetails;
    /**
     * The dialog's views are not bound. They are found inside the dialog's own layout in
     * inflateDialogCancelAppointment.
     */
    TextView tv_title_dialog_cancelApo;
    TextView tv_message_dialog_cancelApo;
    TextView tv_btn_no_dialog_cancelApo;
    TextView tv_btn_yes_dialog_cancelApo;
    @BindView(R.id.tv_cancel_appointment_btn)
    TextView btn_cancelAppointment;
    @BindView(R.id.tv_appointment_summary)
    TextView tvAppointmentSummary;
    @BindView(R.id.tv_to_do_list)
    TextView tvToDoList;
    @BindView(R.id.imageView8)
    ImageView imageView8;
    @BindView(R.id.imgeView7)
    ImageView imgeView7;
    @BindView(R.id.tv_deco2)
    TextView tvDeco2;

    @OnClick({R.id.img_fav_pastAppointment, R.id.tv_addFav_past_appointment, R.id.iv_back_btn,
            R.id.tv_cancel_appointment_btn, R.id.tv_rateAppo_pastAppointment})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.img_fav_pastAppointment:
            case R.id.tv_addFav_past_appointment:
                // Both favourite controls are disabled and the label is shown as loading until the
                // request answers, which keeps a second request from starting. Only the callback
                // enables them again.
                img_addToFav.setEnabled(false);
                tv_title_addToFav.setEnabled(false);
                Utils.loadingButton(tv_title_addToFav);
                DataManager.getDataSource().favoriteSitter(appointment.getSitter().getId(), new DataStrategy.InteractDispatcherFavoriteSitter() {
                    @Override
                    public void favoriteSitter(String response) {
                        try {
                            // The new state is taken by flipping the local flag, not by reading
                            // the response. The catch skips the UI update if the fragment's views
                            // or context are gone when the reply arrives.
                            favouriteSitter = !favouriteSitter;
                            img_addToFav.setImageResource(favouriteSitter? R.drawable.ic_full_star_round:R.drawable.ic_empty_star_round);
                            Utils.unLoadingButton(tv_title_addToFav, favouriteSitter? getString(R.string.rmv_fav) : getString(R.string.add_fav));
                            img_addToFav.setEnabled(true);
                            tv_title_addToFav.setEnabled(true);
                        }catch (NullPointerException e){}
                    }
                });
                break;
            case R.id.iv_back_btn:
                // Back simply returns to the previous screen in the back stack.
                getFragmentManager().popBackStack();

                break;
            case R.id.tv_cancel_appointment_btn:
                // Asks first; the dialog's yes button cancels.
                dialogCanelAppointment.show();
                break;

            case R.id.tv_rateAppo_pastAppointment:
                // Requests calendar read and write permission under request code 100. The steps
                // below then run straight away, within the same click.
                Utils.checkPermissions(getActivity(), 100, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

                    // The date string is parsed with the day pattern alone, giving the start of
                    // that day; the hour, minute and second are then written onto it.
                    Long date=Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd").getTime();

                    Calendar calBeginTime = new GregorianCalendar();
                    calBeginTime.setTimeInMillis(date);

                    // A from_time such as "14:30:00" is split into {14, 30, 0}, and these three
                    // numbers are set into the calendar.
                    int[] beginHour = Utils.stringToTimeArray(appointment.getFrom_time(), "HH:mm:ss");
                    calBeginTime.set(Calendar.HOUR, beginHour[0]);
                    calBeginTime.set(Calendar.MINUTE, beginHour[1]);
                    calBeginTime.set(Calendar.SECOND, beginHour[2]);
                    Long beginTime = calBeginTime.getTimeInMillis();


                    Calendar calEndTime = new GregorianCalendar();
                    // The end is built from the same date string as the start, so both times fall
                    // on the appointment's day.
                    calEndTime.setTimeInMillis(Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd").getTime());

                    int[] endHour = Utils.stringToTimeArray(appointment.getTo_time(), "HH:mm:ss");
                    calEndTime.set(Calendar.HOUR, endHour[0]);
                    calEndTime.set(Calendar.MINUTE, endHour[1]);
                    calEndTime.set(Calendar.SECOND, endHour[2]);
                    Long endTime = calEndTime.getTimeInMillis();

                    User sitter= appointment.getSitter();

                    long res=Utils.addAppointmentsToCalender(getActivity(),
                            getString(R.string.kidsitt_appointment) + " " + sitter.getFirst_name(),
                            Validator.composeString(getString(R.string.check_appointment), sitter.getFirst_name()),
                            sitter.getAddress(), CalendarContract.Events.STATUS_CONFIRMED, beginTime, endTime, true);
                    // A negative result means the insert gave no event, so nothing is stored and
                    // the button is left as it is.
                    if(res>=0){
                        // The id is narrowed to int, both to store it and to remove the event
                        // later.
                        event= (int) res;
                        // Stores the appointmentId:eventId entry, so reopening this screen finds
                        // the event and keeps the button greyed out.
                        setEventInfo(event+"", false);
                        Snackbar.make(btn_addToCalendar, getString(R.string.event_created), Snackbar.LENGTH_SHORT).show();
                        modifyAddEventBtn();
                    }

                break;

        }
    }

    /**
     * Keeps the appointment both in the field and in the arguments Bundle, which is why
     * Appointment must be Serializable.
     */
    public void setAppointment(Appointment appointment){this.appointment=appointment;
        Bundle args = new Bundle();
        args.putSerializable("appointment", appointment);
        setArguments(args);
    }
    private void setPriceInfo(){
        // The total per service is formatted to two decimal places, while the hourly price is
        // shown exactly as the sitter holds it.
        tv_totalPrice.setText(Validator.composeString(getString(R.string.dolar_price), String.format("%.2f", Utils.getPricePerService(appointment))));
        tv_pricePerH_babySitter.setText(Validator.composeString(getString(R.string.dolar_price), String.valueOf(appointment.getSitter().getPrice())));
        tv_pricePerH.setText(Validator.composeString("("+getString(R.string.dolar_price_hour)+")", String.valueOf(appointment.getSitter().getPrice())));
    }
    private void makeAndSetDateForm(){
        // The slots are filled by index: 0 is the day of the month, 1 the short month name, 2 the
        // start time and 3 the end time.
        String[] parameters = new String[4];
        String date_s = appointment.getDate();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar dateCal = new GregorianCalendar();
        try{
            Date date = dt.parse(date_s);
            dateCal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        parameters[1]=Utils.getShortMonthForInt(dateCal.get(Calendar.MONTH));
        parameters[0]=String.valueOf(dateCal.get(Calendar.DATE));
        // Cutting to five characters keeps HH:mm from an HH:mm:ss value, so "09:15:00" becomes
        // "09:15".
        parameters[2]=appointment.getFrom_time().substring(0, 5);
        parameters[3]=appointment.getTo_time().substring(0, 5);
        tv_dateAppointment.setText(Validator.composeString(getResources().getString(R.string.date_form_day_month_fromHour_toHour), parameters));
    }

    private void setBabySitterInfo(){
        String[] parameters= new String[2];
        parameters[0]=appointment.getSitter().getFirst_name();
        Calendar thisYear=new GregorianCalendar();
        // For a positive age the value shown is the current year minus the age. An age of zero or
        // below shows the unknown string instead.
        parameters[1]=((appointment.getSitter().getAge()>0)?(thisYear.get(Calendar.YEAR)-appointment.getSitter().getAge())+"" : getString(R.string.unknown));
        tv_nameAndYears_BabySitter.setText(Validator.composeString(getResources().getString(R.string.name_years_form_babySitter), parameters));

        tvPhoneNumberPastAppointment.setText(appointment.getSitter().getPhone());

        Utils.loadGlideWithCache(getContext(), appointment.getSitter().getImage(), img_babySitter, true);
        // The face icon depends on the rate: below 2/3 it is red, below 4/3 yellow, and otherwise
        // green. A rate of 1.0, for example, shows yellow.
        img_icon_face.setImageResource((appointment.getSitter().getRate()<(double)2/3)?R.drawable.ic_face_red:(appointment.getSitter().getRate()<(double)4/3)?R.drawable.ic_face_yellow:R.drawable.ic_face_green);

        // This seeds the flag that the favourite toggle later flips, so it must be set before any
        // tap on the star.
        favouriteSitter= appointment.getSitter().isFavorited();
        img_addToFav.setImageResource(favouriteSitter? R.drawable.ic_full_star_round:R.drawable.ic_empty_star_round);
        tv_title_addToFav.setText(getString(favouriteSitter? R.string.rmv_fav : R.string.add_fav));
        // A failure in the city lookup or the distance calculation leaves the city line unchanged
        // and only prints the stack trace.
        try {
            String city = Utils.getCityFromLocation(getContext(), appointment.getSitter().getAddress());
            city = String.format("%s, %s", city, getString(R.string.away));
            // The distance is divided by 1000 and then cut to a whole number, so 2500 becomes 2.5
            // and is shown as 2.
            Float km = Utils.getStreetDistanceFromLocation(appointment.getParent().getAddress(), appointment.getSitter().getAddress())/1000;
            tv_city_distance.setText(Validator.composeString(city, String.format("%d", km.intValue())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setYourFamilyInfo(){
        String pets=Utils.getStringPets(getContext(), appointment.getParent().getPets());
        // More than one child takes the plural word; zero and one take the singular. The pets text
        // is appended in both cases.
        String detailFamilyString=appointment.getParent().getChildren().size()+" ";
        detailFamilyString=(appointment.getParent().getChildren().size()>1)?detailFamilyString+getString(R.string.kids)+pets:
                detailFamilyString+getString(R.string.kid)+pets ;

        tv_familyDetails.setText(detailFamilyString);
        tv_yourFamilyHome.setText(appointment.getParent().getAddress_text());

    }
    private void setToDoList(){
        // With no to-dos, the title is hidden and the list is left without an adapter.
        if(appointment.getTodos().size()!=0){

        toDos=new ArrayList<>();

        for (int i = 0; i <appointment.getTodos().size(); i++) {
            toDos.add(appointment.getTodos().get(i).getDescription());
        }
        rv_toDoList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_toDoList.setAdapter(new appointments_to_do_list_adapter(toDos));

        }else{
         tvToDoList.setVisibility(View.GONE);
        }

    }
    /**
     * The cancel button shows this dialog. On a valid reply the stored calendar entry is dropped
     * before the event is deleted, so the saved map no longer points at it even if deletion fails.
     */
    private void inflateDialogCancelAppointment(){
        dialogCanelAppointment = new Dialog(getContext());
        try {
            // The no-title feature has to be requested before setContentView. Any exception here
            // is ignored and the dialog keeps its default window.
            dialogCanelAppointment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){}
        dialogCanelAppointment.setContentView(R.layout.dialog_cancel_appointment);
        tv_title_dialog_cancelApo=dialogCanelAppointment.findViewById(R.id.tv_title_dialog_cancel_appointment);
        tv_message_dialog_cancelApo=dialogCanelAppointment.findViewById(R.id.tv_dialog_cancel_appointment);
        tv_btn_no_dialog_cancelApo=dialogCanelAppointment.findViewById(R.id.tv_btn_no_dialog_cancel_appointment);
        tv_btn_yes_dialog_cancelApo=dialogCanelAppointment.findViewById(R.id.tv_btn_yes_dialog_cancel_appointment);

        tv_btn_yes_dialog_cancelApo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The appointment is cancelled remotely. Only a non-null response with a valid
                // code acts on it; any other reply leaves the dialog open.
                DataManager.getDataSource().cancelAppointment(appointment.getId(), (response, code) -> {
                        if (response != null && Validator.isValidResponse(code)){
                            // Calendar cleanup happens only when an event is known for this
                            // appointment.
                            if(event>=0){
                                setEventInfo(event+"", true);
                                modifyAddEventBtn();
                                if(Utils.removeAppointmentsToCalender(getActivity(), event)){
                                    Snackbar.make(view, getString(R.string.event_removed), Snackbar.LENGTH_SHORT).show();
                                }else{
                                    Snackbar.make(view, getString(R.string.error_event_removed), Snackbar.LENGTH_SHORT).show();
                                }
                            }
                            dialogCanelAppointment.dismiss();
                            // After a successful cancel the dialog closes and the screen is left,
                            // since the appointment no longer exists.
                            getFragmentManager().popBackStack();
                        }
                        });
            }
        });
        // Choosing no only closes the dialog, and the dialog can be shown again.
        tv_btn_no_dialog_cancelApo.setOnClickListener(view -> dialogCanelAppointment.dismiss());
    }

    // Stored as "appointmentId:eventId;" entries; the entry for this appointment is replaced or dropped
    private void setEventInfo(String eventId, boolean removed){
        // A missing preference is treated as an empty map, so the split below always has a string
        // to work on.
        if(appPreferences.getCalendarEventsId()==null)
            appPreferences.setCalendarEventsId("");
        String events="";
        // The map is rebuilt, keeping the entries of other appointments and skipping the empty
        // pieces left by the trailing ';'. For example, "5:12;7:30;" for appointment 7 with new
        // event 44 becomes "5:12;7:44;", and with removed set it becomes "5:12;".
        for (String event : appPreferences.getCalendarEventsId().split(";")){
            if(!event.split(":")[0].equals(appointment.getId()+"") && !event.equals("")){
                events+=event+";";
            }
        }
        events+=removed?"":appointment.getId()+":"+eventId+";";
        appPreferences.setCalendarEventsId(events);
    }
    /**
     * Reads this appointment's event id into event. The last matching entry wins, and with no
     * match event stays -1. An empty preference splits into a single empty piece that matches no
     * id.
     */
    private void getEventInfo(){
        if(appPreferences.getCalendarEventsId()!=null){
            String[] events=appPreferences.getCalendarEventsId().split(";");
            for (String event : events) {
                String[] res=event.split(":");
                if(res[0].equals(String.valueOf(appointment.getId()))){
                    this.event=Integer.parseInt(res[1]);
                }
            }

        }
    }

    /**
     * With a known event the add button is grey and cannot be tapped; otherwise it is green and
     * can be tapped. It is called again after each add and each removal.
     */
    private void modifyAddEventBtn(){
        if(event>=0){
            btn_addToCalendar.setTextColor(getResources().getColor(R.color.colorLightGrey));
            btn_addToCalendar.setClickable(false);

        }else{
            btn_addToCalendar.setTextColor(getResources().getColor(R.color.colorGreen));
            btn_addToCalendar.setClickable(true);

        }
    }
}
