/*
 * Runs a sign-up screen that first asks a web service whether the installed app must be updated;
 * only when it need not does correctVersion finish setting up the screen with the status bar look,
 * fonts, the sitter/parent switch and the terms dialog. Once the terms box is ticked, a tap on the
 * sign-up button validates email, password and, for a sitter, phone in turn, then registers a User
 * through the data source. A registered sitter moves to the waiting-for-interview screen. A parent
 * is logged in at once by forcedLoggin, which stores the tokens and opens the contact-info screen.
 * Returned ids and types go into AppPreferences.
 */
package es.solnobex.kidsitt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.api.DataWebService;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.UpdateApp;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent_login_register.ContactInfo;
import es.solnobex.kidsitt.ui.sitter_register_login.WaitingForInterview;
import es.solnobex.kidsitt.ui.sitter_register_login.WelcomeScreen;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.HashMap;

import lj.customswitchlibrary.ViewSwitch;

import org.json.JSONObject;

public class SignUp extends AppCompatActivity {


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_sign_up_button)
    TextView tvSignUpButton;
    @BindView(R.id.tv_have_account)
    TextView tvHaveAccount;
    @BindView(R.id.tv_log_in_here)
    TextView tvLogInHere;
    @BindView(R.id.login_form)
    ScrollView loginForm;
    @BindView(R.id.vsMySwitch)
    ViewSwitch vsMySwitch;
    @BindView(R.id.tv_who)
    TextView tvWho;

    /**
     * True means the sitter role. It starts true in onCreate and is flipped on each switch change.
     * It decides whether the phone is shown and validated, and which user type is registered: 0
     * when true, 1 when false.
     */
    Boolean sitterSelected;

    /**
     * Looked up by id in correctVersion and not bound, so it stays null until the version check
     * succeeds. The sign-up button reads the bound chxAcpTermsAndConditions instead.
     */
    CheckBox chx_terms_and_conditions;
    TextView tv_read_terms_and_conditions;
    @BindView(R.id.chx_acp_termsAndConditions)
    CheckBox chxAcpTermsAndConditions;
    @BindView(R.id.tv_read_termsAndConditions)
    TextView tvReadTermsAndConditions;

    /**
     * Set to this activity in onCreate; the update dialog and the font lookups use it from inside
     * callbacks.
     */
    Context context;

    /**
     * Built once by inflateDialog after the version check passes. The read-terms text shows it and
     * its own close view dismisses it.
     */
    Dialog termsAndConditionsDialog;
    TextView text_terms_and_condtions_dialog;
    TextView title_terms_and_conditions_dialog;
    TextView close_dialog;

    /**
     * Holds user id, type and tokens; the sitter success path replaces it with a new instance,
     * while the parent path and forcedLoggin reuse this one.
     */
    AppPreferences appPreferences = new AppPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        context=this;
        // Starts in the sitter role, so the phone field stays visible and required until the
        // switch is first toggled.
        sitterSelected = true;

        // The rest of setup waits on the network answer; until it arrives the bound views exist,
        // but the switch, fonts and read-terms link are not yet wired.
        checkVersion(savedInstanceState);
    }

    private void checkVersion(Bundle savedInstance) {
       // The answer arrives through checkVersion on the dispatcher; the saved-state bundle is only
       // carried along to hand on to correctVersion.
       new DataWebService().checkForUpdates(new UpdateApp(), new DataStrategy.InteractDispatcherString() {
            @Override
            public void checkVersion(String response) {
                // Any response containing the text true anywhere blocks the screen with the update
                // dialog; any other response, for example false, continues setup.
                if(response.contains("true"))
                {
                    checkUpdatesDialog(context).show();
                } else {
                    correctVersion(savedInstance);
                }
            }
        });

    }

    /**
     * Depends only on the context passed in. It is not cancelable, so back and outside touches do
     * not close it, and its only button opens the store listing for this package.
     */
    public static AlertDialog checkUpdatesDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Actualización necesaria");
        builder.setMessage("Pulsa actualizar para seguir utilizando la app");
        builder.setPositiveButton("Actualizar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = context.getPackageName();
                        // The market: scheme opens the store app; if no activity can handle it,
                        // the catch falls back to the store's web page for the same package id.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

        return builder.create();
    }

    /**
     * Runs only after the update check answers without the text true. Looks up the terms views by
     * id, builds the terms dialog, sets a light status bar on a white background, applies fonts,
     * and wires the switch and the read-terms link.
     */
    public void correctVersion(Bundle savedInstanceState) {
        chx_terms_and_conditions = findViewById(R.id.chx_acp_termsAndConditions);
        tv_read_terms_and_conditions = findViewById(R.id.tv_read_termsAndConditions);

        inflateDialog();

        // On API 23 and up the light-status-bar flag is added to the existing flags, so status-bar
        // icons are drawn dark against the white colour set below; older versions keep the flags
        // unchanged.
        int flags = imageView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        imageView.setSystemUiVisibility(flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        }

        applyTypeface();

        vsMySwitch.setOnStatusChangeListener(status -> {
            // The listener ignores the status value and just toggles the flag, so the two stay in
            // step only if each change fires once. Parent mode hides the phone field with
            // INVISIBLE, which keeps its space in the layout.
            sitterSelected = !sitterSelected;
            etPhone.setVisibility(sitterSelected ? View.VISIBLE : View.INVISIBLE);
        });

        tv_read_terms_and_conditions.setOnClickListener(v -> {
            termsAndConditionsDialog.show();
        });
    }


    /**
     * Both views reach here through the click listeners that SignUp_ViewBinding attaches.
     */
    @OnClick({R.id.tv_log_in_here, R.id.tv_sign_up_button})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_log_in_here:
                // Closes this screen without a transition and opens the login screen, also without
                // animation.
                overridePendingTransition(0, 0);
                finish();
                Intent i = new Intent(getApplicationContext(), Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                break;
            case R.id.tv_sign_up_button:

                // Reads the bound checkbox, which is there before the version check answers; the
                // field set in correctVersion looks up the same view id.
                if (chxAcpTermsAndConditions.isChecked()) {

                    // Puts the button in a loading state; every branch below that ends validation
                    // or gets a reply restores it with the short sign-up label.
                    Utils.loadingButton((TextView) view);
                    HashMap<String, Object> validations = new HashMap<>();
                    // The map key selects which rule validateField applies. A return of CORRECT means
                    // the value passed.
                    validations.put("email", null);
                    // Validation runs in the order email, password, phone; the first failure stops
                    // the chain and restores the button.
                    if (Validator.validateField(etEmail.getText().toString(), validations, view) == Validator.CORRECT) {
                        validations.remove("email");
                        // Only one rule key is in the map at a time, because the previous key is
                        // removed before the next is put; the password rule gets 0 as its value.
                        validations.put("password", 0);

                        if (Validator.validateField(etPassword.getText().toString(), validations, view) == Validator.CORRECT) {
                            validations.remove("password");
                            if (sitterSelected) {
                                validations.put("phone", null);
                                if (Validator.validateField(etPhone.getText().toString(), validations, view) == Validator.CORRECT) {
                                    // A sitter account uses the email as its username too, with
                                    // type 0.
                                    User user = new User();
                                    user.setEmail(etEmail.getText().toString());
                                    user.setPassword(etPassword.getText().toString());
                                    user.setPhone(etPhone.getText().toString());
                                    user.setUsername(etEmail.getText().toString());
                                    user.setType(0);
                                    DataManager.getDataSource().register(user, new DataStrategy.InteractDispatcherUser() {
                                        @Override
                                        public void getUser(int code, User user) {
                                            Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                                            if(user != null) {
                                                appPreferences = new AppPreferences();
                                                appPreferences.setUserId(user.getId());
                                                appPreferences.setUserType(user.getType());
                                                appPreferences.setLastUserId(user.getId());
                                                finish();
                                                startActivity(new Intent(getApplicationContext(), WaitingForInterview.class));
                                            } else {
                                                if(code == 500) {
                                                    // A 500 response is still treated as a completed registration
                                                    finish();
                                                    startActivity(new Intent(getApplicationContext(), WaitingForInterview.class));
                                                } else {
                                                    Log.e("TAG", "Error Register");
                                                    Snackbar.make(tvSignUpButton, getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void error(JSONObject object) {
                                            Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                                            if (object.has("username"))
                                                Snackbar.make(view, R.string.error_username_already_exists, Snackbar.LENGTH_SHORT).show();
                                            else if (object.has("email"))
                                                Snackbar.make(view, R.string.error_email_already_exist, Snackbar.LENGTH_SHORT).show();
                                            else if (object.has("password"))
                                                Snackbar.make(view, R.string.error_short_password, Snackbar.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                                }
                            } else {
                                // A parent account has no phone and type 1; parentUser is kept so
                                // forcedLoggin can log in with the same email and password.
                                User parentUser = new User();
                                parentUser.setEmail(etEmail.getText().toString());
                                parentUser.setPassword(etPassword.getText().toString());
                                parentUser.setUsername(etEmail.getText().toString());
                                parentUser.setType(1);
                                DataManager.getDataSource().register(parentUser, new DataStrategy.InteractDispatcherUser() {
                                    @Override
                                    public void getUser(int code, User user) {
                                        if(user != null) {
                                            appPreferences.setUserId(user.getId());
                                            appPreferences.setUserType(user.getType());
                                            appPreferences.setLastUserId(user.getId());
                                            // With a returned user, or a 500 code, the parent is
                                            // logged in at once instead of being sent to a waiting
                                            // screen.
                                            forcedLoggin(parentUser);
                                        } else {
                                           if(code == 500) {
                                               forcedLoggin(parentUser);
                                           } else {
                                               Snackbar.make(tvSignUpButton, getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
                                           }
                                        }
                                        // Runs right after forcedLoggin starts its request, so the
                                        // button is restored while the login is still pending.
                                        Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                                    }

                                    @Override
                                    public void error(JSONObject object) {
                                        if (object.has("username"))
                                            Snackbar.make(view, R.string.error_username_already_exists, Snackbar.LENGTH_SHORT).show();
                                        else if (object.has("email"))
                                            Snackbar.make(view, R.string.error_email_already_exist, Snackbar.LENGTH_SHORT).show();
                                        else if (object.has("password"))
                                            Snackbar.make(view, R.string.error_short_password, Snackbar.LENGTH_SHORT).show();
                                        Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                                    }
                                });
                            }
                        } else {
                            Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                        }
                    } else {
                        Utils.unLoadingButton((TextView) view, getString(R.string.action_sign_up_short));
                    }
                } else {
                    Snackbar.make(view, R.string.error_terms_and_conditions_not_accepted, Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Logs in with the just-registered credentials and stores both tokens. If no token comes back,
     * the user stays on this screen and is told so.
     */
    private void forcedLoggin(User user) {
        // Password grant: the username and password just registered are sent together with the
        // client id and secret set here.
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setClient_id("YOUR_CLIENT_ID");
        requestLogin.setClient_secret("YOUR_CLIENT_SECRET");
        requestLogin.setGrant_type("password");
        requestLogin.setPassword(user.getPassword());
        requestLogin.setUserName(user.getUsername());
        DataManager.getDataSource().authWithPassword(requestLogin, (token, code) -> {
            if (token != null) {
                appPreferences.setTokenAccess(token.getAccess_token());
                appPreferences.setTokenRefresh(token.getRefresh_token());
                finish();
                // Type 0 goes to the welcome screen and any other type to contact info; only the
                // parent path calls this method, with type 1, so it leads to contact info.
                startActivity(new Intent(getApplicationContext(), (user.getType() == 0 ? WelcomeScreen.class: ContactInfo.class)));
            } else {
                Snackbar.make(tvSignUpButton, getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the three inputs, the button and the two login texts get this font; the title, switch
     * label and terms views keep the layout's font.
     */
    private void applyTypeface() {
        etEmail.setTypeface(Fonts.getSf_display_regular(context));
        etPassword.setTypeface(Fonts.getSf_display_regular(context));
        etPhone.setTypeface(Fonts.getSf_display_regular(context));
        tvSignUpButton.setTypeface(Fonts.getSf_display_regular(context));
        tvHaveAccount.setTypeface(Fonts.getSf_display_regular(context));
        tvLogInHere.setTypeface(Fonts.getSf_display_regular(context));
    }

    /**
     * Builds the terms dialog once; showing it later only reveals the same instance.
     */
    private void inflateDialog() {
        termsAndConditionsDialog = new Dialog(this);
        try {
            // The no-title feature must be requested before setContentView; any exception from it
            // is caught and the dialog keeps its default window.
            termsAndConditionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

        }
        termsAndConditionsDialog.setContentView(R.layout.dialog_terms_and_conditions);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // lp is a copy of the window's attributes; the size is set on it, then applied.
        lp.copyFrom(termsAndConditionsDialog.getWindow().getAttributes());

        // The dialog spans the full width, and its height follows its content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        termsAndConditionsDialog.getWindow().setAttributes(lp);

        close_dialog = termsAndConditionsDialog.findViewById(R.id.close_dialog_terms_and_conditions);
        text_terms_and_condtions_dialog = termsAndConditionsDialog.findViewById(R.id.tv_text_dialog_terms_and_conditions);
        title_terms_and_conditions_dialog = termsAndConditionsDialog.findViewById(R.id.tv_title_terms_and_conditions);


        // The terms string is parsed as HTML, so its markup is shown as formatting.
        text_terms_and_condtions_dialog.setText(Html.fromHtml(getString(R.string.text_terms_and_conditions)));

        close_dialog.setOnClickListener(v -> {
            termsAndConditionsDialog.dismiss();
        });
    }
}
