/*
 * Binds the change-password activity's views by finding the back and save views, the three inputs
 * and the toolbar title in a root view and storing them in the activity's fields. Clicks on back
 * and save are sent to the activity's onViewClicked. unbind reverses this once, clearing those
 * fields and removing both listeners.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ParentChangePassword_ViewBinding implements Unbinder {
  private ParentChangePassword target;

  private View view7f0a01ac;

  private View view7f0a03fc;

  /**
   * Uses the window's decor view as the root, so it must be called after the activity's content
   * view is set, or the lookups throw.
   */
  public ParentChangePassword_ViewBinding(ParentChangePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing or has the wrong type. The two clickable
   * views are also kept in fields so unbind can detach their debounced listeners.
   */
  public ParentChangePassword_ViewBinding(final ParentChangePassword target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    view7f0a01ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'etCurrentPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_new_password_again, "field 'etNewPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tvSaveBtn' and method 'onViewClicked'");
    target.tvSaveBtn = Utils.castView(view, R.id.tv_save_btn, "field 'tvSaveBtn'", TextView.class);
    view7f0a03fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
  }

  /**
   * Nulls this.target first, so a second call throws IllegalStateException instead of clearing the
   * views again. The activity's fields are cleared before the two listeners are removed.
   */
  @Override
  public void unbind() {
    ParentChangePassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.etNewPasswordAgain = null;
    target.tvSaveBtn = null;
    target.tvToolbarTitle = null;

    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a03fc.setOnClickListener(null);
    view7f0a03fc = null;
  }
}
