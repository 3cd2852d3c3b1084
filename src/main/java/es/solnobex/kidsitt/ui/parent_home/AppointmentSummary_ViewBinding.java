/*
 * Connects the AppointmentSummary screen's widgets to its fields and sends clicks on six of them
 * to its onViewClicked. The constructor finds each view by id in the source view, casts it to the
 * expected widget type and stores it on the target. For each clickable view it also keeps the raw
 * View and attaches a debouncing listener. unbind undoes all of this exactly once: it nulls the
 * target's fields, detaches the listeners and clears its own references, and a second call throws.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class AppointmentSummary_ViewBinding implements Unbinder {
  /**
   * The screen being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private AppointmentSummary target;

  /**
   * This raw view and the five *View fields below are kept only so unbind can remove the click
   * listeners it attached.
   */
  private View ivBackBtnView;

  private View tvChangeView;

  private View llAppPaymentView;

  private View llCashView;

  private View tvRemoveAppointmentView;

  private View tvPayBtnView;

  public AppointmentSummary_ViewBinding(AppointmentSummary target) {
    // Uses the activity's window decor view as the lookup root, so the content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AppointmentSummary_ViewBinding(final AppointmentSummary target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the error raised when the id is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    ivBackBtnView = view;
    // Each listener captures the final target. All six click views call the same onViewClicked,
    // which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step, and no raw View is kept for
    // them.
    target.tvAppointmentSummary = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary, "field 'tvAppointmentSummary'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAppointmentSummaryDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary_date, "field 'tvAppointmentSummaryDate'", TextView.class);
    target.crTime = Utils.findRequiredViewAsType(source, R.id.cr_time, "field 'crTime'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAppointmentSummaryPrice = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary_price, "field 'tvAppointmentSummaryPrice'", TextView.class);
    target.tvChoosePaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_choose_payment_method, "field 'tvChoosePaymentMethod'", TextView.class);
    target.swAppPayment = Utils.findRequiredViewAsType(source, R.id.sw_app_payment, "field 'swAppPayment'", CheckBox.class);
    target.tvAppPayment = Utils.findRequiredViewAsType(source, R.id.tv_app_payment, "field 'tvAppPayment'", TextView.class);
    // The whole payment row, not its checkbox, is what receives the click.
    view = Utils.findRequiredView(source, R.id.ll_app_payment, "field 'llAppPayment' and method 'onViewClicked'");
    target.llAppPayment = Utils.castView(view, R.id.ll_app_payment, "field 'llAppPayment'", LinearLayout.class);
    llAppPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swCash = Utils.findRequiredViewAsType(source, R.id.sw_cash, "field 'swCash'", CheckBox.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cash, "field 'llCash' and method 'onViewClicked'");
    target.llCash = Utils.castView(view, R.id.ll_cash, "field 'llCash'", LinearLayout.class);
    llCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_appointment, "field 'tvRemoveAppointment' and method 'onViewClicked'");
    target.tvRemoveAppointment = Utils.castView(view, R.id.tv_remove_appointment, "field 'tvRemoveAppointment'", TextView.class);
    tvRemoveAppointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_btn, "field 'tvPayBtn' and method 'onViewClicked'");
    target.tvPayBtn = Utils.castView(view, R.id.tv_pay_btn, "field 'tvPayBtn'", TextView.class);
    tvPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentSummary target = this.target;
    // Guards against a double unbind. The target reference is cleared first so this check also
    // catches later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the screen drop its references to the views.
    target.ivBackBtn = null;
    target.tvAppointmentSummary = null;
    target.toolbar = null;
    target.tvAppointmentSummaryDate = null;
    target.crTime = null;
    target.tvChange = null;
    target.tvAppointmentSummaryPrice = null;
    target.tvChoosePaymentMethod = null;
    target.swAppPayment = null;
    target.tvAppPayment = null;
    target.llAppPayment = null;
    target.swCash = null;
    target.tvCash = null;
    target.llCash = null;
    target.tvRemoveAppointment = null;
    target.tvPayBtn = null;

    // The anonymous listeners hold the target, so they are detached here. This keeps the views
    // from keeping the screen reachable after unbinding.
    ivBackBtnView.setOnClickListener(null);
    ivBackBtnView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    llAppPaymentView.setOnClickListener(null);
    llAppPaymentView = null;
    llCashView.setOnClickListener(null);
    llCashView = null;
    tvRemoveAppointmentView.setOnClickListener(null);
    tvRemoveAppointmentView = null;
    tvPayBtnView.setOnClickListener(null);
    tvPayBtnView = null;
  }
}
