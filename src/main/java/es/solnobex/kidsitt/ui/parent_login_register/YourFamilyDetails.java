/*
 * Runs the screen where a parent reviews their children, picks pets and sets a home address, then
 * saves. onCreate starts three independent server requests. The first loads the current user,
 * which fills the address fields. The second loads every page of children into the kids list,
 * which the adapter also displays. The third loads the pet codes into a static map of nine codes.
 * The pet dialog edits that map and the pet label. Tapping an address field asks for location
 * permission, opens a place picker and fills the fields from its result. Saving checks street and
 * city, then sends the user patch and the pets in parallel, and closes only when both succeed.
 */
package es.solnobex.kidsitt.ui.parent_login_register;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.yourFamilyDetails_kids_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;
import es.solnobex.kidsitt.utils.maps.PlacePickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YourFamilyDetails extends AppCompatActivity {
    /**
     * Refers to this activity. It is used for system services and permission checks, and it is
     * cast to Activity for the location success listener.
     */
    Context context = this;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_your_children_details)
    TextView tvYourChildrenDetails;
    @BindView(R.id.tv_your_children_details_text)
    TextView tvYourChildrenDetailsText;
    @BindView(R.id.tv_your_pets)
    TextView tvYourPets;
    @BindView(R.id.tv_your_pets_text)
    TextView tvYourPetsText;
    @BindView(R.id.tv_your_address)
    TextView tvYourAddress;
    @BindView(R.id.tv_your_address_text)
    TextView tvYourAddressText;
    @BindView(R.id.tv_pet_type)
    TextView tvPetType;
    @BindView(R.id.tv_save_btn)
    TextView tvSaveBtn;
    @BindView(R.id.rc_kids_yfd)
    RecyclerView rcKidsYfd;
    @BindView(R.id.add_child)
    TextView addChild;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.nst_childs)
    NestedScrollView nstChilds;
    /**
     * Assigned in inflateRecycler from the same id as rcKidsYfd.
     */
    RecyclerView recyclerView;
    NestedScrollView nestedScrollView;

    WindowManager.LayoutParams layoutParams;
    Dialog dialog;
    /**
     * Maps each three-letter pet code to whether it is selected. Being static, it is shared by
     * every instance and kept between openings of the screen until getPets resets it.
     */
    static HashMap<String, Boolean> pets = new HashMap<String, Boolean>();
    @BindView(R.id.tv_well_search)
    TextView tvWellSearch;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.et_location_real)
    EditText etLocationReal;
    @BindView(R.id.street)
    EditText street;
    @BindView(R.id.city)
    EditText city;

    yourFamilyDetails_kids_adapter adapter;
    List<Child> kids;
    /**
     * The next children page to request. It starts at 1, goes up after each reply that reports a
     * next page, and is reset to 1 in onRestart.
     */
    int page = 1;
    boolean nextPageAvailable = true;
    /**
     * Labels listed in the same order as the codes CAT, DOG, RAB, HAM, FER, HED, RAT, GUI, MIC.
     * setPetsTextComplet pairs index i with the i-th code.
     */
    String[] petsString;
    /**
     * Stays null until getMe replies with a user, and stays null if that request fails.
     */
    User currentUser;

    static {
        // Seeds all nine codes as false so pets.get never returns null for them. The setChecked
        // and ternary calls unbox these values and would throw on a missing key.
        pets.put("CAT", false);
        pets.put("DOG", false);
        pets.put("RAB", false);
        pets.put("HAM", false);
        pets.put("FER", false);
        pets.put("HED", false);
        pets.put("RAT", false);
        pets.put("GUI", false);
        pets.put("MIC", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_family_details);
        ButterKnife.bind(this);

        // Looks up the same view as nstChilds.
        nestedScrollView = findViewById(R.id.nst_childs);

        kids = new ArrayList<Child>();
        // The user arrives asynchronously; callEditMe reads currentUser, so saving waits for this
        // reply: a tap before it lands does nothing.
        getCurrentUser();

        // The adapter is created over the same kids list that getChildren fills, so later
        // additions only need notifyData.
        inflateRecycler();

        getChildren();

        getPets();

        setSupportActionBar(toolbar);

        // The order here must match the code order used in setPetsTextComplet.
        petsString = new String[]{
                getString(R.string.choose_pets_cat),
                getString(R.string.choose_pets_dog),
                getString(R.string.choose_pets_rabbit),
                getString(R.string.choose_pets_hamster),
                getString(R.string.choose_pets_ferrets),
                getString(R.string.choose_pets_hedgehog),
                getString(R.string.choose_pets_rat),
                getString(R.string.choose_pets_guinea_pig),
                getString(R.string.choose_pets_mice),
        };
    }

    private void addNestyScrollListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        if (nextPageAvailable) {
                            getChildren();
                            nestedScrollView.post(new Runnable() {
                                public void run() {
                                    nestedScrollView.scrollBy(
                                            0,
                                            (int) (getResources().getDimension(R.dimen.heightFoto_plus10) / 2));
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.add_child, R.id.tv_pet_type, R.id.iv_back_btn, R.id.tv_save_btn, R.id.city, R.id.street})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_child:
                startActivity(new Intent(getApplicationContext(), AddChildInfo.class));
                break;
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.tv_pet_type:
                petSelector();
                break;
            case R.id.tv_save_btn:
                // Street and city are checked with the same rule map, street first. An invalid
                // street shows only the street error, even if the city is also invalid.
                HashMap<String, Object> rules = new HashMap<String, Object>();
                rules.put("name", null);

                if (Validator.validateField(street.getText().toString(), rules) == Validator.CORRECT) {
                    if (Validator.validateField(city.getText().toString(), rules) == Validator.CORRECT) {
                        if (currentUser != null)
                            callEditMe();
                    } else {
                        Snackbar.make(view, R.string.error_no_city, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, R.string.error_no_street, Snackbar.LENGTH_LONG).show();
                }


                break;
            // Tapping either address field disables both while location lookup runs; the permission
            // callbacks and onActivityResult re-enable them.
            case R.id.city:
            case R.id.street:
                street.setEnabled(false);
                city.setEnabled(false);
                getLocation();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the children from page 1, for example after returning from AddChildInfo. The
        // list is cleared and redrawn first so the pages fetched again are not appended to stale
        // entries.
        kids.clear();
        notifyData();
        page = 1;
        getChildren();
    }

    public void petSelector() {
        // The dialog is created once and reused. On later openings requestWindowFeature throws,
        // because content was already set, and the empty catch absorbs that.
        if (dialog == null) dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

        }
        // The dialog is shown before its window attributes are copied. It is then sized to the
        // display width and pinned to the bottom with no margins.
        dialog.show();
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = size.x;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.horizontalMargin = 0f;
        layoutParams.verticalMargin = 0f;
        dialog.getWindow().setAttributes(layoutParams);
        // The content is set again on each opening, so the check boxes and save listener below
        // belong to fresh views.
        dialog.setContentView(R.layout.pets_dialog);

        CheckBox cb_cat = dialog.findViewById(R.id.cb_cat);
        CheckBox cb_dog = dialog.findViewById(R.id.cb_dog);
        CheckBox cb_rabbit = dialog.findViewById(R.id.cb_rabbit);
        CheckBox cb_hamster = dialog.findViewById(R.id.cb_hamster);
        CheckBox cb_ferrets = dialog.findViewById(R.id.cb_ferrets);
        CheckBox cb_hedgehog = dialog.findViewById(R.id.cb_hedgehog);
        CheckBox cb_rat = dialog.findViewById(R.id.cb_rat);
        CheckBox cb_guinea_pig = dialog.findViewById(R.id.cb_guinea_pig);
        CheckBox cb_mice = dialog.findViewById(R.id.cb_mice);

        TextView save = dialog.findViewById(R.id.tv_save_btn_pets);

        for (CheckBox checkBox : new CheckBox[]{
                cb_cat, cb_dog, cb_rabbit, cb_hamster, cb_ferrets, cb_hedgehog, cb_rat, cb_guinea_pig, cb_mice
        }) {
            checkBox.setTypeface(Fonts.getSf_display_regular(checkBox.getContext()));
        }


        // The boxes start from the static map and need all nine keys present.
        cb_cat.setChecked(pets.get("CAT"));
        cb_dog.setChecked(pets.get("DOG"));
        cb_rabbit.setChecked(pets.get("RAB"));
        cb_hamster.setChecked(pets.get("HAM"));
        cb_ferrets.setChecked(pets.get("FER"));
        cb_hedgehog.setChecked(pets.get("HED"));
        cb_rat.setChecked(pets.get("RAT"));
        cb_guinea_pig.setChecked(pets.get("GUI"));
        cb_mice.setChecked(pets.get("MIC"));

        // Only the save button writes the boxes back to the map. Closing the dialog any other way
        // leaves the map unchanged.
        save.setOnClickListener(view -> {
            pets.put("CAT", cb_cat.isChecked());
            pets.put("DOG", cb_dog.isChecked());
            pets.put("RAB", cb_rabbit.isChecked());
            pets.put("HAM", cb_hamster.isChecked());
            pets.put("FER", cb_ferrets.isChecked());
            pets.put("HED", cb_hedgehog.isChecked());
            pets.put("RAT", cb_rat.isChecked());
            pets.put("GUI", cb_guinea_pig.isChecked());
            pets.put("MIC", cb_mice.isChecked());
            setPetsTextComplet();
            dialog.dismiss();

        });
    }

    /**
     * Builds the label in fixed code order, with each selected pet followed by ", ". If CAT and
     * RAT are selected, the text becomes "<cat>, <rat>, " and is then trimmed.
     */
    private void setPetsTextComplet() {
        tvPetType.setText(
                (pets.get("CAT") ? petsString[0] + ", " : "") +
                        (pets.get("DOG") ? petsString[1] + ", " : "") +
                        (pets.get("RAB") ? petsString[2] + ", " : "") +
                        (pets.get("HAM") ? petsString[3] + ", " : "") +
                        (pets.get("FER") ? petsString[4] + ", " : "") +
                        (pets.get("HED") ? petsString[5] + ", " : "") +
                        (pets.get("RAT") ? petsString[6] + ", " : "") +
                        (pets.get("GUI") ? petsString[7] + ", " : "") +
                        (pets.get("MIC") ? petsString[8] + ", " : ""));

        // Dropping the last two characters removes the trailing ", ". An empty string means
        // nothing was selected, so the pet_type placeholder is shown instead.
        tvPetType.setText(tvPetType.getText().length() != 0 ?
                tvPetType.getText().subSequence(0, tvPetType.getText().length() - 2).toString()
                : getString(R.string.pet_type));
    }

    /**
     * Asks for the current page and appends its results. While the reply has a next link, it calls
     * itself for the following page, so one call loads every page. For three pages, requests go
     * out for 1, 2 and 3, and page ends at 3. A null reply stops the chain.
     */
    protected void getChildren() {
        DataManager.getDataSource().getChildren(page, response -> {
            if (response != null) {
                if (response.getResults() != null)
                    kids.addAll(response.getResults());
                nextPageAvailable = response.getNext() != null;
                if (nextPageAvailable) {
                    page++;
                    getChildren();
                }
            } else {
                nextPageAvailable = false;
            }
            // The list is redrawn after every page, not only after the last one.
            notifyData();
            // The add button text depends on whether any child has been loaded so far.
            if (kids.size() == 0) {
                addChild.setText(getString(R.string.plus_add_child_info));
            } else {
                addChild.setText(getString(R.string.plus_add_another_child));
            }
        });
    }


    private void getCurrentUser() {
        DataManager.getDataSource().getMe((status, user) -> {
            currentUser = user;
            // Only a non-empty stored address fills the form (a failed request gives no user);
            // etLocationReal holds the address value ("lat,lng") and the city is reverse geocoded
            // from it.
            if (currentUser != null && currentUser.getAddress() != null && !currentUser.getAddress().isEmpty()) {
                etLocationReal.setText(currentUser.getAddress());
                Address ad = Utils.getAddressFromLocation(this, currentUser.getAddress());
                // With no geocoder match the stored address text stays, so saving keeps it.
                if (ad != null) {
                    etLocation.setText(ad.getAddressLine(0));
                } else {
                    etLocation.setText(currentUser.getAddress_text());
                }

                // The city comes from the geocoder's locality, or is empty when no match was
                // found.
                city.setText(ad != null ? ad.getLocality() : "");
                street.setText(currentUser.getAddress_text());
            }
        });
    }

    private void callEditMe() {
        // One-element arrays let the two lambdas share changeable flags, because captured locals
        // must be effectively final. The status flags mark that a reply arrived, and the response
        // flags mark that it succeeded.
        boolean[] editMestatus = new boolean[]{false};
        boolean[] petStatus = new boolean[]{false};
        boolean[] editMeResponse = new boolean[]{false};
        boolean[] petResponse = new boolean[]{false};

        // Starts from the loaded user, then takes the address text from etLocation and the
        // "lat,lng" value from etLocationReal. The street and city fields are only validated; they
        // are not sent.
        UserPatch user = new UserPatch(currentUser);
        user.setAddress_text(etLocation.getText().toString());
        user.setAddress(etLocationReal.getText().toString());

        DataManager.getDataSource().editMe(currentUser.getId(), user, (status, response) -> {
            editMestatus[0] = true;
            editMeResponse[0] = response != null;
            // Whichever reply arrives second makes the decision. For example, if editMe returns a
            // response first, nothing happens yet; when a valid pets reply follows, the activity
            // closes. One failure shows the error once.
            if (petStatus[0]) {
                if (petResponse[0] && editMeResponse[0]) {
                    finishActivity();
                } else {
                    Snackbar.make(tvSaveBtn, R.string.error_unkown, Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // Sends the selected codes as a single comma-joined string.
        DataManager.getDataSource().setPets(getselectedPetsCode(pets), (status, response) -> {
            petStatus[0] = true;
            petResponse[0] = Validator.isValidResponse(response);
            if (editMestatus[0]) {
                if (petResponse[0] && editMeResponse[0]) {
                    finishActivity();
                } else {
                    Snackbar.make(tvSaveBtn, R.string.error_unkown, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    private void finishActivity() {
        // When the boolean extra startActivity is true, the task is cleared and MainParentHome
        // becomes its new root. Otherwise the screen simply closes.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("startActivity")) {
            finish();
            Intent intent = new Intent(YourFamilyDetails.this, MainParentHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void notifyData() {
        // Skips the redraw while the adapter does not exist yet.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    private void inflateRecycler() {
        recyclerView = findViewById(R.id.rc_kids_yfd);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new yourFamilyDetails_kids_adapter(this, kids);
        recyclerView.setAdapter(adapter);
    }


    private void getPets() {
        // Each reply first clears all nine flags, so a code that is no longer on the server is
        // unchecked.
        DataManager.getDataSource().getPets(response -> {
            pets.put("CAT", false);
            pets.put("DOG", false);
            pets.put("RAB", false);
            pets.put("HAM", false);
            pets.put("FER", false);
            pets.put("HED", false);
            pets.put("RAT", false);
            pets.put("GUI", false);
            pets.put("MIC", false);

            // Codes from the server become true; a code outside the nine seeded keys is added to
            // the map and sent back on save, but is never shown. A failed request (no list) leaves
            // all nine false.
            for (int i = 0; response != null && response.size() > i; i++) {
                pets.put(response.get(i), true);
            }
            // Refreshes the label from the new map contents.
            setPetsTextComplet();
        });
    }

    private String getselectedPetsCode(HashMap<String, Boolean> pets) {
        // HashMap iteration order is unspecified, so the codes can come out in any order. Each
        // code is followed by a comma: CAT and DOG give "CAT,DOG," or "DOG,CAT,", and no selection
        // gives an empty string.
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : pets.entrySet()) {
            if (entry.getValue()) {
                str.append(entry.getKey());
                str.append(",");
            }
        }
        return str.toString();
    }

    /**
     * When the user clicks on a child.
     *
     * @param position The position of the child on the list
     */
    public void showKidDetails(int position) {
        // Opens the child editor with the selected Child and the source "parent". The position
        // indexes kids, which is the list the adapter shows.
        Intent i = new Intent(getApplicationContext(), AddChildInfo.class);
        i.putExtra("kid", kids.get(position));
        i.putExtra("from", "parent");
        startActivity(i);
    }

    private void getLocation() {
        // GPS availability is read once, when the lookup starts, and not again inside the
        // callbacks.
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Dexter asks only for coarse location. Each outcome re-enables the address fields that
        // onViewClicked disabled.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        street.setEnabled(true);
                        city.setEnabled(true);
                        FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(YourFamilyDetails.this);
                        // getLastLocation needs a location permission. If neither fine nor coarse
                        // is held, this returns without opening the picker.
                        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                            return;
                        } else if (gps_enabled) {
                            // when gps is ON
                            AppPreferences preferences = new AppPreferences();
                            // The last known position is saved in preferences as strings, and the
                            // picker opens even when no position is known. Request code 102 is
                            // matched in onActivityResult.
                            locationProviderClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // the last known location may be unavailable
                                    if (location != null) {
                                        preferences.setMyLatitude(String.valueOf(location.getLatitude()));
                                        preferences.setMyLongitude(String.valueOf(location.getLongitude()));
                                    }
                                    Intent intent = new Intent(context, PlacePickerActivity.class);
                                    startActivityForResult(intent, 102);
                                }
                            });
                        } else {
                            // With GPS off, only a message is shown and no picker opens.
                            Snackbar.make(street, getString(R.string.error_no_gps), Snackbar.LENGTH_LONG).show();
                        }
                        street.setEnabled(true);
                        city.setEnabled(true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        street.setEnabled(true);
                        city.setEnabled(true);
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
        // Only results from the place picker are handled, and the fields are re-enabled whether or
        // not a place was chosen.
        if (requestCode == 102) {
            street.setEnabled(true);
            city.setEnabled(true);
            if (resultCode == RESULT_OK) {
                LatLng latlng = data.getParcelableExtra("latlng");
                // The picked point is stored as "latitude,longitude", the same form getCurrentUser
                // reads, and the picker's address text goes to etLocation.
                etLocationReal.setText(latlng.latitude + "," + latlng.longitude);
                etLocation.setText(data.getStringExtra("address"));
                String latlongstr = latlng.latitude + "," + latlng.longitude;
                etLocationReal.setText(latlongstr);
                // The point is reverse geocoded to fill city and street. The street is the
                // thoroughfare, followed by ", " and the sub-thoroughfare when there is one:
                // thoroughfare T with number N gives "T, N". With no thoroughfare, the street is
                // left empty.
                Address ad = Utils.getAddressFromLocation(this, latlongstr);

                city.setText(ad != null ? ad.getLocality() : "");
                String aaddres = "";
                if (ad != null && ad.getThoroughfare() != null) {
                    aaddres += ad.getThoroughfare() + (ad.getSubThoroughfare() != null ? ", " + ad.getSubThoroughfare() : "");
                }
                street.setText(aaddres);
            }
        }
    }

}
