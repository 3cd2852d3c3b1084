/*
 * Connects ParentSubscribe's annotated fields and its click method to the views of the activity's
 * layout, and later releases them. The one-argument constructor uses the window's decor view as
 * the root. Each view is looked up by id and cast to the field's type, and the description string
 * names the field for the error raised when the view is missing. The back and pay buttons get
 * debouncing click listeners that call onViewClicked. unbind clears every field and listener and
 * can run only once.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ParentSubscribe_ViewBinding implements Unbinder {
  private ParentSubscribe target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View ivBackBtnView;

  private View tvPayBtnView;

  public ParentSubscribe_ViewBinding(ParentSubscribe target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentSubscribe_ViewBinding(final ParentSubscribe target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    ivBackBtnView = view;
    // Debouncing drops a click that arrives right after another, so a double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_btn, "field 'tvPayBtn' and method 'onViewClicked'");
    target.tvPayBtn = Utils.castView(view, R.id.tv_pay_btn, "field 'tvPayBtn'", TextView.class);
    tvPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSubscribeAdvantages = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_advantages, "field 'tvSubscribeAdvantages'", TextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.rvSubscriptionPlans = Utils.findRequiredViewAsType(source, R.id.rv_subscription_plans, "field 'rvSubscriptionPlans'", RecyclerView.class);
    target.tvSubscriptionTimeText = Utils.findRequiredViewAsType(source, R.id.tv_subscription_time_text, "field 'tvSubscriptionTimeText'", TextView.class);
    target.tvSubscriptionTime = Utils.findRequiredViewAsType(source, R.id.tv_subscription_time, "field 'tvSubscriptionTime'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.textDiscountCode = Utils.findRequiredViewAsType(source, R.id.text_discountCode, "field 'textDiscountCode'", EditText.class);
    target.buttonDiscountCode = Utils.findRequiredViewAsType(source, R.id.buttonDiscountCode, "field 'buttonDiscountCode'", ImageButton.class);
    target.textInvalidCode = Utils.findRequiredViewAsType(source, R.id.text_invalidCode, "field 'textInvalidCode'", TextView.class);
  }

  @Override
  public void unbind() {
    ParentSubscribe target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.tvPayBtn = null;
    target.tvSubscribeAdvantages = null;
    target.tvToolbarTitle = null;
    target.rvSubscriptionPlans = null;
    target.tvSubscriptionTimeText = null;
    target.tvSubscriptionTime = null;
    target.progress = null;
    target.textDiscountCode = null;
    target.buttonDiscountCode = null;
    target.textInvalidCode = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    ivBackBtnView.setOnClickListener(null);
    ivBackBtnView = null;
    tvPayBtnView.setOnClickListener(null);
    tvPayBtnView = null;
  }
}
