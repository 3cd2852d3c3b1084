/*
 * Connects a SignUp instance to its views. The constructor looks up each bound field by id in the
 * given root view and throws if a view is missing or of the wrong type. It also wires the sign-up
 * and log-in-here views to onViewClicked. unbind reverses this by nulling the fields and removing
 * both click listeners, and may be called only once.
 */
package es.solnobex.kidsitt.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

import lj.customswitchlibrary.ViewSwitch;

public class SignUp_ViewBinding implements Unbinder {
  private SignUp target;

  /**
   * Kept so that unbind can remove the sign-up button's listener.
   */
  private View view7f0a0405;

  /**
   * Kept for the log-in-here view, so that unbind can remove its listener.
   */
  private View view7f0a03c0;

  /**
   * Uses the activity's decor view as the root, so the content view must already be set; SignUp
   * binds right after setContentView.
   */
  public SignUp_ViewBinding(SignUp target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUp_ViewBinding(final SignUp target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The view is found once, then both assigned to the field and given the click handler; the
    // description string appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_sign_up_button, "field 'tvSignUpButton' and method 'onViewClicked'");
    target.tvSignUpButton = Utils.castView(view, R.id.tv_sign_up_button, "field 'tvSignUpButton'", TextView.class);
    view7f0a0405 = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHaveAccount = Utils.findRequiredViewAsType(source, R.id.tv_have_account, "field 'tvHaveAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_log_in_here, "field 'tvLogInHere' and method 'onViewClicked'");
    target.tvLogInHere = Utils.castView(view, R.id.tv_log_in_here, "field 'tvLogInHere'", TextView.class);
    view7f0a03c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
    target.vsMySwitch = Utils.findRequiredViewAsType(source, R.id.vsMySwitch, "field 'vsMySwitch'", ViewSwitch.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.chxAcpTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.chx_acp_termsAndConditions, "field 'chxAcpTermsAndConditions'", CheckBox.class);
    target.tvReadTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_read_termsAndConditions, "field 'tvReadTermsAndConditions'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUp target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etPhone = null;
    target.tvSignUpButton = null;
    target.tvHaveAccount = null;
    target.tvLogInHere = null;
    target.loginForm = null;
    target.vsMySwitch = null;
    target.tvWho = null;
    target.chxAcpTermsAndConditions = null;
    target.tvReadTermsAndConditions = null;

    // Listeners are removed so these views no longer hold a reference back to the activity.
    view7f0a0405.setOnClickListener(null);
    view7f0a0405 = null;
    view7f0a03c0.setOnClickListener(null);
    view7f0a03c0 = null;
  }
}
