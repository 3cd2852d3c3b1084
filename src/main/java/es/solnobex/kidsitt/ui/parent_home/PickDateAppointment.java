/*
 * Screen where the user picks a day on a calendar and a start and end time, then moves on to
 * SearchDetailsActivity with that choice. initDate seeds the shared day, month, year, weekday and
 * Calendar fields with today, and the calendar's day-click listener overwrites them. Tapping a
 * time field opens a time picker fragment that fills that field. The Next click reads the shared
 * fields together with both times, and proceeds only when both times pass the validator and the
 * chosen day at the start time is not already past.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class PickDateAppointment extends AppCompatActivity {
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_appointment_summary)
    TextView tvAppointmentSummary;
    /**
     * Shared between initDate, the day-click listener and the Next handler. It holds the selected
     * day, and on Next it also receives the start hour and minute.
     */
    Calendar cal;
    int day;
    /**
     * One-based month, unlike Calendar.MONTH; for example, March is sent as 3.
     */
    int month;
    int year;
    Dialog dialog;
    /**
     * Calendar.DAY_OF_WEEK value, where 1 is Sunday and 7 is Saturday.
     */
    int whichDay;
    TextView tvCancel;
    TextView tvSet;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    WindowManager.LayoutParams layoutParams;
    @BindView(R.id.tv_title_TimeRange)
    TextView tv_title_timeRange;
    @BindView(R.id.ed_startTime_pickDate)
    EditText ed_startTime;
    @BindView(R.id.ed_endTime_pickDate)
    EditText ed_endTime;
    @BindView(R.id.tv_next_PickDate)
    TextView tv_btn_next;
    @BindView(R.id.simpleCalendarView)
    CalendarView calendar;
    String startHour;
    String endHour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_date_appointment);
        ButterKnife.bind(this);
        // A state list with a single empty state set, so the green tint applies to the arrows in
        // every state.
        ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{getResources().getColor(R.color.colorGreen)});
        initDate();
        // Reassigns the field from the same id that ButterKnife has just bound.
        calendar = findViewById(R.id.simpleCalendarView); // get the reference of CalendarView
        // Tint the calendar's navigation arrows once the view has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reaches two levels into the calendar's view tree and assumes its first two
                // children there are ImageViews. The 10 ms delay lets this run after the current
                // setup work rather than inside onCreate.
                ViewGroup viewGroup = (ViewGroup)((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
                ((ImageView) viewGroup.getChildAt(0)).setImageTintList(csl);
                ((ImageView) viewGroup.getChildAt(1)).setImageTintList(csl);
            }
        },10);
        // Must run after calendar is assigned, because it sets padding on that view.
        placeCalendarView();
        try {
            // If the library rejects today as outside its range, the exception is only printed and
            // the calendar keeps its default date.
            calendar.setDate(cal);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        // Add a listener to the Calendar to get the selected date
        calendar.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // Replaces cal with the calendar the library hands back for the clicked day; a
                // later Next click sets its hour and minute.
                cal = eventDay.getCalendar();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1; // because January is zero
                day = cal.get(Calendar.DAY_OF_MONTH);
                whichDay = cal.get(Calendar.DAY_OF_WEEK);

            }
        });
        ed_startTime.addTextChangedListener(new Utils.textWatcher(ed_startTime));
        ed_endTime.addTextChangedListener(new Utils.textWatcher(ed_endTime));
    }

    @OnClick({R.id.ed_endTime_pickDate, R.id.ed_startTime_pickDate, R.id.iv_back_btn,R.id.tv_next_PickDate})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back_btn:
                onBackPressed();
                break;
            case R.id.ed_startTime_pickDate:
                timeSelector(true);
                break;
            case R.id.ed_endTime_pickDate:
                timeSelector(false);
                break;
            case R.id.tv_next_PickDate:
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("name", null);
                // Both times must return CORRECT from the validator. Otherwise the user sees the
                // no-text error.
                if(Validator.validateField(ed_endTime.getText().toString(), map) == Validator.CORRECT && Validator.validateField(ed_startTime.getText().toString(), map) == Validator.CORRECT) {
                    // Assumes the text is in HH:mm form. For example, "09:30" gives substring(0,2)
                    // = "09", so hour 9, and substring(3,5) = "30", so minute 30.
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ed_startTime.getText().toString().substring(0, 2)));
                    cal.set(Calendar.MINUTE, Integer.parseInt(ed_startTime.getText().toString().substring(3, 5)));

                    // Rejects a start moment earlier than now. Picking today with a start hour
                    // that has already gone shows the invalid-date error.
                    if (cal.getTime().before(new Date())) {
                        Snackbar.make(view, R.string.error_date_invalid, Snackbar.LENGTH_SHORT).show();
                        // Leaves the switch without starting the next screen.
                        break;
                    }
                    startHour = ed_startTime.getText().toString();
                    endHour = ed_endTime.getText().toString();
                    Intent intent = new Intent(getApplicationContext(), SearchDetailsActivity.class);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    intent.putExtra("endHour", endHour);
                    intent.putExtra("startHour", startHour);
                    intent.putExtra("whichDay", whichDay);
                    // Calendar is Serializable, so it travels as a serializable extra carrying the
                    // day plus the start hour and minute.
                    intent.putExtra("calendar", cal);
                    startActivity(intent);
                } else {
                    Snackbar.make(view, R.string.error_no_text, Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initDate() {
        cal = new GregorianCalendar();
        // Uses the same one-based month conversion as the day-click listener, so the extras mean
        // the same thing whether or not a day was clicked.
        whichDay = cal.get(Calendar.DAY_OF_WEEK);
        day = cal.get(Calendar.DAY_OF_MONTH);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
    }

    private void placeCalendarView() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            // getRealSize includes areas taken by system bars; getSize is the fallback when the
            // method does not exist.
            display.getRealSize(size);
        } catch (java.lang.NoSuchMethodError err) { // for older APIs
            display.getSize(size);
        }
        int wCal = size.x;

        // Ten percent of the screen width becomes the padding on each side. For example, a 1080 px
        // wide screen gives 108 px left and 108 px right.
        wCal = (int) (wCal * 0.1F);

        calendar.setPadding(wCal, 0, wCal, 0);
        calendar.requestLayout();
    }

    public void timeSelector(boolean isStart) {
        Utils.TimePickerFragment newFragment = new Utils.TimePickerFragment();
        // The fragment writes the chosen time into whichever field is passed here, start or end.
        newFragment.setView(isStart ? ed_startTime : ed_endTime);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }
}
