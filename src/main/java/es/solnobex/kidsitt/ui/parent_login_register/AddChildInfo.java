/*
 * A form for one child's details. onCreate binds the views, reads the "kid" and "from" extras,
 * fills the form when a child is given, and wires up the back, year, save and delete controls.
 * Save runs canSave and then saveKid, which calls addChild when no child came in and editChild
 * otherwise. Delete first asks for confirmation and then calls deleteChild. Each server call puts
 * its button into a loading state and restores it on reply, closing the screen on success or
 * showing a snackbar on failure.
 */
package es.solnobex.kidsitt.ui.parent_login_register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * A child's details. With no "kid" extra a new child is added; with a "kid" and "from" "parent"
 * (YourFamilyDetails) the child is edited or deleted; from a sitter's screen ("pending",
 * "history") it is only shown, and "pending" hides the name and year as the invitation does.
 * YourFamilyDetails reloads its list when this screen closes.
 */
public class AddChildInfo extends AppCompatActivity {

    /**
     * The field initializer runs at construction, and this is the activity itself, so it is usable
     * as a Context in every callback.
     */
    Context context = this;

    ImageView ivBackBtn;
    TextView tvToolbarTitle;
    EditText etName;
    RadioGroup rgGender;
    RadioButton rbBoy;
    RadioButton rbGirl;
    EditText etYear;
    EditText etAllergies;
    EditText etMedicalIssues;
    TextView tvDeleteBtn;
    TextView tvSaveBtn;

    /**
     * Null when adding a child; otherwise it is the very object saveKid changes and sends, so its
     * id goes along.
     */
    Child kid;
    /**
     * Read only by showKid, so it matters only when a child is given: "parent" allows editing and
     * deletion, and any other value, null included, makes the form read-only.
     */
    String from;
    /**
     * Created by the first yearSelector call and reused after that.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child_info);

        ivBackBtn = findViewById(R.id.iv_back_btn);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        etName = findViewById(R.id.et_name);
        rgGender = findViewById(R.id.rg_gender);
        rbBoy = findViewById(R.id.rb_boy);
        rbGirl = findViewById(R.id.rb_girl);
        etYear = findViewById(R.id.et_year);
        etAllergies = findViewById(R.id.et_allergies);
        etMedicalIssues = findViewById(R.id.et_medical_issues);
        tvDeleteBtn = findViewById(R.id.tv_delete_btn);
        tvSaveBtn = findViewById(R.id.tv_save_btn);

        kid = (Child) getIntent().getSerializableExtra("kid");
        from = getIntent().getStringExtra("from");

        applyTypeface();
        // Without a child, the form starts empty and editable for a new one.
        if (kid != null) {
            showKid();
        }

        ivBackBtn.setOnClickListener(view -> finish());
        etYear.setOnClickListener(view -> yearSelector());
        tvSaveBtn.setOnClickListener(view -> {
            // canSave shows its own snackbar when it refuses.
            if (canSave(view)) {
                saveKid();
            }
        });
        // deleteKid runs only after the Yes in the confirmation; No just closes the dialog.
        tvDeleteBtn.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setMessage(R.string.add_child_confirm_delete)
                .setPositiveButton(R.string.yes, (dialogInterface, which) -> deleteKid())
                .setNegativeButton(R.string.no, null)
                .show());
    }

    /**
     * Gender 0 is a boy and 1 a girl; birth is the year, as the children lists show them.
     */
    private void showKid() {
        boolean masked = "pending".equals(from);
        etName.setText(masked ? "..." : kid.getName());
        // Any gender other than 0 shows as a girl.
        rgGender.check(kid.getGender() == 0 ? R.id.rb_boy : R.id.rb_girl);
        // In the masked mode the save button is hidden, so "..." is never parsed as a year.
        etYear.setText(masked ? "..." : String.valueOf(kid.getBirth()));
        etAllergies.setText(kid.getAllergies());
        etMedicalIssues.setText(kid.getMedical_issues());

        if ("parent".equals(from)) {
            tvDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            // A sitter only reads the child's details.
            for (View view : new View[]{etName, rbBoy, rbGirl, etYear, etAllergies, etMedicalIssues}) {
                // The radio buttons are disabled one by one, since disabling them, not the group,
                // is what stops the gender from changing.
                view.setEnabled(false);
            }
            tvSaveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Name, gender and year, in this order; the first failure shows its message.
     */
    private boolean canSave(View view) {
        HashMap<String, Object> rules = new HashMap<>();
        rules.put("name", null);
        // The rule map holds one key per check: "name" here, then it is swapped for "number" so
        // that the year check sees only that rule.
        if (Validator.validateField(etName.getText().toString(), rules) != Validator.CORRECT) {
            Snackbar.make(view, R.string.add_child_error_no_name, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        // RadioGroup reports -1 when no button is checked.
        if (rgGender.getCheckedRadioButtonId() == -1) {
            Snackbar.make(view, R.string.add_child_error_no_gender, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        rules.remove("name");
        rules.put("number", null);
        if (Validator.validateField(etYear.getText().toString(), rules) != Validator.CORRECT) {
            Snackbar.make(view, R.string.add_child_error_no_year, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Adds a new child, or edits the one given (its id goes with it); closes on success.
     */
    private void saveKid() {
        Child child = kid != null ? kid : new Child();
        child.setName(etName.getText().toString());
        // The inverse of showKid: rb_boy gives 0, and anything else gives 1.
        child.setGender(rgGender.getCheckedRadioButtonId() == R.id.rb_boy ? 0 : 1);
        // Reached only after the year passed the "number" check; for example, "2019" becomes 2019.
        child.setBirth(Integer.parseInt(etYear.getText().toString()));
        child.setAllergies(etAllergies.getText().toString());
        child.setMedical_issues(etMedicalIssues.getText().toString());

        // The reply callbacks restore the button with the save_changes text.
        Utils.loadingButton(tvSaveBtn);
        if (kid == null) {
            DataManager.getDataSource().addChild(child, (response, code) -> {
                Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
                // Adding requires both a response and a valid code, while editing and deleting
                // require only a non-null response.
                if (response != null && Validator.isValidResponse(code)) {
                    finish();
                } else {
                    Snackbar.make(tvSaveBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                }
            });
        } else {
            DataManager.getDataSource().editChild(child, response -> {
                Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
                if (response != null) {
                    finish();
                } else {
                    Snackbar.make(tvSaveBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void deleteKid() {
        Utils.loadingButton(tvDeleteBtn);
        // Sends only the id of the child that came in the extra.
        DataManager.getDataSource().deleteChild(kid.getId(), response -> {
            Utils.unLoadingButton(tvDeleteBtn, getString(R.string.add_child_delete));
            if (response != null) {
                finish();
            } else {
                Snackbar.make(tvDeleteBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Years from 18 years ago to this one, starting at the year already chosen.
     */
    private void yearSelector() {
        if (dialog == null) {
            dialog = new Dialog(this);
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception ignored) {
            }
            dialog.setContentView(R.layout.number_dialog);
        }
        // For a current year Y, the picker offers Y−18 to Y, nineteen values.
        int year = new GregorianCalendar().get(Calendar.YEAR);
        NumberPicker numPicker = dialog.findViewById(R.id.numberPicker1);
        // The minimum is set before the maximum, and both are reset on each open, so the range
        // follows the current year.
        numPicker.setMinValue(year - 18);
        numPicker.setMaxValue(year);
        try {
            // Empty or non-numeric text, "..." included, makes parseInt throw, and the picker then
            // starts at the current year.
            numPicker.setValue(Integer.parseInt(etYear.getText().toString()));
        } catch (Exception e) {
            numPicker.setValue(year);
        }
        numPicker.setWrapSelectorWheel(false);
        // Set copies the picked year into the field as text, which canSave checks later.
        dialog.findViewById(R.id.tv_set).setOnClickListener(view -> {
            etYear.setText(String.valueOf(numPicker.getValue()));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void applyTypeface() {
        // The EditTexts and RadioButtons are TextView subclasses, so they fit this array.
        for (TextView textView : new TextView[]{tvToolbarTitle, etName, rbBoy, rbGirl, etYear, etAllergies,
                etMedicalIssues, tvDeleteBtn, tvSaveBtn}) {
            textView.setTypeface(Fonts.getSf_display_regular(context));
        }
    }
}
