/*
 * Handles three taps through one click method: log in, forgot password and sign up. Log in checks
 * the email and then the password through Validator, then login() asks DataManager for a
 * password-grant token. It stores both tokens, fetches the user with getMe and stores the user's
 * id and type in AppPreferences. It then restarts MainActivity in a fresh task. Forgot password
 * only checks the email before calling DataManager, and sign up swaps this screen for SignUp.
 */
package es.solnobex.kidsitt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.HashMap;

/**
 * Log in with email and password (password grant), ask for a new password, or go to SignUp. A
 * good login stores the tokens and the user, then MainActivity routes to the user's screen.
 */
public class Login extends AppCompatActivity {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_log_in_button)
    TextView tvLogInButton;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.tv_no_account)
    TextView tvNoAccount;
    @BindView(R.id.tv_sign_up_here)
    TextView tvSignUpHere;
    @BindView(R.id.login_form)
    ScrollView loginForm;

    /**
     * The activity itself, set in onCreate; applyTypeface and the Intent to MainActivity use it.
     */
    Context context;

    /**
     * Receives the tokens and user data that login writes.
     */
    AppPreferences appPreferences = new AppPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Fills every @BindView field through Login_ViewBinding, so it must come after
        // setContentView and before any bound view is used.
        ButterKnife.bind(this);
        context = this;

        // Dark status icons on the white status bar, as in SignUp.
        imageView.setSystemUiVisibility(imageView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorWhite));
        }

        // Runs after bind because it reads the bound text views.
        applyTypeface();
    }

    @OnClick({R.id.tv_log_in_button, R.id.tv_forgot_password, R.id.tv_sign_up_here})
    public void onViewClicked(View view) {
        // Tells Validator.validateField which check to run: the key names the check and the value
        // is its parameter (null for email, 0 for password).
        HashMap<String, Object> validations = new HashMap<>();
        switch (view.getId()) {
            case R.id.tv_log_in_button:
                // Every exit path below must call unLoadingButton to restore the label.
                Utils.loadingButton((TextView) view);
                validations.put("email", null);
                if (Validator.validateField(etEmail.getText().toString(), validations, view) == Validator.CORRECT) {
                    // The map is reused, so the email entry is removed and only the password entry
                    // is present for the second check.
                    validations.remove("email");
                    validations.put("password", 0);
                    if (Validator.validateField(etPassword.getText().toString(), validations, view) == Validator.CORRECT) {
                        // The button stays in its loading state until login's callback restores
                        // it.
                        login(view, etEmail.getText().toString(), etPassword.getText().toString());
                    } else {
                        Utils.unLoadingButton((TextView) view, getString(R.string.login_button));
                    }
                } else {
                    Utils.unLoadingButton((TextView) view, getString(R.string.login_button));
                }
                break;
            case R.id.tv_forgot_password:
                // The new password goes to the email written in the email field.
                validations.put("email", null);
                if (Validator.validateField(etEmail.getText().toString(), validations, view) == Validator.CORRECT) {
                    // Disabled while the request is out, so a second tap can't send another one;
                    // the callback re-enables it on every outcome.
                    view.setEnabled(false);
                    DataManager.getDataSource().forgotPassword(etEmail.getText().toString(), (code, message) -> {
                        view.setEnabled(true);
                        // Three outcomes: what isValidResponse accepts means sent, any 4xx (such
                        // as 404) means no account for that email, and anything else (such as 500)
                        // is an unknown error.
                        if (Validator.isValidResponse(code)) {
                            Snackbar.make(view, R.string.login_new_password_sent, Snackbar.LENGTH_LONG).show();
                        } else if (code >= 400 && code < 500) {
                            Snackbar.make(view, R.string.error_login_no_account, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(view, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.tv_sign_up_here:
                // Swapped without animation, as SignUp comes back here.
                overridePendingTransition(0, 0);
                // Finishing first keeps Login off the back stack; the zero transition and
                // NO_ANIMATION flag both keep the swap from animating.
                finish();
                Intent i = new Intent(getApplicationContext(), SignUp.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                break;
        }
    }

    /**
     * Password grant with the same client as the token refresh in HttpClients. The email doubles
     * as the username (SignUp registers it so). The user is stored as the last user of this device
     * before MainActivity, which otherwise takes a new user for someone else and logs out.
     */
    private void login(View view, String email, String password) {
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setClient_id("YOUR_CLIENT_ID");
        requestLogin.setClient_secret("YOUR_CLIENT_SECRET");
        requestLogin.setGrant_type("password");
        requestLogin.setUserName(email);
        requestLogin.setPassword(password);
        // The callback gives a token, or null with the HTTP code that explains the failure.
        DataManager.getDataSource().authWithPassword(requestLogin, (token, code) -> {
            if (token != null) {
                // Tokens are saved before getMe, so they are kept even if no user comes back.
                appPreferences.setTokenAccess(token.getAccess_token());
                appPreferences.setTokenRefresh(token.getRefresh_token());
                DataManager.getDataSource().getMe((code1, user) -> {
                    // With a null user nothing about the user is stored, but the button is
                    // restored and MainActivity is still started.
                    if (user != null) {
                        appPreferences.setUserId(user.getId());
                        appPreferences.setUserType(user.getType());
                        appPreferences.setLastUserId(user.getId());
                    }
                    Utils.unLoadingButton((TextView) view, getString(R.string.login_button));
                    finish();
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity
                    // can't return to a finished login.
                    startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                });
            } else {
                Utils.unLoadingButton((TextView) view, getString(R.string.login_button));
                // 400/401: the backend refused the email or the password.
                if (code >= 400 && code < 500) {
                    Snackbar.make(view, R.string.error_login_credentials, Snackbar.LENGTH_SHORT).show();
                } else {
                    // Any code outside 400–499, such as 500, gets the generic message.
                    Snackbar.make(view, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * All six text views get the same regular face; imageView and loginForm hold no text.
     */
    private void applyTypeface() {
        etEmail.setTypeface(Fonts.getSf_display_regular(context));
        etPassword.setTypeface(Fonts.getSf_display_regular(context));
        tvLogInButton.setTypeface(Fonts.getSf_display_regular(context));
        tvForgotPassword.setTypeface(Fonts.getSf_display_regular(context));
        tvNoAccount.setTypeface(Fonts.getSf_display_regular(context));
        tvSignUpHere.setTypeface(Fonts.getSf_display_regular(context));
    }
}
