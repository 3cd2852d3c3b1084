/*
 * Connects Login's annotated fields and click method to real views. The constructor looks up each
 * id under a root view and stores the view in Login's field. It gives the three clickable views a
 * debouncing listener that calls Login.onViewClicked. It keeps those three views so unbind can
 * detach the listeners later, clear every field and mark the binding used up. Unbind can run only
 * once.
 */
package es.solnobex.kidsitt.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

/**
 * Binds Login's annotated fields and its three click handlers to views found under a source view.
 */
public class Login_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private Login target;

  /**
   * Kept so unbind can detach the click listeners from these views.
   */
  private View view7f0a03c1;

  private View view7f0a03a2;

  private View view7f0a0406;

  public Login_ViewBinding(Login target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set; Login
    // calls setContentView before bind.
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of another type; the quoted text names the field
    // in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Clickable views are found untyped, then cast, because the same view serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_log_in_button, "field 'tvLogInButton' and method 'onViewClicked'");
    target.tvLogInButton = Utils.castView(view, R.id.tv_log_in_button, "field 'tvLogInButton'", TextView.class);
    view7f0a03c1 = view;
    // Taps that come too soon after one already handled are dropped, so a double tap doesn't log
    // in twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    view7f0a03a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoAccount = Utils.findRequiredViewAsType(source, R.id.tv_no_account, "field 'tvNoAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_up_here, "field 'tvSignUpHere' and method 'onViewClicked'");
    target.tvSignUpHere = Utils.castView(view, R.id.tv_sign_up_here, "field 'tvSignUpHere'", TextView.class);
    view7f0a0406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
  }

  @Override
  public void unbind() {
    Login target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.etEmail = null;
    target.etPassword = null;
    target.tvLogInButton = null;
    target.tvForgotPassword = null;
    target.tvNoAccount = null;
    target.tvSignUpHere = null;
    target.loginForm = null;

    // Removing listeners stops the views from holding the released Login through the anonymous
    // classes.
    view7f0a03c1.setOnClickListener(null);
    view7f0a03c1 = null;
    view7f0a03a2.setOnClickListener(null);
    view7f0a03a2 = null;
    view7f0a0406.setOnClickListener(null);
    view7f0a0406 = null;
  }
}
