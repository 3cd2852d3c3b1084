/*
 * Collects a parent's first name, surname and phone, plus the app language, as one step of
 * sign-up. onCreate binds the views, asks the server for the current user to prefill the fields,
 * and builds the language spinner. Once a user is stored in currentUser, Continue runs canContinue
 * and then callEditMe, which sends a patch of that user and opens YourFamilyDetails on success.
 * Choosing the other language stores it and recreates the activity, which runs onCreate again and
 * fetches the user anew.
 */
package es.solnobex.kidsitt.ui.parent_login_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.ui.parent_settings.ParentSubscribe;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Constants;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.HashMap;

/**
 * First registration step of a parent: name, surname, phone and app language. Saving goes on to
 * YourFamilyDetails, which then opens the parent home.
 */
public class ContactInfo extends AppCompatActivity {

    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_surname)
    EditText etSurname;
    @BindView(R.id.dd_language)
    Spinner ddLanguage;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_continue_btn)
    TextView tvContinueBtn;
    @BindView(R.id.tv_personal_info)
    TextView tvPersonalInfo;
    @BindView(R.id.tv_personal_info_text)
    TextView tvPersonalInfoText;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;

    /**
     * Set to this activity in onCreate and used for the intents, the spinner adapter and the
     * fonts.
     */
    Context context;
    AppPreferences appPreferences = new AppPreferences();
    /**
     * Null until getMe answers with a user, and still null if it answers without one; callEditMe
     * builds its patch from it and sends its id.
     */
    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        // Must run before applyTypeface and the rest of the setup, since the bound fields are null
        // until then.
        ButterKnife.bind(this);

        context = this;
        applyTypeface();
        // The user arrives asynchronously; continuing needs it, so the button waits for it.
        getUserInfo();
        inflateLenguagesSpinner();
    }

    @OnClick({R.id.iv_back_btn, R.id.tv_payment_method, R.id.tv_continue_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.tv_payment_method:
                startActivity(new Intent(context, ParentSubscribe.class));
                break;
            case R.id.tv_continue_btn:
                // The null check comes first, so nothing is validated or sent while the user is
                // still loading or if none came back.
                if (currentUser != null && canContinue(view)) {
                    callEditMe();
                }
                break;
        }
    }

    /**
     * Name, surname and phone, in this order; the first failure shows its message.
     */
    private boolean canContinue(View view) {
        // One rules map is reused: the "name" rule checks both name and surname, and is then
        // swapped for the "phone" rule.
        HashMap<String, Object> rules = new HashMap<>();
        rules.put("name", null);
        if (Validator.validateField(etName.getText().toString(), rules, view) == Validator.CORRECT) {
            // Surname uses the call without a view, so its failure message is the Snackbar below;
            // a failed name falls through to the final return false.
            if (Validator.validateField(etSurname.getText().toString(), rules) == Validator.CORRECT) {
                rules.remove("name");
                rules.put("phone", null);
                return Validator.validateField(etPhone.getText().toString(), rules, view) == Validator.CORRECT;
            } else {
                Snackbar.make(view, R.string.error_no_surname, Snackbar.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * The progress bar shows during the request and is hidden whatever the answer; the fields are
     * prefilled only when a user came back.
     */
    private void getUserInfo() {
        progress.setVisibility(View.VISIBLE);
        DataManager.getDataSource().getMe((code, user) -> {
            progress.setVisibility(View.GONE);
            currentUser = user;
            if (user != null) {
                etName.setText(user.getFirst_name());
                etSurname.setText(user.getLast_name());
                etPhone.setText(user.getPhone());
            }
        });
    }

    /**
     * Saves the contact data; on success YourFamilyDetails opens with "startActivity", so that it
     * goes on to the parent home when saved.
     */
    private void callEditMe() {
        // Starts from the loaded user so its other fields keep their values, then overwrites the
        // three edited ones.
        UserPatch userPatch = new UserPatch(currentUser);
        userPatch.setFirst_name(etName.getText().toString());
        userPatch.setLast_name(etSurname.getText().toString());
        userPatch.setPhone(etPhone.getText().toString());

        // The button stays in its loading state until the reply, when unLoadingButton puts back
        // its text.
        Utils.loadingButton(tvContinueBtn);
        progress.setVisibility(View.VISIBLE);
        DataManager.getDataSource().editMe(currentUser.getId(), userPatch, (code, user) -> {
            progress.setVisibility(View.GONE);
            Utils.unLoadingButton(tvContinueBtn, getString(R.string.continue_btn));
            // Both a user in the reply and a valid code are needed; finish() keeps this step out
            // of the back stack.
            if (user != null && Validator.isValidResponse(code)) {
                Intent intent = new Intent(context, YourFamilyDetails.class);
                intent.putExtra("startActivity", true);
                startActivity(intent);
                finish();
            } else {
                Snackbar.make(tvContinueBtn, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    // Language spinner
    private void inflateLenguagesSpinner() {
        String[] lenguages;
        // The language in use is listed first, so the spinner's first selection changes nothing.
        if (appPreferences.getLocale().contains("en"))
            lenguages = new String[]{getString(R.string.lenguage_english), getString(R.string.lenguage_german)};
        else
            lenguages = new String[]{getString(R.string.lenguage_german), getString(R.string.lenguage_english)};

        // Each row keeps its other paddings but gets a left padding of 10 pixels.
        ddLanguage.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lenguages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setPadding(10, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return view;
            }
        });

        // Attached after layout, so the automatic first selection does not call setLocale.
        ddLanguage.post(() -> ddLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index follows the label, not the position: the English label maps to
                // Constants.LANGUAGES[0], any other to [1].
                setLocale(Constants.LANGUAGES[lenguages[position].equals(getString(R.string.lenguage_english)) ? 0 : 1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        }));
    }

    public void setLocale(String lang) {
        // Recreated only when the language really changed, so there is no recreate loop.
        if (appPreferences.setLocale(lang, getResources())) {
            recreate();
        }
    }

    private void applyTypeface() {
        // Every view listed must already be bound, so this runs only after ButterKnife.bind.
        for (TextView textView : new TextView[]{etName, etSurname, etPhone, tvPaymentMethod, tvContinueBtn,
                tvPersonalInfo, tvPersonalInfoText, tvLanguage, tvPhone, tvPhoneText}) {
            textView.setTypeface(Fonts.getSf_display_regular(context));
        }
    }
}
