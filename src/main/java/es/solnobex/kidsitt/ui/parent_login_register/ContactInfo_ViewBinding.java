/*
 * Connects a ContactInfo screen to its layout. The constructor finds each required view under a
 * root view and assigns it to the matching field on the target. Taps on the back button, the
 * payment-method text and the continue button are routed to the target's onViewClicked. Those
 * three clickable views are also kept here so unbind can detach their listeners. Binding needs the
 * layout to be set already, and unbind may run only once, after which every bound field on the
 * target is null.
 */
package es.solnobex.kidsitt.ui.parent_login_register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ContactInfo_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value means the bindings were already released.
   */
  private ContactInfo target;

  /**
   * The back button view, kept only so unbind can remove its click listener.
   */
  private View view7f0a01ac;

  /**
   * The payment-method view, kept for the same reason as the back button.
   */
  private View view7f0a03db;

  /**
   * The continue button view, kept for the same reason as the back button.
   */
  private View view7f0a038b;

  public ContactInfo_ViewBinding(ContactInfo target) {
    // Uses the activity window's decor view as the root of every lookup, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ContactInfo_ViewBinding(final ContactInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent instead of returning null, and the text names
    // the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    view7f0a01ac = view;
    // The debouncing listener lets a quick burst of taps reach onViewClicked once. The tapped view
    // is passed on unchanged, and all three clickable views share this handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step, so a view of another type fails
    // here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etSurname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'etSurname'", EditText.class);
    target.ddLanguage = Utils.findRequiredViewAsType(source, R.id.dd_language, "field 'ddLanguage'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_payment_method, "field 'tvPaymentMethod' and method 'onViewClicked'");
    target.tvPaymentMethod = Utils.castView(view, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    view7f0a03db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_continue_btn, "field 'tvContinueBtn' and method 'onViewClicked'");
    target.tvContinueBtn = Utils.castView(view, R.id.tv_continue_btn, "field 'tvContinueBtn'", TextView.class);
    view7f0a038b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPersonalInfo = Utils.findRequiredViewAsType(source, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
    target.tvPersonalInfoText = Utils.findRequiredViewAsType(source, R.id.tv_personal_info_text, "field 'tvPersonalInfoText'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactInfo target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.toolbar = null;
    target.etName = null;
    target.etSurname = null;
    target.ddLanguage = null;
    target.tvPaymentMethod = null;
    target.progress = null;
    target.etPhone = null;
    target.tvContinueBtn = null;
    target.tvPersonalInfo = null;
    target.tvPersonalInfoText = null;
    target.tvLanguage = null;
    target.tvPhone = null;
    target.tvPhoneText = null;

    // Listeners are removed before the references are dropped, so the views stop holding handlers
    // that call into the target.
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a03db.setOnClickListener(null);
    view7f0a03db = null;
    view7f0a038b.setOnClickListener(null);
    view7f0a038b = null;
  }
}
