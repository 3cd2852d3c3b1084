/*
 * Binds an activity's view fields to views found by id, either under its window's decor view or
 * under a given root. It routes clicks on six views to the one onViewClicked(View) handler. Each
 * clickable view is also kept in a private field so unbind can detach its listener; the other
 * views are only stored on the target. unbind nulls the target's 30 bound fields and the six kept
 * views, and may run only once.
 */
package es.solnobex.kidsitt.ui.sitter_settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.kidsitt.R;

/**
 * Binds EditAccount's annotated fields and routes its six clickable views to onViewClicked.
 */
public class EditAccount_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private EditAccount target;

  /**
   * One field per clickable view, set in the constructor and read only by unbind. The names say
   * nothing about which view each holds, so check the assignments: this one is the save button.
   */
  private View view7f090167;

  private View view7f090174;

  private View view7f090176;

  private View view7f090168;

  private View view7f090162;

  private View view7f090182;

  /**
   * Uses the decor view as root, so call it only after setContentView; before that the ids are
   * missing and the lookups throw.
   */
  public EditAccount_ViewBinding(EditAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If an id is absent or has the wrong class, this throws partway through, leaving the fields and
   * listeners bound before it in place.
   */
  public EditAccount_ViewBinding(final EditAccount target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tvSaveBtn' and method 'onViewClicked'");
    target.tvSaveBtn = Utils.castView(view, R.id.tv_save_btn, "field 'tvSaveBtn'", TextView.class);
    view7f090167 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled, so
    // a double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", TextInputLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Each lookup casts to the class given, so the layout's widget must be that class or a
    // subclass (TextInputEditText here, plain EditText elsewhere), or the constructor throws.
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", TextInputEditText.class);
    target.tvSurname = Utils.findRequiredViewAsType(source, R.id.tv_surname, "field 'tvSurname'", TextView.class);
    target.etSurname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'etSurname'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    // An edit field that also takes clicks: taps reach the same handler as the buttons, which must
    // tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.et_year, "field 'etYear' and method 'onViewClicked'");
    target.etYear = Utils.castView(view, R.id.et_year, "field 'etYear'", EditText.class);
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_location, "field 'etLocation' and method 'onViewClicked'");
    target.etLocation = Utils.castView(view, R.id.et_location, "field 'etLocation'", EditText.class);
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only stored; no selection listener is attached here, so the target must read or watch the
    // spinner itself.
    target.ddLanguage = Utils.findRequiredViewAsType(source, R.id.dd_language, "field 'ddLanguage'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onViewClicked'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'tvBankNumber'", TextView.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", EditText.class);
    target.llTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.ll_termsAndConditions, "field 'llTermsAndConditions'", LinearLayout.class);
    // The checkbox gets no click routing here; of the terms views, only the read-terms text is
    // clickable.
    target.chxAcpTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.chx_acp_termsAndConditions, "field 'chxAcpTermsAndConditions'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_read_termsAndConditions, "field 'tvReadTermsAndConditions' and method 'onViewClicked'");
    target.tvReadTermsAndConditions = Utils.castView(view, R.id.tv_read_termsAndConditions, "field 'tvReadTermsAndConditions'", TextView.class);
    view7f090182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLocationReal = Utils.findRequiredViewAsType(source, R.id.et_location_real, "field 'etLocationReal'", EditText.class);
  }

  @Override
  public void unbind() {
    EditAccount target = this.target;
    // A second unbind() throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so a throw later still leaves the binding marked unbound.
    this.target = null;

    // After this block, any of the target's bound fields reads as null, so code that runs after
    // unbind must not touch them.
    target.etName = null;
    target.tvSaveBtn = null;
    target.progress = null;
    target.tvName = null;
    target.inputLayout = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.tvLanguage = null;
    target.tvLocation = null;
    target.etDescription = null;
    target.tvSurname = null;
    target.etSurname = null;
    target.etEmail = null;
    target.etPhone = null;
    target.tvYear = null;
    target.etYear = null;
    target.etLocation = null;
    target.ddLanguage = null;
    target.photo = null;
    target.tvPhoto = null;
    target.tvToolbarTitle = null;
    target.ivBackBtn = null;
    target.tvBankName = null;
    target.tvBankNumber = null;
    target.etBankName = null;
    target.etBankNumber = null;
    target.llTermsAndConditions = null;
    target.chxAcpTermsAndConditions = null;
    target.tvReadTermsAndConditions = null;
    target.etLocationReal = null;

    // Listeners are removed so the views no longer call back into a released activity.
    view7f090167.setOnClickListener(null);
    // Each kept view is nulled after its listener is removed, so the binding holds no view once
    // unbind returns.
    view7f090167 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f090182.setOnClickListener(null);
    view7f090182 = null;
  }
}
