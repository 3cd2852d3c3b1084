/*
 * Connects a PickDateAppointment to its views and click handling. The constructor finds each id
 * under the root view and stores it in the activity's field. For the back button, both time fields
 * and the Next button, it also installs a debouncing click listener that calls onViewClicked.
 * unbind nulls the fields, removes those four listeners, and may be called only once.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;

import es.solnobex.kidsitt.R;

public class PickDateAppointment_ViewBinding implements Unbinder {
  private PickDateAppointment target;

  /**
   * Kept so unbind can detach the click listeners it installed, since the target's own fields are
   * cleared first.
   */
  private View ivBackBtnView;
  private View edStartTimeView;
  private View edEndTimeView;
  private View tvNextView;

  /**
   * Uses the activity window's decor view as the root, so every id must be somewhere in the
   * activity's layout.
   */
  public PickDateAppointment_ViewBinding(PickDateAppointment target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickDateAppointment_ViewBinding(final PickDateAppointment target, View source) {
    this.target = target;

    View view;
    // Found without a type first because the same view serves as both a field and a click target;
    // castView then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    ivBackBtnView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself.
    // This means a quick double tap on Next starts the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAppointmentSummary = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary, "field 'tvAppointmentSummary'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title_timeRange = Utils.findRequiredViewAsType(source, R.id.tv_title_TimeRange, "field 'tv_title_timeRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ed_startTime_pickDate, "field 'ed_startTime' and method 'onViewClicked'");
    target.ed_startTime = Utils.castView(view, R.id.ed_startTime_pickDate, "field 'ed_startTime'", EditText.class);
    edStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_endTime_pickDate, "field 'ed_endTime' and method 'onViewClicked'");
    target.ed_endTime = Utils.castView(view, R.id.ed_endTime_pickDate, "field 'ed_endTime'", EditText.class);
    edEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_PickDate, "field 'tv_btn_next' and method 'onViewClicked'");
    target.tv_btn_next = Utils.castView(view, R.id.tv_next_PickDate, "field 'tv_btn_next'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The calendar gets a field but no listener; its day-click listener is set in onCreate
    // instead.
    target.calendar = Utils.findRequiredViewAsType(source, R.id.simpleCalendarView, "field 'calendar'", CalendarView.class);
  }

  @Override
  public void unbind() {
    PickDateAppointment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.tvAppointmentSummary = null;
    target.toolbar = null;
    target.tv_title_timeRange = null;
    target.ed_startTime = null;
    target.ed_endTime = null;
    target.tv_btn_next = null;
    target.calendar = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which in turn
    // reference the activity.
    ivBackBtnView.setOnClickListener(null);
    ivBackBtnView = null;
    edStartTimeView.setOnClickListener(null);
    edStartTimeView = null;
    edEndTimeView.setOnClickListener(null);
    edEndTimeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
