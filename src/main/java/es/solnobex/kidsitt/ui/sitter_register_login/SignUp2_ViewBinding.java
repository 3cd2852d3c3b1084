/*
 * Connects SignUp2's annotated fields to views found in a view tree, and sends clicks on the
 * location, continue, back, year and terms views to SignUp2.onViewClicked. The constructor must
 * run before SignUp2 uses any of those fields. References to the five clickable views are kept,
 * and unbind uses them to detach their listeners, clear every bound field and mark the binding as
 * finished.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.kidsitt.R;

public class SignUp2_ViewBinding implements Unbinder {
	/**
	 * Null after unbind. That null is how a second unbind is detected.
	 */
	private SignUp2 target;

	/**
	 * Views that got click listeners, kept so unbind can remove those listeners.
	 */
	private View view7f0a01ca;
	private View view7f0a038b;
	private View view7f0a01ac;
	private View view7f0a014c;
	private View view7f0a03f3;

	public SignUp2_ViewBinding (SignUp2 target) {
		// With no view given, the lookup uses the activity window's decor view, so the content
		// view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	public SignUp2_ViewBinding (final SignUp2 target, View source) {
		this.target = target;

		View view;
		// A view that is missing or of the wrong type makes the lookup throw. The description
		// string names the field in that error.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
		target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
		target.etLocationReal = Utils.findRequiredViewAsType(source, R.id.et_location_real, "field 'etLocationReal'", EditText.class);
		// Looked up once as a plain View, both to set the field and to attach the click handler.
		// The cast after it checks the type.
		view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
		target.location = Utils.castView(view, R.id.location, "field 'location'", EditText.class);
		view7f0a01ca = view;
		// The debouncing listener filters out rapid repeat clicks before passing the view to
		// onViewClicked, which switches on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onViewClicked(p0);
			}
		});
		target.bankAccountNumber = Utils.findRequiredViewAsType(source, R.id.bank_account_number, "field 'bankAccountNumber'", EditText.class);
		target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_continue_btn, "field 'tvContinueBtn' and method 'onViewClicked'");
		target.tvContinueBtn = Utils.castView(view, R.id.tv_continue_btn, "field 'tvContinueBtn'", TextView.class);
		view7f0a038b = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
		target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
		view7f0a01ac = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
		target.tvPersonalInfo = Utils.findRequiredViewAsType(source, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
		target.tvPersonalInfoText = Utils.findRequiredViewAsType(source, R.id.tv_personal_info_text, "field 'tvPersonalInfoText'", TextView.class);
		target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
		target.tvBankText = Utils.findRequiredViewAsType(source, R.id.tv_bank_text, "field 'tvBankText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.et_year, "field 'etYear' and method 'onViewClicked'");
		target.etYear = Utils.castView(view, R.id.et_year, "field 'etYear'", EditText.class);
		view7f0a014c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.ll_termsAndConditions, "field 'llTermsAndConditions'", LinearLayout.class);
		target.chxAcpTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.chx_acp_termsAndConditions, "field 'chxAcpTermsAndConditions'", CheckBox.class);
		view = Utils.findRequiredView(source, R.id.tv_read_termsAndConditions, "field 'tvReadTermsAndConditions' and method 'onViewClicked'");
		target.tvReadTermsAndConditions = Utils.castView(view, R.id.tv_read_termsAndConditions, "field 'tvReadTermsAndConditions'", TextView.class);
		view7f0a03f3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onViewClicked(p0);
			}
		});
		target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", TextInputEditText.class);
		target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", TextInputLayout.class);
	}

	@Override
	public void unbind () {
		SignUp2 target = this.target;
		// A second unbind throws instead of clearing the fields again.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.name = null;
		target.surname = null;
		target.etLocationReal = null;
		target.location = null;
		target.bankAccountNumber = null;
		target.bankName = null;
		target.tvContinueBtn = null;
		target.ivBackBtn = null;
		target.tvToolbarTitle = null;
		target.tvPersonalInfo = null;
		target.tvPersonalInfoText = null;
		target.tvBank = null;
		target.tvBankText = null;
		target.etYear = null;
		target.llTermsAndConditions = null;
		target.chxAcpTermsAndConditions = null;
		target.tvReadTermsAndConditions = null;
		target.etDescription = null;
		target.inputLayout = null;

		// Removing the listeners stops the views from calling back into the activity after
		// unbinding.
		view7f0a01ca.setOnClickListener(null);
		view7f0a01ca = null;
		view7f0a038b.setOnClickListener(null);
		view7f0a038b = null;
		view7f0a01ac.setOnClickListener(null);
		view7f0a01ac = null;
		view7f0a014c.setOnClickListener(null);
		view7f0a014c = null;
		view7f0a03f3.setOnClickListener(null);
		view7f0a03f3 = null;
	}
}
