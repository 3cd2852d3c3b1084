/*
 * Wires the edit-account screen's views into the activity's fields by id and routes clicks on the
 * back button, the location field and the save button to its onViewClicked. Each lookup fails with
 * the quoted field description if the id is missing or the view has the wrong type. unbind
 * reverses the wiring: it nulls the fields, removes the three click listeners and can run only
 * once per binding.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ParentEditAccount_ViewBinding implements Unbinder {
  private ParentEditAccount target;

  private View ivBackBtnView;
  private View etLocationView;
  private View tvSaveBtnView;

  @UiThread
  public ParentEditAccount_ViewBinding(ParentEditAccount target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentEditAccount_ViewBinding(final ParentEditAccount target, View source) {
    this.target = target;

    View view;
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    // The raw view is kept so unbind can remove its listener after the activity field is cleared.
    ivBackBtnView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvSurname = Utils.findRequiredViewAsType(source, R.id.tv_surname, "field 'tvSurname'", TextView.class);
    target.etSurname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'etSurname'", EditText.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.ddLanguage = Utils.findRequiredViewAsType(source, R.id.dd_language, "field 'ddLanguage'", Spinner.class);
    target.etLocationReal = Utils.findRequiredViewAsType(source, R.id.et_location_real, "field 'etLocationReal'", EditText.class);
    // The location field is bound as clickable too, since tapping it starts the location lookup.
    view = Utils.findRequiredView(source, R.id.et_location, "field 'etLocation' and method 'onViewClicked'");
    target.etLocation = Utils.castView(view, R.id.et_location, "field 'etLocation'", EditText.class);
    etLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tvSaveBtn' and method 'onViewClicked'");
    target.tvSaveBtn = Utils.castView(view, R.id.tv_save_btn, "field 'tvSaveBtn'", TextView.class);
    tvSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentEditAccount target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding its views after unbinding.
    target.tvLocation = null;
    target.ivBackBtn = null;
    target.tvToolbarTitle = null;
    target.tvName = null;
    target.etName = null;
    target.tvSurname = null;
    target.etSurname = null;
    target.tvEmail = null;
    target.etEmail = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.tvLanguage = null;
    target.ddLanguage = null;
    target.etLocationReal = null;
    target.etLocation = null;
    target.tvSaveBtn = null;

    // Clearing the listeners drops the anonymous listeners, each of which holds the target.
    ivBackBtnView.setOnClickListener(null);
    ivBackBtnView = null;
    etLocationView.setOnClickListener(null);
    etLocationView = null;
    tvSaveBtnView.setOnClickListener(null);
    tvSaveBtnView = null;
  }
}
