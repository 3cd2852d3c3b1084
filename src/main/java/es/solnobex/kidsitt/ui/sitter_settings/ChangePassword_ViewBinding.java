/*
 * Connects a ChangePassword screen's six views to its fields and routes clicks on both the back
 * and save buttons to the same onViewClicked, passing the clicked view. onViewClicked tells the
 * two apart by view id. The one-argument constructor searches the window's decor view. Each
 * required view is looked up by id and cast to its field type. unbind nulls all six fields and
 * removes both click listeners, and it may be called only once.
 */
package es.solnobex.kidsitt.ui.sitter_settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  /**
   * Back button, kept so unbind can detach its listener.
   */
  private View view7f0a01ac;

  /**
   * Save button, kept so unbind can detach its listener.
   */
  private View view7f0a03fc;

  public ChangePassword_ViewBinding(ChangePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassword_ViewBinding(final ChangePassword target, View source) {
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
    // Save shares the same callback as back; the view passed in lets onViewClicked switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePassword target = this.target;
    // A repeated unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.etNewPasswordAgain = null;
    target.tvSaveBtn = null;
    target.tvToolbarTitle = null;

    // Both listeners are removed so the buttons no longer refer to the screen after unbinding.
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a03fc.setOnClickListener(null);
    view7f0a03fc = null;
  }
}
