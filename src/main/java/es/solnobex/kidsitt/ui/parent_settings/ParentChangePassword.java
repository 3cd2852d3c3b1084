/*
 * Lets a parent user change their password. On save it checks the three input fields locally, then
 * sends the old and new passwords through the data source and reacts to the status code passed to
 * the callback. ButterKnife fills the view fields in onCreate, and clicks on the back and save
 * views both arrive at onViewClicked, which dispatches by view id. The activity reports
 * RESULT_CANCELED when left through the back view and RESULT_OK after a successful change.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.sitterSettings.ChangePasswordE;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Validator;

import java.util.HashMap;

public class ParentChangePassword extends AppCompatActivity {

  @BindView(R.id.iv_back_btn) ImageView ivBackBtn;
  @BindView(R.id.et_current_password) EditText etCurrentPassword;
  @BindView(R.id.et_new_password) EditText etNewPassword;
  @BindView(R.id.et_new_password_again) EditText etNewPasswordAgain;
  @BindView(R.id.tv_save_btn) TextView tvSaveBtn;
  @BindView(R.id.tv_toolbar_title) TextView tvToolbarTitle;

  Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_parent_change_password);
    // bind must follow setContentView, because the views are looked up in the content just set.
    // applyTypeface must follow both bind and the context assignment, since it reads the bound
    // fields and passes context to Fonts.
    ButterKnife.bind(this);
    context = this;
    applyTypeface();
  }

  @OnClick({
      R.id.iv_back_btn, R.id.tv_save_btn
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back_btn:
        setResult(RESULT_CANCELED);
        finish();
        break;
      case R.id.tv_save_btn:

        // The map is passed to Validator.validateField under the key password; how its value is
        // used is decided inside Validator.
        HashMap<String, Object> hash = new HashMap<>();
        hash.put("password", 0);

        // The checks run in a fixed order, and only the first failing one shows a message: empty
        // current password, then an empty new or repeat field, then new and repeat differing, then
        // Validator, then new equal to current. For example, current, new and repeat all set to
        // abc pass the first three checks and, if Validator accepts the value, stop at the
        // similar-password message without calling the server.
        if (etCurrentPassword.getText().toString().isEmpty()) {
          Snackbar.make(view, R.string.error_insert_password, Snackbar.LENGTH_SHORT).show();
        } else if (etNewPassword.getText().toString().isEmpty() || etNewPasswordAgain.getText().toString().isEmpty()) {
          Snackbar.make(view, R.string.error_no_match, Snackbar.LENGTH_SHORT).show();
        } else if (!etNewPassword.getText().toString().equals(etNewPasswordAgain.getText().toString())) {
          Snackbar.make(view, R.string.not_equals_passwords, Snackbar.LENGTH_SHORT).show();
        } else if (Validator.validateField(etNewPassword.getText().toString(), hash, view) == Validator.CORRECT) {
          if (etNewPassword.getText().toString().equals(etCurrentPassword.getText().toString())) {
            Snackbar.make(view, R.string.new_and_current_password_similar, Snackbar.LENGTH_SHORT).show();
          } else {
            ChangePasswordE changePasswordE = new ChangePasswordE();
            changePasswordE.setNew_password(etNewPassword.getText().toString());
            changePasswordE.setOld_password(etCurrentPassword.getText().toString());
            DataManager.getDataSource().changePassword(changePasswordE, new DataStrategy.InteractDispatcherChangePassword() {
              @Override
              public void setChangedPassword(int code, String changedPassword) {
                if (code == 200) {
                  Toast.makeText(getApplicationContext(), R.string.password_changed_correctly, Toast.LENGTH_LONG).show();
                  setResult(RESULT_OK);
                  finish();
                } else if (code == 401) {
                  Snackbar.make(view, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                } else if (code >= 400) {
                  Snackbar.make(view, R.string.error_incorrect_password, Snackbar.LENGTH_SHORT).show();
                }
              }
            });
          }
        }
        break;
    }
  }

  /**
   * Applies the same typeface to the title, the three inputs and the save view, asking Fonts once
   * for each view.
   */
  private void applyTypeface() {
    tvToolbarTitle.setTypeface(Fonts.getSf_display_regular(context));
    etCurrentPassword.setTypeface(Fonts.getSf_display_regular(context));
    etNewPassword.setTypeface(Fonts.getSf_display_regular(context));
    etNewPasswordAgain.setTypeface(Fonts.getSf_display_regular(context));
    tvSaveBtn.setTypeface(Fonts.getSf_display_regular(context));
  }
}
