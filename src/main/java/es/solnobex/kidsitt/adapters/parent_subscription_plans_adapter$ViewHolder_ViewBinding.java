/*
 * Fills a subscription plan row holder's checkbox, month label, price label and clickable
 * container from a row view by ID, each required to exist with the stated type. unbind() nulls all
 * four fields and drops the holder, so calling it twice throws IllegalStateException.
 */
package es.solnobex.kidsitt.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class parent_subscription_plans_adapter$ViewHolder_ViewBinding implements Unbinder {
  private parent_subscription_plans_adapter.ViewHolder target;

  public parent_subscription_plans_adapter$ViewHolder_ViewBinding(
      parent_subscription_plans_adapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the ID is missing or the view has a
    // different type.
    target.swXMonth = Utils.findRequiredViewAsType(source, R.id.sw_x_month, "field 'swXMonth'", CheckBox.class);
    target.tvXMonth = Utils.findRequiredViewAsType(source, R.id.tv_x_month, "field 'tvXMonth'", TextView.class);
    target.tvXPrice = Utils.findRequiredViewAsType(source, R.id.tv_x_price, "field 'tvXPrice'", TextView.class);
    target.llXMonth = Utils.findRequiredViewAsType(source, R.id.ll_x_month, "field 'llXMonth'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    parent_subscription_plans_adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swXMonth = null;
    target.tvXMonth = null;
    target.tvXPrice = null;
    target.llXMonth = null;
  }
}
