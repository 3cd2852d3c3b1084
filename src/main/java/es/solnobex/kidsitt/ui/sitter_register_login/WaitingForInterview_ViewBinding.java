/*
 * Connects a WaitingForInterview screen's views to its fields and sends clicks on the contact
 * button to its onViewClicked, then undoes this in unbind. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any given root. Each view is looked
 * up by id and cast. The clickable view is also kept here so unbind can detach its listener.
 * unbind can run once per binding.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class WaitingForInterview_ViewBinding implements Unbinder {
  private WaitingForInterview target;

  /**
   * The contact button is kept here because unbind nulls the target's fields before it removes the
   * listener.
   */
  private View view7f0a038a;

  public WaitingForInterview_ViewBinding(WaitingForInterview target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaitingForInterview_ViewBinding(final WaitingForInterview target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_contact_btn, "field 'tvContactBtn' and method 'onViewClicked'");
    target.tvContactBtn = Utils.castView(view, R.id.tv_contact_btn, "field 'tvContactBtn'", TextView.class);
    view7f0a038a = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvThankYou = Utils.findRequiredViewAsType(source, R.id.tv_thank_you, "field 'tvThankYou'", TextView.class);
    target.tvWellContact = Utils.findRequiredViewAsType(source, R.id.tv_well_contact, "field 'tvWellContact'", TextView.class);
  }

  @Override
  public void unbind() {
    WaitingForInterview target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactBtn = null;
    target.tvThankYou = null;
    target.tvWellContact = null;

    view7f0a038a.setOnClickListener(null);
    view7f0a038a = null;
  }
}
