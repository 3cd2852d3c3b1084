/*
 * Connects a WelcomeScreen's five views to its fields and routes clicks on the continue button to
 * onViewClicked, passing the clicked view. The decor-view constructor searches the whole window,
 * and each required view is looked up by id and cast to its field type. unbind clears every field,
 * removes the button's listener, and may run only once.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jinatonic.confetti.ConfettiView;

import es.solnobex.kidsitt.R;

public class WelcomeScreen_ViewBinding implements Unbinder {
  private WelcomeScreen target;

  /**
   * The continue button is kept so its listener can still be removed after the target's fields are
   * nulled.
   */
  private View view7f0a038b;

  public WelcomeScreen_ViewBinding(WelcomeScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeScreen_ViewBinding(final WelcomeScreen target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue_btn, "field 'tv_continue_btn' and method 'onViewClicked'");
    target.tv_continue_btn = Utils.castView(view, R.id.tv_continue_btn, "field 'tv_continue_btn'", TextView.class);
    view7f0a038b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, because onViewClicked uses it to show the button's
        // loading state.
        target.onViewClicked(p0);
      }
    });
    target.wereHappy = Utils.findRequiredViewAsType(source, R.id.tv_were_happy, "field 'wereHappy'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_welcome, "field 'container'", LinearLayout.class);
    target.confettiView = Utils.findRequiredViewAsType(source, R.id.confettiView, "field 'confettiView'", ConfettiView.class);
  }

  @Override
  public void unbind() {
    WelcomeScreen target = this.target;
    // Calling unbind after bindings were cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tv_continue_btn = null;
    target.wereHappy = null;
    target.container = null;
    target.confettiView = null;

    view7f0a038b.setOnClickListener(null);
    view7f0a038b = null;
  }
}
