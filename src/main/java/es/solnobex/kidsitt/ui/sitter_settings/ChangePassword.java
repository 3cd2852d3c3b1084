/*
 * Lets the user change their password from three fields: current, new and new repeated. The save
 * click runs local checks in a fixed order and shows the first failure as a snackbar. Only when
 * every check passes does it send old and new passwords through DataManager's data source. The
 * asynchronous callback reports the result. Success shows a toast, sets RESULT_OK and closes the
 * screen, and the back button sets RESULT_CANCELED instead.
 */
package es.solnobex.kidsitt.ui.sitter_settings;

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

public class ChangePassword extends AppCompatActivity {

    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.et_current_password)
    EditText etCurrentPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_new_password_again)
    EditText etNewPasswordAgain;
    @BindView(R.id.tv_save_btn)
    TextView tvSaveBtn;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    /**
     * Assigned in onCreate before applyTypeface, which needs it to load fonts.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        context = this;
        applyTypeface();


    }

    @OnClick({R.id.iv_back_btn, R.id.tv_save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                // Lets the caller tell a plain exit apart from a successful change, which returns
                // RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_save_btn:
                final HashMap<String, Object> map = new HashMap<>();
                // The map and the view are passed to Validator.validateField with the new
                // password, and its result is compared against Validator.CORRECT.
                map.put("password", 0);
                // Checks run in order: current password present, both new fields present, new
                // fields equal, validator passes, and new differs from current. Only the first
                // failing check shows a message.
                if(etCurrentPassword.getText().toString().isEmpty()){
                    Snackbar.make(view, R.string.error_insert_password, Snackbar.LENGTH_SHORT).show();
                }else
                if (!etNewPassword.getText().toString().isEmpty() && !etNewPasswordAgain.getText().toString().isEmpty()) {
                    if(!etNewPassword.getText().toString().equals(etNewPasswordAgain.getText().toString())){
                        Snackbar.make(view, R.string.not_equals_passwords, Snackbar.LENGTH_SHORT).show();
                    }else
                    if (Validator.validateField(etNewPassword.getText().toString(), map, view).intValue() == Validator.CORRECT) {
                        if(etNewPassword.getText().toString().equals(etCurrentPassword.getText().toString())) {
                            Snackbar.make(view, R.string.new_and_current_password_similar, Snackbar.LENGTH_SHORT).show();
                        }else {
                            ChangePasswordE changePasswordE = new ChangePasswordE();
                            changePasswordE.setNew_password(etNewPassword.getText().toString());
                            changePasswordE.setOld_password(etCurrentPassword.getText().toString());

                            DataManager.getDataSource().changePassword(changePasswordE, new DataStrategy.InteractDispatcherChangePassword() {
                                @Override
                                public void setChangedPassword(int status, String errorMessage) {
                                    // 200 closes the screen. 401 shows a generic error, and any
                                    // other status of 400 or more shows the incorrect-password
                                    // message. Other non-200 statuses show nothing.
                                    if (status == 200) {
                                        Toast.makeText(getApplicationContext(),
                                                R.string.password_changed_correctly, Toast.LENGTH_LONG).show();
                                        setResult(RESULT_OK);
                                        finish();

                                    } else {

                                        if (status == 401) {
                                            Snackbar.make(view, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                                        } else if (status >= 400) {
                                            Snackbar.make(view, R.string.error_incorrect_password, Snackbar.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            });
                        }
                    }

                } else {
                    // Shown when either new-password field is empty.
                    Snackbar.make(view, R.string.error_no_match, Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Applies the same regular font to the toolbar title, all three inputs and the save button.
     */
    private void applyTypeface(){
        tvToolbarTitle.setTypeface(Fonts.getSf_display_regular(context));
        etCurrentPassword.setTypeface(Fonts.getSf_display_regular(context));
        etNewPassword.setTypeface(Fonts.getSf_display_regular(context));
        etNewPasswordAgain.setTypeface(Fonts.getSf_display_regular(context));
        tvSaveBtn.setTypeface(Fonts.getSf_display_regular(context));
    }
}
