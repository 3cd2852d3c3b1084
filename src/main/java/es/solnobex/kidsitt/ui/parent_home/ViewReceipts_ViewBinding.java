/*
 * Connects a ViewReceipts activity to its layout. The constructor finds 23 views under the given
 * root and stores them in the target's annotated fields. The done button and the back arrow each
 * get a debounced click listener that forwards to onViewClicked, which dispatches on the view id.
 * Once the constructor returns, every field is non-null, since a missing view throws, and unbind
 * undoes all of this exactly once.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ViewReceipts_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings are gone, and another unbind throws.
   */
  private ViewReceipts target;

  /**
   * Held only so unbind can detach the done button's listener. The next field does the same for
   * the back arrow.
   */
  private View view7f0a03a5;

  private View view7f0a01ac;

  public ViewReceipts_ViewBinding(ViewReceipts target) {
    // Without an explicit root, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ViewReceipts_ViewBinding(final ViewReceipts target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view is not a TextView, naming the field in
    // the message. A layout change therefore surfaces as soon as the screen opens.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.date_PyReceipt, "field 'tv_date'", TextView.class);
    target.tv_num_Receipt = Utils.findRequiredViewAsType(source, R.id.num_receipt_PyReceipt, "field 'tv_num_Receipt'", TextView.class);
    target.tv_from_who = Utils.findRequiredViewAsType(source, R.id.tv_from_who_PyReceipt, "field 'tv_from_who'", TextView.class);
    target.tv_from_adress = Utils.findRequiredViewAsType(source, R.id.tv_from_addres_PyReceipt, "field 'tv_from_adress'", TextView.class);
    target.tv_from_city = Utils.findRequiredViewAsType(source, R.id.tv_from_city_PyReceipt, "field 'tv_from_city'", TextView.class);
    target.tv_to_who = Utils.findRequiredViewAsType(source, R.id.tv_to_who_PyReceipt, "field 'tv_to_who'", TextView.class);
    target.tv_to_adress = Utils.findRequiredViewAsType(source, R.id.tv_to_addres_PyReceipt, "field 'tv_to_adress'", TextView.class);
    target.tv_to_city = Utils.findRequiredViewAsType(source, R.id.tv_to_city_PyReceipt, "field 'tv_to_city'", TextView.class);
    target.tv_title_babySitting = Utils.findRequiredViewAsType(source, R.id.tv_title_babySittingH_PyReceipt, "field 'tv_title_babySitting'", TextView.class);
    target.tv_hoursBabySitting = Utils.findRequiredViewAsType(source, R.id.tv_hBabySitting_PyReceipt, "field 'tv_hoursBabySitting'", TextView.class);
    target.tv_pricePerHour = Utils.findRequiredViewAsType(source, R.id.tv_pricePerH_PyReceipt, "field 'tv_pricePerHour'", TextView.class);
    target.tv_title_feeFayment = Utils.findRequiredViewAsType(source, R.id.tv_title_feePayment_PyReceipt, "field 'tv_title_feeFayment'", TextView.class);
    target.tv_count_feePayment = Utils.findRequiredViewAsType(source, R.id.tv_countFeePay_PyReceipt, "field 'tv_count_feePayment'", TextView.class);
    target.tv_pricePerHour_feePayment = Utils.findRequiredViewAsType(source, R.id.tv_pricePerH_feePay_PyReceipt, "field 'tv_pricePerHour_feePayment'", TextView.class);
    target.tv_title_total = Utils.findRequiredViewAsType(source, R.id.tv_title_total, "field 'tv_title_total'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price_PyReceipt, "field 'tv_total_price'", TextView.class);
    target.tv_title_payMethod = Utils.findRequiredViewAsType(source, R.id.tv_title_payMethod_PyReceipt, "field 'tv_title_payMethod'", TextView.class);
    target.tv_creditCard = Utils.findRequiredViewAsType(source, R.id.tv_creditCard_PyReceipt, "field 'tv_creditCard'", TextView.class);
    // Found as a plain view first, so the same reference can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_done_btn, "field 'tv_done' and method 'onViewClicked'");
    target.tv_done = Utils.castView(view, R.id.tv_done_btn, "field 'tv_done'", TextView.class);
    view7f0a03a5 = view;
    // Debounced so that a quick second tap is dropped instead of running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.iv_back_btn, "field 'img_back'", ImageView.class);
    view7f0a01ac = view;
    // Uses the same handler as the done button, so onViewClicked must check the view id to know
    // which was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAppointmentSummary = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary, "field 'tvAppointmentSummary'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewReceipts target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.tv_date = null;
    target.tv_num_Receipt = null;
    target.tv_from_who = null;
    target.tv_from_adress = null;
    target.tv_from_city = null;
    target.tv_to_who = null;
    target.tv_to_adress = null;
    target.tv_to_city = null;
    target.tv_title_babySitting = null;
    target.tv_hoursBabySitting = null;
    target.tv_pricePerHour = null;
    target.tv_title_feeFayment = null;
    target.tv_count_feePayment = null;
    target.tv_pricePerHour_feePayment = null;
    target.tv_title_total = null;
    target.tv_total_price = null;
    target.tv_title_payMethod = null;
    target.tv_creditCard = null;
    target.tv_done = null;
    target.img_back = null;
    target.tvAppointmentSummary = null;
    target.tvFrom = null;
    target.tvTo = null;

    // Detaching the listeners removes the anonymous classes' reference to the target.
    view7f0a03a5.setOnClickListener(null);
    view7f0a03a5 = null;
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
  }
}
