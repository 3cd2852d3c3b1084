/*
 * Lets a parent edit their own account: name, surname, email, phone, address and app language. On
 * create, the views are bound, the current user is fetched to fill the form, and the language
 * spinner is built. Tapping the location field asks for coarse location permission, reads the last
 * known location and opens a place picker. The picker's result (request 102) fills the visible
 * address and a hidden "lat,lng" field. Saving validates the fields in order, sends a patch built
 * from the fetched user plus the form values, and closes on success, while choosing another
 * language switches the locale and recreates the screen.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Constants;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;
import es.solnobex.kidsitt.utils.maps.PlacePickerActivity;

import java.util.HashMap;

public class ParentEditAccount extends AppCompatActivity {

    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_surname)
    TextView tvSurname;
    @BindView(R.id.et_surname)
    EditText etSurname;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.dd_language)
    Spinner ddLanguage;
    @BindView(R.id.tv_save_btn)
    TextView tvSaveBtn;
    @BindView(R.id.et_location_real)
    EditText etLocationReal;

    AppPreferences appPreferences = new AppPreferences();
    /**
     * esto and context both point at this activity; context is used for system services,
     * permission checks and intents, and is cast back to Activity for the location listener.
     */
    ParentEditAccount esto = this;
    Context context = this;
    User currentUser;

    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Last point returned by the place picker; null until a pick succeeds, and once set it is
     * written to preferences after each save response.
     */
    private LatLng auxLatLng = null;
    /**
     * Whether the GPS provider was on when getLocation last ran; the permission callback reads
     * this stored value instead of checking again.
     */
    private boolean gps_enabled;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_edit_account);
        ButterKnife.bind(this);
        // The form is filled asynchronously, so currentUser stays null until the callback runs.
        // Saving waits for it: a tap before then does nothing.
        getCurrentUser();
        // Built right after the request is sent, without waiting for the user data.
        inflateLenguagesSpinner();
    }

    @OnClick({R.id.et_location, R.id.iv_back_btn, R.id.tv_save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_location:
                // Disabled so repeated taps do not start several lookups; the denial, no-GPS and
                // no-location paths re-enable it, as does onActivityResult once the picker
                // returns.
                etLocation.setEnabled(false);
                getLocation();
                break;
            case R.id.iv_back_btn:
                // Going back reports RESULT_CANCELED to the caller and sends nothing that was
                // typed.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_save_btn:
                if(currentUser != null && canContinue(view)){
                    // The result is set before the request is sent; the activity itself finishes
                    // only from the response callback.
                    setResult(RESULT_OK);
                    // The button shows a loading state until callEditMe's callback restores its
                    // label.
                    Utils.loadingButton(tvSaveBtn);
                    callEditMe();
                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            getLocation();
        }
    }

    /**
     * Checks name, surname, email and phone in that order, stops at the first failure and returns
     * true only if all four pass. One single-key map is reused: "name" covers both name and
     * surname, then it is swapped for "email" and then for "phone". Only the surname check runs
     * without the view, and its failure gets its snackbar here.
     */
    private boolean canContinue(View view) {
        HashMap<String,Object> mRequirements = new HashMap<>();
        mRequirements.put("name", null);
        if (Validator.validateField(etName.getText().toString(), mRequirements, view) == Validator.CORRECT) {
            if (Validator.validateField(etSurname.getText().toString(), mRequirements) == Validator.CORRECT) {
                mRequirements.remove("name");
                mRequirements.put("email", null);
                if (Validator.validateField(etEmail.getText().toString(), mRequirements, view) == Validator.CORRECT) {
                    mRequirements.remove("email");
                    mRequirements.put("phone", null);
                    if (Validator.validateField(etPhone.getText().toString(), mRequirements, view) == Validator.CORRECT) {
                        return true;
                    }
                }
            } else {
                Snackbar.make(view, R.string.error_no_surname, Snackbar.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    private void getCurrentUser() {
        // Runs when the request completes; the code is not read here, only whether a user came
        // back.
        DataManager.getDataSource().getMe((code, user) -> {
            currentUser = user;
            // A failed request gives no user and leaves the form empty.
            if (currentUser == null) return;
            etName.setText(currentUser.getFirst_name());
            etSurname.setText(currentUser.getLast_name());
            etEmail.setText(currentUser.getEmail());
            // A null or blank address text shows the not-given placeholder instead; for example "
            // " trims to empty and gets the placeholder.
            if (currentUser.getAddress_text() != null)
                if(currentUser.getAddress_text().trim().isEmpty()) etLocation.setText(getString(R.string.not_given_adress));
                else etLocation.setText(currentUser.getAddress_text());
            else etLocation.setText(getString(R.string.not_given_adress));
            // The hidden field keeps the stored address string, which callEditMe sends back as the
            // address.
            etLocationReal.setText(currentUser.getAddress());
            etPhone.setText(currentUser.getPhone());
        });
    }

    private void callEditMe() {
        // Starts from the fetched user, then overwrites the seven fields the form backs.
        UserPatch userPatch = new UserPatch(currentUser);
        userPatch.setFirst_name(etName.getText().toString());
        userPatch.setLast_name(etSurname.getText().toString());
        userPatch.setAddress(etLocationReal.getText().toString());
        userPatch.setAddress_text(etLocation.getText().toString());
        userPatch.setEmail(etEmail.getText().toString());
        // The username is set to the email, so both change together.
        userPatch.setUsername(etEmail.getText().toString());
        userPatch.setPhone(etPhone.getText().toString());
        DataManager.getDataSource().editMe(currentUser.getId(), userPatch, (code, user) -> {
            // The button label is restored on every response, success or not.
            Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
            // The picked point is saved whenever one exists, whatever the response; for example
            // latitude 40.4 and longitude -3.7 are stored as "40.4,-3.7".
            if (auxLatLng != null){
                String address = auxLatLng.latitude + "," + auxLatLng.longitude;
                appPreferences.setLocation(address);
            }
            // The screen closes only when the user comes back. Otherwise it stays open with the
            // button restored.
            if (user != null) {
                finish();
            }
        });
    }

    // Langueaje spinner
    private void inflateLenguagesSpinner() {
        String[] lenguages;
        // The current language comes first, so the spinner's default first position shows it: a
        // locale containing "en" gives English then German, and any other gives German then
        // English.
        if (appPreferences.getLocale().contains("en"))
            lenguages = new String[]{getResources().getString(R.string.lenguage_english), getResources().getString(R.string.lenguage_german)};
        else lenguages = new String[]{getResources().getString(R.string.lenguage_german), getResources().getString(R.string.lenguage_english)};

        // Local adapter that only changes the left padding of each item view to 10 pixels and
        // keeps the other three paddings.
        class adaptadorArray extends ArrayAdapter {
            adaptadorArray(Context context, int resourceId, String[] strings) {
                super(context, resourceId, strings);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setPadding(10, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return view;
            }
        }

        adaptadorArray adaptador =
                new adaptadorArray(ddLanguage.getContext(),
                        android.R.layout.simple_list_item_1,
                        lenguages
                );
        ddLanguage.setAdapter(adaptador);


        // The listener is attached in a posted runnable, after the adapter is set. A selection
        // maps to an index into Constants.LANGUAGES: English gives 0 and anything else gives 1.
        // For example, with a German-first list, position 1 is English and gives index 0.
        ddLanguage.post(() -> ddLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setLocale(Constants.LANGUAGES[lenguages[position].equals(getString(R.string.lenguage_english)) ? 0 : 1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        }));
    }

    public void setLocale(String lang) {
        // Only when the preferences report a change does the screen recreate and the spinner get
        // rebuilt; otherwise nothing happens.
        if (appPreferences.setLocale(lang, getResources())) {
            recreate();
            inflateLenguagesSpinner();
        }
    }

    /**
     * Records the GPS state, asks for coarse location through Dexter, and on a grant reads the
     * last known location. A non-null fix is saved to preferences and the place picker is started
     * with request 102.
     */
    private void getLocation() {
        LocationManager loc = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = loc.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Dexter.withActivity(ParentEditAccount.this)
                .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new PermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ParentEditAccount.this);
                        // Either fine or coarse permission is enough to go on.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else if (gps_enabled) {
                            fusedLocationProviderClient.getLastLocation().addOnSuccessListener((Activity) context, location -> {
                                // No cached location yet: let the user try again
                                if (location == null) {
                                    etLocation.setEnabled(true);
                                    return;
                                }
                                // Latitude and longitude are saved as strings before the picker
                                // starts.
                                appPreferences.setMyLatitude(String.valueOf(location.getLatitude()));
                                appPreferences.setMyLongitude(String.valueOf(location.getLongitude()));
                                Intent intent = new Intent(context, PlacePickerActivity.class);
                                startActivityForResult(intent, 102);
                            });
                        }else{
                            etLocation.setEnabled(true);
                            Snackbar.make(etLocation, getString(R.string.error_no_gps), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Re-enabled so the user can tap the field and be asked again.
                        etLocation.setEnabled(true);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Asked again: a grant or a denial comes to the callbacks above.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and the field is re-enabled whatever the
        // result.
        if (requestCode == 102) {
            etLocation.setEnabled(true);
            if (resultCode == Activity.RESULT_OK) {
                LatLng latLng = data.getParcelableExtra("latlng");
                auxLatLng = latLng;
                // The hidden field gets "lat,lng", so 40.4 and -3.7 give "40.4,-3.7", and the
                // visible field gets the picker's address text.
                etLocationReal.setText(latLng.latitude+","+ latLng.longitude);
                etLocation.setText(data.getStringExtra("address"));
            }
        }
    }
}
