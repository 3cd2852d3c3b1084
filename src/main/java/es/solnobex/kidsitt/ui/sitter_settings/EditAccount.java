/*
 * Lets a signed-in user edit their profile: name, surname, email, phone, age, description, address
 * and photo, plus an optional bank account number and a language choice. onCreate loads the
 * current user and saved bank data into the form through DataManager callbacks, then sets up
 * fonts, the language spinner and the bank-terms watcher. Clicks route through onViewClicked to
 * the location picker, the age dialog, image picking, or the save path. Results from the image
 * picker and PlacePickerActivity return through onActivityResult into the form fields. Save
 * validates every field, then callEditMe sends a user patch and, when a new account number was
 * typed, a bank request, closing the screen once both succeed.
 */
package es.solnobex.kidsitt.ui.sitter_settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.BankAccount;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Constants;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.ImagePicker;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;
import es.solnobex.kidsitt.utils.maps.PlacePickerActivity;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditAccount extends AppCompatActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_save_btn)
    TextView tvSaveBtn;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.input_layout)
    TextInputLayout inputLayout;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_description)
    TextInputEditText etDescription;
    @BindView(R.id.tv_surname)
    TextView tvSurname;
    @BindView(R.id.et_surname)
    EditText etSurname;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.et_year)
    EditText etYear;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.dd_language)
    Spinner ddLanguage;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_number)
    EditText etBankNumber;
    @BindView(R.id.ll_termsAndConditions)
    LinearLayout llTermsAndConditions;
    @BindView(R.id.chx_acp_termsAndConditions)
    CheckBox chxAcpTermsAndConditions;
    @BindView(R.id.tv_read_termsAndConditions)
    TextView tvReadTermsAndConditions;

    /**
     * Request codes for the permission requests made in tengoPermisoLeerYCamara;
     * onRequestPermissionsResult reacts to either one the same way.
     */
    final static int STORAGE_REQUEST = 1;
    final static int CAMERA_REQUEST = 2;
    /**
     * context and esto both hold this activity; they are set in onCreate and used from callbacks
     * where this would mean the anonymous listener.
     */
    Context context;
    Activity esto;

    /**
     * Stores the locale and the last known coordinates; the language spinner reads it and
     * getLocation writes to it.
     */
    AppPreferences appPreferences = new AppPreferences();
    /**
     * Current user from getMe; it stays null until that callback runs, and callEditMe needs it for
     * the patch and for the id sent to editMe.
     */
    User me;
    /**
     * Image picked by the user that passed the size check; formImage uploads it, and it stays null
     * when no new photo was chosen.
     */
    File file;
    /**
     * The age dialog is built once and reused on later clicks; yearSelector only sets its content
     * and size again.
     */
    Dialog dialog;
    WindowManager.LayoutParams layoutParams;

    /**
     * Holds the current date; yearSelector reads its year to set the picker's upper bound.
     */
    Calendar cal = new GregorianCalendar();
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Read from the GPS provider on each getLocation call, before the permission request, so the
     * granted callback sees the value from that click.
     */
    private boolean gps_enabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        // Binding has to come before the steps below, because they all use the @BindView fields.
        ButterKnife.bind(this);
        context = this;
        esto = this;

        // setUserInfo and populateBankData fill the form from callbacks, while the font, spinner
        // and watcher setup below happen in this call.
        setUserInfo();
        applyTypeface();
        inflateLenguagesSpinner();
        populateBankData();
        prepareStripeCheck();
    }

    /**
     * Single click handler for the back arrow, location field, photo, save button, terms link and
     * age field; any other id does nothing.
     */
    @OnClick({R.id.iv_back_btn, R.id.et_location, R.id.photo, R.id.tv_save_btn, R.id.tv_read_termsAndConditions,R.id.et_year})
    public void onViewClicked(View view) {

        HashMap<String, Object> datos;

        switch (view.getId()) {
            // Back closes the screen with RESULT_CANCELED and an empty intent, so the caller can
            // tell nothing was saved.
            case R.id.iv_back_btn:
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.et_year:
                yearSelector();
                break;
            // The location field is not typed into; a click starts the GPS and place-picker flow.
            case R.id.et_location:
                getLocation();
                break;

            case R.id.tv_read_termsAndConditions:
                // Opens the external payment provider's account terms in whatever app handles
                // ACTION_VIEW for the URL.
                Intent stripeTermsIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://stripe.com/ch/connect-account/legal"));
                startActivity(stripeTermsIntent);
                break;

            case R.id.photo:
                // Asks for storage and camera together; only when all are granted does the picker
                // open with request code 1, which onActivityResult handles. A denial or a
                // rationale prompt ends the flow with no message.
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent pickImageIntent = ImagePicker.getPickImageIntent(EditAccount.this);
                            startActivityForResult(pickImageIntent, 1);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { }
                }).check();
                break;

            case R.id.tv_save_btn:

                // The map holds a single key that changes before each validateField call; "name"
                // is added before the first name and is still present when the surname is checked.
                datos = new HashMap<>();
                datos.put("name", null);
                // The overloads that take the view handle their own failure display for name,
                // email and phone, so only the surname, number and location failures show a
                // Snackbar here.
                if (Validator.validateField(etName.getText().toString(), datos, view) == Validator.CORRECT) {

                    if (Validator.validateField(etSurname.getText().toString(), datos) == Validator.CORRECT) {
                        datos.remove("name");

                        datos.put("email", null);
                        if (Validator.validateField(etEmail.getText().toString(), datos, view) != Validator.CORRECT) {
                            break;
                        }
                        datos.remove("email");
                        datos.put("phone", null);
                        if (Validator.validateField(etPhone.getText().toString(), datos, view) != Validator.CORRECT) {
                            break;
                        }
                        datos.remove("phone");

                        // The age field is checked under the "number" key, which lets callEditMe
                        // later pass it to Integer.parseInt.
                        datos.put("number", null);
                        if (Validator.validateField(etYear.getText().toString(), datos) == Validator.CORRECT) {
                            datos.remove("number");

                            // The location text is checked under the "name" key again.
                            datos.put("name", null);
                            if (Validator.validateField(etLocation.getText().toString(), datos) == Validator.CORRECT) {
                                // A number with "*" is the masked value loaded by
                                // populateBankData, and an empty field means no bank change, so
                                // both save without the terms checkbox. A new typed number needs
                                // the box checked, or a dialog shows the terms error.
                                if(etBankNumber.getText().toString().contains("*")||etBankNumber.getText().length()<=0) {
                                    callEditMe();
                                } else if(chxAcpTermsAndConditions.isChecked())
                                    callEditMe();
                                else Utils.dialogDone(context, "", getResources().getString(R.string.error_stripe_terms_conditions), new Utils.InteractDispatcher() {
                                });
                            } else {
                                Snackbar.make(etLocation, getString(R.string.error_no_location), Snackbar.LENGTH_SHORT).show();

                            }
                        } else {
                            Snackbar.make(etLocation, getString(R.string.error_no_year), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(view, R.string.error_no_surname,Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Runs for the requests made in tengoPermisoLeerYCamara; when the first result is granted it
     * opens the image picker with request code 1234.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST:
            case CAMERA_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(ImagePicker.getPickImageIntent(this), 1234);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a cancelled picker leaves the current photo
        // and file unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Result of the image picker started from the photo click: slot 1 of
                // getImageFromResult's array holds the temp file, which is decoded and then passed
                // to ImagePicker.rotateBitmap before display.
                case 1:
                    File tempFile = (File) ImagePicker.getImageFromResult(this, resultCode, data)[1];
                    Bitmap myBitmap = BitmapFactory.decodeFile(tempFile.getPath());
                    myBitmap = ImagePicker.rotateBitmap(tempFile.getPath(), myBitmap);
                    setPhotoDetail(myBitmap, 1);
                    // Only an image that passes Utils.acceptableImageByteSize becomes file and is
                    // uploaded; one that is too large clears file, so callEditMe sends no image.
                    if (Utils.acceptableImageByteSize(myBitmap)) {
                        setPhotoDetail(myBitmap, requestCode);
                        Utils.centerCropImage(photo);
                        file = tempFile;
                        if (file != null)
                            Glide.with(context).load(new File(file.getAbsolutePath())).into(photo);
                    } else {//se requiere una menor calidad/tamaño de imagen
                        Snackbar.make(tvToolbarTitle,getString(R.string.error_file_too_big), Snackbar.LENGTH_SHORT).show();
                        file = null;
                    }

                    break;
                // Result of PlacePickerActivity started from getLocation: the hidden
                // etLocationReal gets "lat,lng" text, for example "40.4,-3.7", and the visible
                // field gets the address, and callEditMe sends both.
                case 102:
                    LatLng latlng = data.getParcelableExtra("latlng");
                    etLocationReal.setText(latlng.latitude + "," + latlng.longitude);
                    etLocation.setText(data.getStringExtra("address"));
                    break;
            }
    }

    /**
     * Shows the bitmap whole when i is 1, otherwise as a centered crop the size of the photo view;
     * a null bitmap leaves the view unchanged.
     */
    private void setPhotoDetail(Bitmap myBitmap, int i) {
        if (myBitmap == null) {
            return;
        }

        if (i == 1) {
            //FULL IMAGE
            photo.setImageBitmap(myBitmap);
        } else {

            //CENTER CROP IMAGE
            int horizInset = (myBitmap.getWidth() - photo.getWidth()) / 2;
            // The insets trim equal margins from both sides; with a 1200x800 bitmap and a 400x400
            // view they are 400 and 200, giving a 400x400 crop from (400,200). The bitmap must be
            // at least as large as the view in each dimension so the insets are not negative.
            int vertInset = (myBitmap.getHeight() - photo.getHeight()) / 2;
            Bitmap crop = Bitmap.createBitmap(myBitmap, horizInset, vertInset, myBitmap.getWidth() - (horizInset * 2),
                    myBitmap.getHeight() - (vertInset * 2));

            photo.setImageBitmap(crop);
        }
    }

    /**
     * Sets the same regular typeface on the toolbar, labels, inputs and save button; the location,
     * language and description views are left as they are.
     */
    private void applyTypeface() {
        tvToolbarTitle.setTypeface(Fonts.getSf_display_regular(context));
        etName.setTypeface(Fonts.getSf_display_regular(context));
        etSurname.setTypeface(Fonts.getSf_display_regular(context));
        etEmail.setTypeface(Fonts.getSf_display_regular(context));
        etPhone.setTypeface(Fonts.getSf_display_regular(context));
        etBankNumber.setTypeface(Fonts.getSf_display_regular(context));
        etBankName.setTypeface(Fonts.getSf_display_regular(context));
        tvSaveBtn.setTypeface(Fonts.getSf_display_regular(context));
        tvPhoto.setTypeface(Fonts.getSf_display_regular(context));
        tvName.setTypeface(Fonts.getSf_display_regular(context));
        tvSurname.setTypeface(Fonts.getSf_display_regular(context));
        tvEmail.setTypeface(Fonts.getSf_display_regular(context));
        tvPhone.setTypeface(Fonts.getSf_display_regular(context));
        tvLanguage.setTypeface(Fonts.getSf_display_regular(context));
        tvBankNumber.setTypeface(Fonts.getSf_display_regular(context));
        tvBankName.setTypeface(Fonts.getSf_display_regular(context));
        tvYear.setTypeface(Fonts.getSf_display_regular(context));
        etYear.setTypeface(Fonts.getSf_display_regular(context));
    }

    /**
     * Fills the form from the server's current user; the callback also sets me, which the save
     * path needs.
     */
    private void setUserInfo() {
        DataManager.getDataSource().getMe((r, user) -> {
            me = user;
            etName.setText(me.getFirst_name());
            // A null or blank address shows the not-given text instead, and that text is what
            // callEditMe would send as address_text.
            if (me.getAddress_text() != null) {
                if (me.getAddress_text().trim().isEmpty())
                    etLocation.setText(getString(R.string.not_given_adress));
                else
                    etLocation.setText(me.getAddress_text());
            } else
                etLocation.setText(getString(R.string.not_given_adress));
            // A null or blank email falls back to the username, so the email field is never filled
            // with an empty email from the server.
            if (me.getEmail() != null) {
                if (me.getEmail().trim().isEmpty())
                    etEmail.setText(me.getUsername());
                else
                    etEmail.setText(me.getEmail());
            }else etEmail.setText(me.getUsername());
            etDescription.setText(me.getDescription());

            // The hidden field keeps the raw address string alongside the visible text, and the
            // place picker replaces it later.
            etLocationReal.setText(me.getAddress());
            etSurname.setText(me.getLast_name());
            etPhone.setText(me.getPhone());
            // The age field is filled from getAge() here, and callEditMe parses it back with
            // setAge.
            etYear.setText(me.getAge() + "");
            Utils.loadGlideWithCache(context, me.getImage(), photo, true, progress);
        });
    }


    private void callEditMe() {
        // the user and bank requests both have to finish before the button is restored and the screen closes
        final boolean[] userSaved = {false};
        final boolean[] bankSaved = {false};
        final boolean[] userDone = {false};
        final boolean[] bankDone = {false};

        // The patch starts from me and then takes the form values; email is written as both email
        // and username.
        UserPatch patch = new UserPatch(me);
        patch.setFirst_name(etName.getText().toString());
        patch.setLast_name(etSurname.getText().toString());
        patch.setPhone(etPhone.getText().toString());
        patch.setAddress(etLocationReal.getText().toString());
        patch.setAddress_text(etLocation.getText().toString());
        patch.setEmail(etEmail.getText().toString());
        patch.setUsername(etEmail.getText().toString());
        // Safe to parse only because the save handler has already validated this text under the
        // "number" key.
        patch.setAge(Integer.parseInt(etYear.getText().toString()));
        // Null when no new photo was picked, so the patch then carries no image part.
        patch.setImage(formImage());
        patch.setNotifications(me.isNotifications());
        patch.setDescription(etDescription.getText().toString());


        Utils.loadingButton(tvSaveBtn);
        // With a masked or empty number no bank call is made: both bank flags are set at once, so
        // the user callback alone decides when to restore the button and close.
        if(etBankNumber.getText().toString().contains("*")||etBankNumber.getText().length()<=0) {
            bankSaved[0] = true;
            bankDone[0] = true;
            if (userDone[0] == true)
                Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
        }else
            { HashMap<String, Object> datos_c = new HashMap<>();
            datos_c.put("BANK", this.etBankNumber.getText().toString());


            // The typed number is validated under the "BANK" key against the field itself. If it
            // fails, the button is restored at once, bankDone stays false, and the user callback
            // will not close the screen.
            if (Validator.validateField(this.etBankNumber.getText().toString(), datos_c, this.etBankNumber) == Validator.CORRECT) {
            BankAccount bankAccount=new BankAccount();
            bankAccount.setAccount_number(etBankNumber.getText().toString());
            // On success, the screen closes only if the user request has already saved; on failure
            // a bank error toast shows and the screen stays open.
            DataManager.getDataSource().setBankACcount(bankAccount, (result, r) -> {
                bankDone[0] = true;
                if (userDone[0] == true)
                    Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
                if (!Validator.isValidResponse(r)) {
                    Toast.makeText(context, getString(R.string.error_bank_unknown), Toast.LENGTH_SHORT).show();
                    bankSaved[0] = false;
                }
                else {
                    bankSaved[0] = true;
                    if (userSaved[0] == true) {
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            });}

            else
                Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
        }

        // The user update runs whatever the bank branch did; a non-null user counts as success and
        // the screen closes once bankSaved is also true.
        DataManager.getDataSource().editMe(me.getId(), patch, (r, user) -> {
            userDone[0] = true;
            if (bankDone[0] == true)
                Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
            if (user != null) {
                userSaved[0] = true;
                if (bankSaved[0] == true) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                userSaved[0] = false;
                Utils.unLoadingButton(tvSaveBtn, getString(R.string.save_changes));
                // Values for the too-large message: the picked file's size in megabytes at
                // 1,000,000 bytes each (a 3,500,000-byte file gives "3.5"; no file gives "0.0")
                // and the literal "2.0".
                String[] sizesInMb = {(file != null ? file.length() / (1000000.0f) : 0f) + "", "2.0"};
                // Status 413 shows the update-problem message built with those sizes by
                // composeString; any other failure shows the generic error.
                Toast.makeText(context,r == 413 ? Validator.composeString(getString(R.string.error_problem_updating), sizesInMb) : getString(R.string.error_unkown), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public MultipartBody.Part formImage() {
        MultipartBody.Part body = null;
        if (file != null) {
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file
                    );

            // MultipartBody.Part is used to send also the actual file name
            body =
                    MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        }
        return body;
    }

    /**
     * For camera and then write-storage, asks only when the permission is missing and no rationale
     * is due, each in its own request. Returns false if either request was made, true otherwise.
     */
    private boolean tengoPermisoLeerYCamara() {
        boolean tengoPermiso = true;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(esto, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(esto, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
            tengoPermiso = false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(esto, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(esto, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
            tengoPermiso = false;
        }
        return tengoPermiso;
    }

    /**
     * Lists the current language first so the spinner's first entry, position 0, matches the
     * locale already in use.
     */
    private void inflateLenguagesSpinner() {
        String[] languages;

        // A locale containing "en" puts English first; any other locale puts German first.
        if (appPreferences.getLocale().contains("en"))
            languages = new String[]{getResources().getString(R.string.lenguage_english),
                    getResources().getString(R.string.lenguage_german)};
        else
            languages = new String[]{getResources().getString(R.string.lenguage_german),
                    getResources().getString(R.string.lenguage_english)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(ddLanguage.getContext(), android.R.layout.simple_list_item_1, languages);
        ddLanguage.setAdapter(adapter);

        ddLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry maps to Constants.LANGUAGES[0] for English and LANGUAGES[1] for
                // anything else. The spinner can also fire this for its first entry on its own,
                // which is why the list order matches the current locale.
                setLocale(languages[position].equals(getString(R.string.lenguage_english)) ? Constants.LANGUAGES[0] : Constants.LANGUAGES[1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Recreates the activity only when AppPreferences.setLocale returns true; otherwise the screen
     * is left as it is.
     */
    public void setLocale(String lang) {
        if (appPreferences.setLocale(lang, getResources())) {
            recreate();
            inflateLenguagesSpinner();
        }
    }

    /**
     * Hidden field holding the raw address or "lat,lng" coordinates; the visible etLocation shows
     * the readable text.
     */
    @BindView(R.id.et_location_real)
    EditText etLocationReal;

    /**
     * Gets the device's last location and then opens the place picker; nothing happens if coarse
     * location is denied or no last location is known.
     */
    private void getLocation() {

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        // The client is created on each grant and kept in a field; only this
                        // method uses it.
                        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(EditAccount.this);

                        // Checks again that either fine or coarse location is granted before
                        // getLastLocation; if neither is, it returns without asking.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        // When the GPS provider is off, a Snackbar asks for GPS instead of reading
                        // the last location.
                        if (gps_enabled) {
                            Task<Location> task = fusedLocationProviderClient.getLastLocation();
                            task.addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // A null location, which getLastLocation can return, ends the
                                    // flow with no message.
                                    if (location != null) {
                                        appPreferences.setMyLatitude(String.valueOf(location.getLatitude()));
                                        appPreferences.setMyLongitude(String.valueOf(location.getLongitude()));

                                        // The coordinates saved just above are stored as strings
                                        // in AppPreferences, and the picker's result returns with
                                        // code 102.
                                        Intent intent = new Intent(context, PlacePickerActivity.class);
                                        startActivityForResult(intent, 102);
                                    }
                                }
                            });

                        } else Snackbar.make(tvLocation, getString(R.string.error_no_gps),Snackbar.LENGTH_LONG).show();

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Shows the saved bank account masked from its country and last four digits, plus the bank
     * name, when the response is valid; otherwise the fields stay empty.
     */
    private void populateBankData() {
        DataManager.getDataSource().bankAccount((bankAccount, r) -> {
            if (Validator.isValidResponse(r)) {
                // Setting the masked text fires the bank watcher, which shows the terms row and
                // unchecks the box, so the box is checked only after the text is set.
                etBankNumber.setText(Validator.generateHiddenIBANCode(bankAccount.getCountry(), bankAccount.getLast4()));
                if (!etBankNumber.getText().toString().isEmpty())
                    chxAcpTermsAndConditions.setChecked(true);

                etBankName.setText(bankAccount.getBank_name());
            }
        });
    }

    /**
     * Opens a bottom sheet-style dialog for picking the value put in the age field, from 1900 up
     * to sixteen below the current calendar year.
     */
    private void yearSelector() {

        if (dialog == null) {
            dialog = new Dialog(this);
            // The title must be removed before the dialog gets its content; any exception from
            // that call is ignored.
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
            }
        }
        dialog.show();


        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int height = size.y;

        // The dialog window is sized to half the screen height and the full width, pinned to the
        // bottom with no margins.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.height = (int) (height * 0.5f);
        layoutParams.width = size.x;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.horizontalMargin = 0.0f;
        layoutParams.verticalMargin = 0.0f;
        dialog.getWindow().setAttributes(layoutParams);


        // The content is set again on every show, so the picker and buttons below are fresh views
        // with new listeners each time.
        dialog.setContentView(R.layout.number_dialog);
        NumberPicker np = dialog.findViewById(R.id.numberPicker1);
        // configurando NumberPicker
        np.setMaxValue(cal.get(Calendar.YEAR) - 16);
        np.setMinValue(1900);
        np.setWrapSelectorWheel(false);

        np.setOnLongPressUpdateInterval(100);
        // Starts from the current field value; text that is not a number falls back to the upper
        // bound.
        try {
            np.setValue(Integer.parseInt(etYear.getText().toString()));
        } catch (Exception e) {
            np.setValue(np.getMaxValue());
        }

        // Set writes the picked number into the age field and closes the dialog; Cancel only
        // closes it.
        TextView set = dialog.findViewById(R.id.tv_set);
        set.setOnClickListener(v -> {
            etYear.setText(String.valueOf(np.getValue()));
            dialog.dismiss();
        });

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * The terms row starts hidden, and the link text is rendered from the HTML string resource.
     */
    private void prepareStripeCheck() {
        llTermsAndConditions.setVisibility(View.GONE);
        tvReadTermsAndConditions.setText(
                Html.fromHtml(getString(R.string.stripe_terms_conditions))
        );

        // Runs on each change to the bank number, including the text set by populateBankData.
        etBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The terms row is shown whenever the field has text and hidden when it is empty.
                boolean visible = s.length()>0;
                llTermsAndConditions.setVisibility(visible?View.VISIBLE:View.GONE);
                // Any edit unchecks the box, so a changed number always needs the terms accepted
                // again before save.
                chxAcpTermsAndConditions.setChecked(false);
                // Scrolls the ScrollView three parents above tvPhoto by the checkbox height so the
                // row comes into view; if that parent is not a ScrollView, the exception is
                // ignored and nothing scrolls.
                if(visible)
                try {
                    ((ScrollView) tvPhoto.getParent().getParent().getParent())
                            .smoothScrollBy(0,chxAcpTermsAndConditions.getHeight());
                }catch (Exception e){
                    //ignore that case
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
