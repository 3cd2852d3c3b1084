/*
 * Shows one finished appointment from the parent's side and lets the parent rate it, view its
 * receipt, report the sitter or change the sitter's favourite state. onCreate reads the
 * Appointment from the fragment arguments and builds the rating dialog once. onCreateView binds
 * the layout with ButterKnife, fills the date, price, sitter, family and to-do sections from that
 * same object, and then attaches the click listeners. The rating dialog, its face views and the
 * rate field are shared between the rate button's listener and CaritaClickListener. Rating,
 * reporting and favouriting call DataManager's data source asynchronously, and each answer updates
 * the views.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.appointments_to_do_list_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.BookOrRate;
import es.solnobex.kidsitt.entities.Todo;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent.SitterDetails;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PastAppointmentInfo extends Fragment {
    /**
     * The appointment being shown, read from the arguments in onCreate. A successful rating
     * updates its rate in place.
     */
    Appointment appointment;
    @BindView(R.id.tv_date_pastAppointment)
    TextView tv_dateAppointment;
    @BindView(R.id.tv_name_item_pastAppointment)
    TextView tv_nameBabySitter;
    @BindView(R.id.tv_pricePerH_pastAppointment)
    TextView tv_pricePerH;
    @BindView(R.id.tv_cityDistance_pastAppointment)
    TextView tv_cityAndDistance;
    @BindView(R.id.tv_addFav_past_appointment)
    TextView tv_text_addFav;
    @BindView(R.id.img_item_pastAppointment)
    ImageView img_babySitter;
    @BindView(R.id.img_fav_pastAppointment)
    ImageView img_addToFav;
    @BindView(R.id.rl_sitter_info)
    RelativeLayout rlSitterInfo;
    @BindView(R.id.rl_favourite)
    RelativeLayout rlFavourite;
    @BindView(R.id.tv_ViewRecipt_pastAppointment)
    TextView tv_viewRecipt;
    @BindView(R.id.tv_reportBabySitter_pastAppointment)
    TextView tv_report;
    @BindView(R.id.img_icon_emogi)
    ImageView img_emogiRate;
    @BindView(R.id.tv_rateAppo_pastAppointment)
    TextView tv_rateAppointment;
    @BindView(R.id.tv_title_f_details_pastAppointments)
    TextView tvTitleFamilyDetails;
    @BindView(R.id.tv_f_Details_pastAppointment)
    TextView tv_familyDetails;
    @BindView(R.id.tv_yourFamilyHome_pastAppointments)
    TextView tv_home;
    @BindView(R.id.tv_to_do_list)
    TextView tvToDoList;
    @BindView(R.id.tv_appoDetails_past_appointment)
    TextView tvAppoDetailsPastAppointment;
    @BindView(R.id.tv_appointment_summary)
    TextView tvAppointmentSummary;
    @BindView(R.id.rv_toDoList_pastAppointments)
    RecyclerView recyclerViewToDoList;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    appointments_to_do_list_adapter appointments_to_do_list_adapter;
    /**
     * Faces inside the rating dialog, found once in onCreate. Red, yellow and green stand for
     * rates 0, 1 and 2.
     */
    ImageView img_greeFace, img_redFace, img_yellowFace;
    /**
     * Rate picked in the dialog. It stays null until a face is clicked or an earlier rate is
     * loaded, and the send button does nothing while it is null.
     */
    Integer rate = null;
    /**
     * Text views that belong to the rating dialog, not to the fragment layout, so ButterKnife does
     * not bind them.
     */
    TextView tv_referenceDate, tv_referenceBabySitter, tv_rateThis;
    Unbinder unbinder;
    ImageView back;

    /**
     * Rating dialog built once per fragment instance and reused on each open, so the face
     * highlighted last stays highlighted until another is chosen.
     */
    Dialog dialog;
    /**
     * Local favourite state. setBabySitterInfo seeds it from the sitter, and each favouriteSitter
     * answer flips it.
     */
    boolean favouriteSitter = false;

    public PastAppointmentInfo() {
    }

    /**
     * Sets no arguments, so setAppointment must be called before the fragment is created, because
     * onCreate casts the "appointment" argument directly.
     */
    public static PastAppointmentInfo newInstance() {
        PastAppointmentInfo fragment = new PastAppointmentInfo();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setAppointment keeps it in the arguments, which a fragment made again by the system has.
        appointment = (Appointment) getArguments().getSerializable("appointment");
        // requestWindowFeature has to come before setContentView, and any exception it throws is
        // ignored so the dialog is still built.
        dialog = new Dialog(this.getContext());
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

        }
        dialog.setContentView(R.layout.dialog_rate);

        tv_referenceBabySitter = dialog.findViewById(R.id.tv_referenceToBabySitter);
        tv_referenceDate = dialog.findViewById(R.id.tv_referenceToDate);
        tv_rateThis = dialog.findViewById(R.id.tv_rateThis);

        img_redFace = dialog.findViewById(R.id.img_redFace);
        img_yellowFace = dialog.findViewById(R.id.img_yelllowFace);
        img_greeFace = dialog.findViewById(R.id.img_greenFace);


    }

    /**
     * Order matters here: binding first, then filling the sections from appointment, then
     * attaching listeners, all of which read the same appointment object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.past_appointment_info, container, false);

        // Must run before any use of the @BindView fields below.
        unbinder = ButterKnife.bind(this, view);

        back = view.findViewById(R.id.iv_back_btn);


        // The appointment must be set through setAppointment before the view is created; the code
        // below reads it directly.
        makeAndSetDateForm();
        // The price line is composed from Utils.getPricePerService for this appointment and the
        // sitter's hourly price. The first is formatted with two decimals in the default locale,
        // so 42.5 becomes "42.50", or "42,50" where the comma is the decimal mark.
        tvPrice.setText(Validator.composeString(
                getString(R.string.dolar_price)+" ("+getString(R.string.dolar_price_hour)+")",String.format("%.2f",Utils.getPricePerService(appointment).floatValue()),""+appointment.getSitter().getPrice()));

        // A NullPointerException from the sitter section is swallowed so the family, to-do and
        // listener setup below still runs.
        try {
            setBabySitterInfo();
        } catch (NullPointerException npe) {
        }

        inflateFamilyDetails();
        inflateToDo();
        // Back first requests a pop of this fragment, then hands a fresh transaction to
        // MainParentHome.toHistoryTabParent.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to FragmentActivity, so the fragment must be hosted by one.
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                fragmentActivity.getSupportFragmentManager().popBackStack();
                MainParentHome.toHistoryTabParent(fragmentActivity.getSupportFragmentManager().beginTransaction());

            }
        });

        tv_rateAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the already formatted date line into the dialog so both show the same
                // text.
                tv_referenceDate.setText(tv_dateAppointment.getText());
                tv_referenceBabySitter.setText(Validator.composeString(getResources().getString(R.string.rate_your_appointment), appointment.getSitter().getFirst_name()));

                // Sizes the dialog to 88% of the display width each time it opens. On a display
                // 1080 pixels wide that is (int) 950.4 = 950.
                Point size = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = (int) (size.x * 0.88);
                layoutParams.horizontalMargin = 0;
                layoutParams.verticalMargin = 0;
                dialog.getWindow().setAttributes(layoutParams);
                // A rate above -1 seeds rate and highlights the matching face, so sending without
                // a new click resends that value. With -1 nothing is reset, and rate keeps any
                // pick made earlier in this fragment.
                if (appointment.getRate() > -1) {
                    rate = appointment.getRate();

                    img_redFace.setBackground(null);
                    img_yellowFace.setBackground(null);
                    img_greeFace.setBackground(null);
                    View selectedCarita = null;
                    // A rate outside 0 to 2 leaves every face unhighlighted but still sets rate.
                    if (appointment.getRate() == 0) {
                        selectedCarita = img_redFace;
                    } else if (appointment.getRate() == 1) {
                        selectedCarita = img_yellowFace;
                    } else if (appointment.getRate() == 2) {
                        selectedCarita = img_greeFace;
                    }

                    if (selectedCarita != null) {
                        selectedCarita.setBackground(v.getContext().getResources().getDrawable(R.drawable.button_round_light_blue));
                    }

                }
                // Listeners are set again on every open. Each face gets its rate value, and the
                // send text gets the no-argument listener, whose -1 marks it as the send action.
                img_redFace.setOnClickListener(new

                                                       CaritaClickListener(0));
                img_yellowFace.setOnClickListener(new

                                                          CaritaClickListener(1));
                img_greeFace.setOnClickListener(new

                                                        CaritaClickListener(2));

                tv_rateThis.setOnClickListener(new

                                                       CaritaClickListener());
                dialog.show();


            }
        });


        tv_viewRecipt.setOnClickListener(new

                                                 View.OnClickListener() {
                                                     @SuppressLint("DefaultLocale")
                                                     @Override
                                                     public void onClick(View view) {

                                                         // Opens ViewReceipts with the duration split into
                                                         // hour and minute extras, plus the appointment
                                                         // itself.
                                                         Intent intent = new Intent(getContext(), ViewReceipts.class);


                                                         // Each time is cut to its first five characters and
                                                         // split on the colon, so "10:50:00" gives hour 10
                                                         // and minute 50. A shorter or non-numeric time
                                                         // throws here.
                                                         int from_hour = Integer.parseInt(appointment.getFrom_time().substring(0, 5).split(":")[0]),
                                                                 to_hour = Integer.parseInt(appointment.getTo_time().substring(0, 5).split(":")[0]),
                                                                 from_minute = Integer.parseInt(appointment.getFrom_time().substring(0, 5).split(":")[1]),
                                                                 to_minute = Integer.parseInt(appointment.getTo_time().substring(0, 5).split(":")[1]);

                                                         // The hour and minute extras split the absolute
                                                         // difference in minutes between the two times: 10:50
                                                         // to 12:10 gives hour 1 and minute 20, and the order
                                                         // of from and to does not change the result.
                                                         int minutes = Math.abs((to_hour - from_hour) * 60 + to_minute - from_minute);
                                                         intent.putExtra("hour", minutes / 60);
                                                         intent.putExtra("minute", minutes % 60);

                                                         intent.putExtra("appointment", appointment);

                                                         startActivity(intent);

                                                     }
                                                 }

        );
        tv_report.setOnClickListener(new

                                             View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // Asks for confirmation first. Only the yes button
                                                     // calls reportSitter; no just closes the dialog.
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                     builder.setMessage(R.string.confirm_report)
                                                             .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(DialogInterface dialog, int which) {
                                                                     DataManager.getDataSource().reportSitter(appointment.getSitter().getId(), new DataStrategy.InteractDispatcherReportSitter() {
                                                                         @Override
                                                                         public void reportSitter(String res, int code) {
                                                                             // After onDestroyView the views are unbound, so a
                                                                             // late answer is dropped.
                                                                             if (tv_report == null) return;
                                                                             Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example")); // only email apps should handle this

                                                                             i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_parent_report_subject));
                                                                             // The email body is composed from three values in
                                                                             // this order: the parent's full name, the parent's
                                                                             // id and the sitter's id.
                                                                             String[] info = {appointment.getParent().getFirst_name() + " " + appointment.getParent().getLast_name(), appointment.getParent().getId() + "", appointment.getSitter().getId() + ""};
                                                                             i.putExtra(Intent.EXTRA_TEXT, Validator.composeString(getString(R.string.email_parent_report_text), info));

                                                                             // When no app can take the chooser, a Snackbar on
                                                                             // the fragment's root view says so instead.
                                                                             try {
                                                                                 startActivity(Intent.createChooser(i, getString(R.string.send_email)));
                                                                             } catch (ActivityNotFoundException ex) {
                                                                                 Snackbar.make(view, R.string.error_no_email_app, Snackbar.LENGTH_SHORT).show();

                                                                             }

                                                                             // The email is offered for any answer code. Only
                                                                             // this Snackbar depends on the code: success when
                                                                             // Validator.isValidResponse(code) holds, an error
                                                                             // otherwise.
                                                                             Snackbar.make(tv_report, getString((Validator.isValidResponse(code) ? R.string.kidsitter_reported : R.string.error_kidsitter_reported)), Snackbar.LENGTH_SHORT).show();

                                                                         }
                                                                     });

                                                                 }
                                                             })
                                                             .setNegativeButton(R.string.no, null);
                                                     AlertDialog dialog = builder.create();
                                                     dialog.show();

                                                     // The message view exists only after the dialog is
                                                     // shown, so the font is applied after show.
                                                     TextView dialogTextMessage = dialog.findViewById(android.R.id.message);

                                                     dialogTextMessage.setTypeface(Fonts.getSf_display_regular(getContext()));


                                                 }

                                             }

        );
        rlFavourite.setOnClickListener(new

                                               View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       // The label shows a loading state and the row is
                                                       // disabled until the answer arrives, so a second tap
                                                       // cannot send another request while one is pending.
                                                       Utils.loadingButton(tv_text_addFav);
                                                       rlFavourite.setEnabled(false);

                                                       DataManager.getDataSource().favoriteSitter(appointment.getSitter().getId(), new DataStrategy.InteractDispatcherFavoriteSitter() {
                                                           @Override
                                                           public void favoriteSitter(String s) {
                                                               // After onDestroyView the views are unbound, so a
                                                               // late answer is dropped.
                                                               if (rlFavourite == null) return;
                                                               rlFavourite.setEnabled(true);
                                                               // The answer carries no status code, so every answer
                                                               // flips the local state. The star icon and the label
                                                               // both follow favouriteSitter.
                                                               favouriteSitter = !favouriteSitter;
                                                               img_addToFav.setImageResource(favouriteSitter ? R.drawable.ic_full_star_round : R.drawable.ic_empty_star_round);

                                                               Utils.unLoadingButton(tv_text_addFav, getString(favouriteSitter ? R.string.rmv_fav : R.string.add_fav));
                                                           }
                                                       });
                                                   }
                                               }

        );
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * One listener type serves both parts of the rating dialog. With a face value it only records
     * and highlights the choice; with the default -1 it sends rate.
     */
    private class

    CaritaClickListener implements View.OnClickListener {
        int carita = -1;

        CaritaClickListener() {
        }

        CaritaClickListener(int carita) {
            this.carita = carita;
        }

        @Override
        public void onClick(View v) {
            if (carita != -1) {

                // Only one face stays highlighted: all three backgrounds are cleared before the
                // clicked view is marked.
                rate = carita;
                img_redFace.setBackground(null);
                img_yellowFace.setBackground(null);
                img_greeFace.setBackground(null);
                v.setBackground(v.getContext().getResources().getDrawable(R.drawable.button_round_light_blue));


            } else {
                // Sending puts rate into BookOrRate as a string, so 2 becomes "2", and puts the
                // clicked text into its loading state until the answer arrives.
                if (rate != null) {
                    Utils.loadingButton((TextView) v);
                    BookOrRate bookOrRate = new BookOrRate();
                    bookOrRate.setRate(rate.toString());
                    DataManager.getDataSource().rateAppointment(appointment.getId(), bookOrRate, new DataStrategy.InteractDispatcherRateAppointments() {
                        @Override
                        public void getResponse(String s, int code) {
                            // After onDestroyView the views are unbound, so a late answer is
                            // dropped.
                            if (tv_rateAppointment == null) return;
                            // Only a saved rate goes into the local appointment and closes the
                            // dialog, so reopening the dialog shows this value as already chosen.
                            Utils.unLoadingButton((TextView) v, getString(R.string.rate_past_appointment));
                            if (Validator.isValidResponse(code)) {
                                appointment.setRate(rate);
                                dialog.dismiss();
                            }
                        }
                    });
                }


            }

        }
    }

    /**
     * Builds the family line from the child count, a singular or plural word and the pets text
     * from Utils.getStringPets. One child uses the kid string; zero or two children use kids.
     */
    private void

    inflateFamilyDetails() {
        String family = Utils.getStringPets(getContext(), appointment.getParent().getPets());

        String familyMembers = appointment.getParent().getChildren().size() + " ";
        familyMembers += appointment.getParent().getChildren().size() != 1 ? getString(R.string.kids) + family : getString(R.string.kid) + family;
        tv_familyDetails.setText(familyMembers);
        // Prefers the geocoded street and locality, written as "thoroughfare, locality". With no
        // address or no thoroughfare it falls back to Utils.getStreetFromLocation, which also
        // receives tv_home.
        Address address = Utils.getAddressFromLocation(getContext(), appointment.getParent().getAddress());
        String street = address != null && address.getThoroughfare() != null ? String.format("%s, %s", address.getThoroughfare(), address.getLocality()) : Utils.getStreetFromLocation(getContext(), appointment.getParent().getAddress(), tv_home);

        tv_home.setText(street);
    }

    /**
     * Lists each to-do description in a vertical RecyclerView. With no to-dos the list stays empty
     * and its heading is hidden.
     */
    private void inflateToDo() {
        recyclerViewToDoList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ArrayList<String> alTasks = new ArrayList<>();
        for (Todo todo : appointment.getTodos()) {
            alTasks.add(todo.getDescription());
        }
        appointments_to_do_list_adapter = new appointments_to_do_list_adapter(alTasks);
        recyclerViewToDoList.setAdapter(appointments_to_do_list_adapter);
        if (alTasks.isEmpty()) {
            tvToDoList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the date line from the yyyy-MM-dd date and the first five characters of each time. If
     * parsing fails, the stack trace is printed and the calendar keeps the current moment, so
     * today's day and month are shown instead.
     */
    private void

    makeAndSetDateForm() {
        String date = appointment.getDate();
        DateFormat dateFormat = new

                SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = new

                GregorianCalendar();
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (
                ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, so January reaches getShortMonthForInt as 0.
        String month = Utils.getShortMonthForInt(calendar.get(Calendar.MONTH));
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        String timeStart = appointment.getFrom_time().substring(0, 5), timeEnd = appointment.getTo_time().substring(0, 5);
        tv_dateAppointment.setText(Validator.composeString(getResources().getString(R.string.date_form_day_month_fromHour_toHour), day, month, timeStart, timeEnd));
    }

    /**
     * Fills the sitter card, links it to SitterDetails and loads the favourite state that the
     * favourite row toggles later.
     */
    private void

    setBabySitterInfo() {
        String name = appointment.getSitter().getFirst_name();
        Calendar calendar = new

                GregorianCalendar();
        // With a positive getAge, the value shown is the current calendar year minus that value.
        // Zero or less shows the unknown string.
        String years = appointment.getSitter().getAge() > 0 ? String.valueOf(calendar.get(Calendar.YEAR) - appointment.getSitter().getAge()) : getString(R.string.unknown);
        tv_nameBabySitter.setText(Validator.composeString(getResources().getString(R.string.name_years_form_babySitter), name, years));
        Utils.loadGlideWithCache(getContext(), appointment.getSitter().getImage(), img_babySitter, false);

        // Opens SitterDetails with the full sitter object and the allData flag set to true.
        rlSitterInfo.setOnClickListener((view) -> {
            Intent intent = new Intent(getActivity(), SitterDetails.class);
            intent.putExtra("allData", true);
            intent.putExtra("sitter", appointment.getSitter());
            startActivity(intent);
        });
        favouriteSitter = appointment.getSitter().isFavorited();
        tv_text_addFav.setText(getString(favouriteSitter ? R.string.rmv_fav : R.string.add_fav));

        img_addToFav.setImageResource(favouriteSitter ? R.drawable.ic_full_star_round : R.drawable.ic_empty_star_round);

        StringBuilder cityDistance = new StringBuilder();
        String distance;
        cityDistance.append(Utils.getCityFromLocation(getContext(), appointment.getSitter().getAddress()));
        try {
            // The value from Utils.getStreetDistanceFromLocation is divided by 1000 and truncated,
            // so 2750 becomes "2". If this step throws, the line shows the city alone.
            distance = Float.valueOf(Utils.getStreetDistanceFromLocation(appointment.getParent().getAddress(), appointment.getSitter().getAddress()) / 1000.0F).intValue() + "";
            cityDistance.append(", " + Validator.composeString(getContext().getString(R.string.away), distance));

        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cityAndDistance.setText(cityDistance.toString());
        tv_pricePerH.setText(Validator.composeString(getString(R.string.dolar_price_hour),appointment.getSitter().getPrice()+"") );
    }

    public Appointment getAppointment() {
        return appointment;
    }

    /**
     * Stores the appointment in the field and in a new arguments bundle that replaces any earlier
     * arguments. Fragment.setArguments cannot be called once the fragment is added and its state
     * is saved, so this must run before that.
     */
    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
        Bundle args = new Bundle();
        args.putSerializable("appointment", appointment);
        setArguments(args);
    }
}
