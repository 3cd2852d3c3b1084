/*
 * Connects a ThankYou screen to its layout. The constructor finds six views under the given root
 * and stores them in the target's fields. It gives three of them debounced click listeners, and
 * all three call the target's single onViewClicked with the clicked view, so that method must tell
 * the views apart. unbind reverses this once.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ThankYou_ViewBinding implements Unbinder {
  /**
   * Held until unbind. After that it is null, which marks the bindings as cleared and makes a
   * second unbind throw.
   */
  private ThankYou target;

  /**
   * Kept only so unbind can remove this view's click listener. The next two fields serve the same
   * purpose for their views.
   */
  private View view7f0a03f2;

  private View view7f0a0432;

  private View view7f0a03a5;

  public ThankYou_ViewBinding(ThankYou target) {
    // With no root given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ThankYou_ViewBinding(final ThankYou target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type, so a layout lacking any of these ids
    // fails at bind time rather than later.
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.ivSowaRound = Utils.findRequiredViewAsType(source, R.id.iv_sowa_round, "field 'ivSowaRound'", ImageView.class);
    target.tvSuccessThankYou = Utils.findRequiredViewAsType(source, R.id.tv_success_thank_you, "field 'tvSuccessThankYou'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rate_this, "field 'tvRateThis' and method 'onViewClicked'");
    target.tvRateThis = Utils.castView(view, R.id.tv_rate_this, "field 'tvRateThis'", TextView.class);
    view7f0a03f2 = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_receipt, "field 'tvViewReceipt' and method 'onViewClicked'");
    target.tvViewReceipt = Utils.castView(view, R.id.tv_view_receipt, "field 'tvViewReceipt'", TextView.class);
    view7f0a0432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done_btn, "field 'tvDoneBtn' and method 'onViewClicked'");
    target.tvDoneBtn = Utils.castView(view, R.id.tv_done_btn, "field 'tvDoneBtn'", TextView.class);
    view7f0a03a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThankYou target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccess = null;
    target.ivSowaRound = null;
    target.tvSuccessThankYou = null;
    target.tvRateThis = null;
    target.tvViewReceipt = null;
    target.tvDoneBtn = null;

    // Removing the listeners stops the views from reaching the target through the anonymous
    // classes after unbind.
    view7f0a03f2.setOnClickListener(null);
    view7f0a03f2 = null;
    view7f0a0432.setOnClickListener(null);
    view7f0a0432 = null;
    view7f0a03a5.setOnClickListener(null);
    view7f0a03a5 = null;
  }
}
