/*
 * Collects a new sitter's personal details (name, surname, address, year of birth, description)
 * and an optional bank account number, then sends the profile and the bank details to the data
 * layer. onCreate loads the current user and wires the bank-number watcher; the continue button
 * runs canContinue's field checks and then callEditMe, which fires up to two requests whose
 * callbacks share meSaved, bankSaved and a local completion array and move on to Home only when
 * both are saved. The address field starts a permission, last-location and place-picker flow whose
 * result comes back through onActivityResult. The year field opens a reusable number-picker
 * dialog.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.BankAccount;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;
import es.solnobex.kidsitt.utils.maps.PlacePickerActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class SignUp2 extends AppCompatActivity {

	@BindView (R.id.toolbar)
	Toolbar toolbar;
	@BindView (R.id.name)
	EditText name;
	@BindView (R.id.surname)
	EditText surname;
	@BindView (R.id.et_location_real)
	EditText etLocationReal;
	@BindView (R.id.location)
	EditText location;
	@BindView (R.id.bank_account_number)
	EditText bankAccountNumber;
	@BindView (R.id.bank_name)
	EditText bankName;
	@BindView (R.id.tv_continue_btn)
	TextView tvContinueBtn;
	@BindView (R.id.iv_back_btn)
	ImageView ivBackBtn;
	@BindView (R.id.tv_toolbar_title)
	TextView tvToolbarTitle;
	@BindView (R.id.tv_personal_info)
	TextView tvPersonalInfo;
	@BindView (R.id.tv_personal_info_text)
	TextView tvPersonalInfoText;
	@BindView (R.id.tv_bank)
	TextView tvBank;
	@BindView (R.id.tv_bank_text)
	TextView tvBankText;
	@BindView (R.id.et_year)
	EditText etYear;
	@BindView (R.id.ll_termsAndConditions)
	LinearLayout llTermsAndConditions;
	@BindView (R.id.chx_acp_termsAndConditions)
	CheckBox chxAcpTermsAndConditions;
	@BindView (R.id.tv_read_termsAndConditions)
	TextView tvReadTermsAndConditions;
	@BindView (R.id.et_description)
	TextInputEditText etDescription;
	@BindView (R.id.input_layout)
	TextInputLayout inputLayout;

	/**
	 * Set to the activity itself in onCreate and used as the Context for fonts, dialogs and
	 * location calls.
	 */
	Context context;
	WindowManager.LayoutParams layoutParams;
	Dialog dialog;

	/**
	 * Supplies only the current year, which sets the top bound of the year picker.
	 */
	Calendar cal = new GregorianCalendar();
	/**
	 * Success flags for the profile and bank requests. Each callback reads the other's flag, so
	 * whichever request finishes second starts Home.
	 */
	boolean meSaved = false;
	boolean bankSaved = false;
	/**
	 * Null until getMe answers. A tap on continue does nothing before that.
	 */
	User currentUser;


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up2);
		ButterKnife.bind(this);

		context = this;
		applyTypeface();
		// currentUser is filled asynchronously; callEditMe reads its id, so continue does nothing
		// until this returns.
		getUserInfo();
		setSupportActionBar(toolbar);
		// Hidden at first because the account field starts empty. The watcher below shows the
		// checkbox again.
		llTermsAndConditions.setVisibility(View.GONE);
		// Parsed as HTML so markup in the string resource renders in the text view.
		tvReadTermsAndConditions.setText(Html.fromHtml(getString(R.string.stripe_terms_conditions)));
		bankAccountNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {
				// The terms checkbox is shown only while an account number is entered.
				boolean visible = charSequence.length() > 0;
				llTermsAndConditions.setVisibility(visible ? View.VISIBLE : View.GONE);
				if(visible) {
					// Walks four parents up from tvPersonalInfo and casts the result to ScrollView
					// to reveal the checkbox. A different layout nesting throws, and the catch
					// ignores it, so there is just no scroll.
					try {
						((ScrollView) tvPersonalInfo.getParent().getParent().getParent().getParent()).smoothScrollBy(0, chxAcpTermsAndConditions.getHeight());
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void afterTextChanged (Editable editable) {

			}
		});
	}

	@Override
	public void onBackPressed () {
		super.onBackPressed();
		// After the normal back handling this activity closes, and MainActivity is opened in its
		// place.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	@OnClick ({R.id.iv_back_btn, R.id.tv_continue_btn, R.id.et_year, R.id.location, R.id.tv_read_termsAndConditions})
	public void onViewClicked (View view) {
		switch (view.getId()) {
			case R.id.iv_back_btn:
				onBackPressed();
				break;
			case R.id.tv_continue_btn:
				// Checked in this order so validation never runs while currentUser is still null,
				// since callEditMe needs its id.
				if(currentUser != null && canContinue(view)) {
					callEditMe();
				}
				break;
			case R.id.et_year:
				yearSelector();
				break;
			case R.id.location:
				// Disabled so the field can't start a second location flow. Every permission
				// outcome and the picker result enable it again.
				location.setEnabled(false);
				getLocation();
				break;
			case R.id.tv_read_termsAndConditions:
				// Opens the external terms page with ACTION_VIEW, which hands it to whatever app
				// handles web links.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://stripe.com/ch/connect-account/legal")));
				break;
		}
	}

	/**
	 * Sets the button to loading, then checks fields in a fixed order (name, surname, location,
	 * year, bank). The first failure restores the button label and stops the chain. Only the name
	 * check gets the view, and no snackbar is shown here when it fails. Returns true when the
	 * account number is empty, or when it is filled and the terms box is ticked.
	 */
	public boolean canContinue(View view) {

		Utils.loadingButton((TextView)view);
		HashMap<String, Object> map = new HashMap<>();
		// The map's key changes which rule Validator applies: "name" for the first three fields,
		// then "number" for the year.
		map.put("name", null);

		int isNameTrue = Validator.validateField(name.getText().toString(), map, view);
		if(isNameTrue == Validator.CORRECT) {
			int isSurnameTrue = Validator.validateField(surname.getText().toString(), map);

			if(isSurnameTrue == Validator.CORRECT) {
				int isLocationTrue = Validator.validateField(location.getText().toString(), map);

				if(isLocationTrue == Validator.CORRECT) {
					map.remove("name");
					map.put("number", null);
					int isYearTrue = Validator.validateField(etYear.getText().toString(), map);
					if(isYearTrue == Validator.CORRECT) {
						if(bankAccountNumber.getText().length() > 0) {
							if(chxAcpTermsAndConditions.isChecked()) {
								return true;
							} else {
								// An account number without accepted terms shows a dialog with an
								// empty title and a no-op callback, then falls through to return
								// false.
								Utils.dialogDone(context, "", getResources().getString(R.string.error_stripe_terms_conditions), new Utils.InteractDispatcher() {
									@Override
									public void dialogDone (int resultCode, String birthday) {

									}
								});
								Utils.unLoadingButton(getString(R.string.continue_btn));
							}
						} else {
							return true;
						}
					} else {
						Utils.unLoadingButton(getString(R.string.continue_btn));
						Snackbar.make(view, getResources().getString(R.string.error_no_year), Snackbar.LENGTH_SHORT).show();
					}
				} else {
					Utils.unLoadingButton(getString(R.string.continue_btn));
					Snackbar.make(view, getResources().getString(R.string.error_no_location), Snackbar.LENGTH_SHORT).show();
				}
			} else {
				Utils.unLoadingButton(getString(R.string.continue_btn));
				Snackbar.make(view, getResources().getString(R.string.error_no_surname), Snackbar.LENGTH_SHORT).show();
			}
		} else {
			Utils.unLoadingButton(getString(R.string.continue_btn));
		}

		return false;
	}

	private void applyTypeface () {
		name.setTypeface(Fonts.getSf_display_regular(context));
		surname.setTypeface(Fonts.getSf_display_regular(context));
		location.setTypeface(Fonts.getSf_display_regular(context));
		bankAccountNumber.setTypeface(Fonts.getSf_display_regular(context));
		bankName.setTypeface(Fonts.getSf_display_regular(context));

		tvContinueBtn.setTypeface(Fonts.getSf_display_regular(context));
		tvToolbarTitle.setTypeface(Fonts.getSf_display_regular(context));
		tvPersonalInfo.setTypeface(Fonts.getSf_display_regular(context));
		tvPersonalInfoText.setTypeface(Fonts.getSf_display_regular(context));
		tvBank.setTypeface(Fonts.getSf_display_regular(context));
		tvBankText.setTypeface(Fonts.getSf_display_regular(context));
		etYear.setTypeface(Fonts.getSf_display_regular(context));

		tvReadTermsAndConditions.setTypeface(Fonts.getSf_display_regular(context));
	}

	/**
	 * Only stores the user the callback gives back. The result code is not checked here.
	 */
	private void getUserInfo () {
		DataManager.getDataSource().getMe(new DataStrategy.InteractDispatcherGetMe() {
			@Override
			public void getMe (int resultCode, User user) {
				currentUser = user;
			}
		});
	}

	/**
	 * Builds the profile patch from the form and sends it every time. It also sends the bank
	 * account when that applies. The profile callback always runs, while the bank branch may
	 * finish synchronously, run asynchronously, or not start.
	 */
	private void callEditMe () {
		// Starts from currentUser's data, then replaces the fields that are edited on this screen.
		UserPatch userPatch = new UserPatch(currentUser);
		userPatch.setFirst_name(name.getText().toString());
		userPatch.setLast_name(surname.getText().toString());
		// The year text is parsed as the integer given to setAge. Text that isn't a number throws
		// here.
		userPatch.setAge(Integer.parseInt(etYear.getText().toString()));
		// The price is always sent as 10. It is not read from the form.
		userPatch.setPrice(10);
		userPatch.setAddress_text(location.getText().toString());
		userPatch.setAddress(etLocationReal.getText().toString());
		userPatch.setDescription(etDescription.getText().toString());

		BankAccount account = new BankAccount();
		account.setAccount_number(bankAccountNumber.getText().toString());

		// [0]: bank request finished, [1]: profile request finished
		final boolean[] completed = {false, false};

		Utils.loadingButton(tvContinueBtn);
		// An empty field, or a value that contains '*', skips the bank request and goes to the
		// else branch, which counts the bank step as done and saved.
		if(!bankAccountNumber.getText().toString().contains("*") && bankAccountNumber.getText().length() > 0) {
			if(chxAcpTermsAndConditions.isChecked()) {
				DataManager.getDataSource().setBankACcount(account, (result, resultCode) -> {
					completed[0] = true;
					// The button is restored only by the second callback to arrive, because each
					// callback first marks its own slot and then checks the other one.
					if(completed[1]) Utils.unLoadingButton(tvContinueBtn, getString(R.string.continue_btn));
					bankSaved = Validator.isValidResponse(resultCode);
					if(bankSaved) {
						// Example: the bank request succeeds first while meSaved is false, so
						// nothing happens yet. When the profile succeeds later, it sees bankSaved
						// true and opens Home.
						if(meSaved) {
							startActivity(new Intent(getApplicationContext(), Home.class));
							finish();
						}
					} else {
						Snackbar.make(tvContinueBtn, getString(R.string.error_bank_unknown), Snackbar.LENGTH_SHORT).show();
					}
				});
			} else {
				// Reached when a new number is typed but the terms box is not ticked. No bank
				// request starts, and completed[0] stays false.
				Snackbar.make(tvContinueBtn, getString(R.string.error_bank_unknown), Snackbar.LENGTH_SHORT).show();
			}
		} else {
			completed[0] = true;
			bankSaved = true;
			// Restores the button with the save_changes label, but only when the profile request
			// has already succeeded.
			if(meSaved) Utils.unLoadingButton(tvContinueBtn, getString(R.string.save_changes));
		}

		// Sent whatever the bank branch did. On success it opens Home only if bankSaved is already
		// true.
		DataManager.getDataSource().editMe(currentUser.getId(), userPatch, (resultCode, user) -> {
			completed[1] = true;
			if(completed[0]) Utils.unLoadingButton(tvContinueBtn, getString(R.string.continue_btn));
			meSaved = Validator.isValidResponse(resultCode);
			if(Validator.isValidResponse(resultCode)) {
				if(bankSaved) {
					startActivity(new Intent(getApplicationContext(), Home.class));
					finish();
				}
			} else {
				Snackbar.make(tvContinueBtn, getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
			}
		});

	}

	private void getLocation () {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The GPS state is read once, before the permission prompt, and that value is used inside
		// the grant callback.
		final boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Dexter.withActivity(SignUp2.this).withPermission(Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new PermissionListener() {
			@Override
			public void onPermissionGranted (PermissionGrantedResponse response) {
				location.setEnabled(true);
				FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(SignUp2.this);
				// Checks again after Dexter grants the permission. If neither fine nor coarse
				// location is held, it returns and nothing more happens.
				if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				if(!gps_enabled) {
					Snackbar.make(location, getString(R.string.error_no_gps), Snackbar.LENGTH_LONG).show();
					location.setEnabled(true);
				} else {
					AppPreferences appPreferences = new AppPreferences();
					// Tied to the activity, so the listener is dropped when the activity stops.
					// The fix is saved to AppPreferences as strings before the picker opens with
					// request code 102.
					fusedLocationClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess (Location location) {
							// Got last known location. In some rare situations this can be null.
							if(location == null) {
								return;
							}
							appPreferences.setMyLatitude(String.valueOf(location.getLatitude()));
							appPreferences.setMyLongitude(String.valueOf(location.getLongitude()));
							Intent nearByPlacesIntent = new Intent(context, PlacePickerActivity.class);
							startActivityForResult(nearByPlacesIntent, 102);
						}
					});
				}

			}

			@Override
			public void onPermissionDenied (PermissionDeniedResponse response) {
				// TODO check for permanent denial of permission
				location.setEnabled(true);
			}

			@Override
			public void onPermissionRationaleShouldBeShown (PermissionRequest permission, PermissionToken token) {
				// Asked again after an earlier refusal: the system dialog is shown once more.
				token.continuePermissionRequest();
			}
		}).check();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// 102 matches the request code used for PlacePickerActivity in getLocation.
		if(requestCode == 102) {
			location.setEnabled(true);

			if(resultCode == RESULT_OK) {
				// On RESULT_OK, data is expected to carry a "latlng" LatLng and an "address"
				// string. For example, latitude 40.4 and longitude -3.7 are stored as "40.4,-3.7"
				// in etLocationReal, and the readable address goes into location.
				LatLng latLong = data.getParcelableExtra("latlng");
				etLocationReal.setText(latLong.latitude + "," + latLong.longitude);
				location.setText(data.getStringExtra("address"));
			}
		}
	}

	private void yearSelector () {
		// The dialog is created once and reused. Its title feature is requested only when it is
		// built, and any exception from that request is ignored.
		if(dialog == null) {
			dialog = new Dialog(this);
			try {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} catch (Exception ignored) {
			}
		}
		dialog.show();

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		int height = size.y;
		layoutParams = new WindowManager.LayoutParams();
		// Copies the window's current attributes, then makes it full width, half the screen
		// height, and pinned to the bottom.
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.height = (int) (height * 0.50f);
		layoutParams.width = size.x;
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.horizontalMargin = 0.0f;
		layoutParams.verticalMargin = 0.0f;
		dialog.getWindow().setAttributes(layoutParams);
		// Inflated again on every call, so the picker and buttons are new views and get new
		// listeners each time.
		dialog.setContentView(R.layout.number_dialog);
		final NumberPicker numPicker = dialog.findViewById(R.id.numberPicker1);
		// For a current year Y the range is 1900 to Y−16. Text that can't be parsed, including an
		// empty field, starts the picker at Y−16.
		numPicker.setMaxValue(cal.get(Calendar.YEAR) - 16);
		numPicker.setMinValue(1900);
		try {
			numPicker.setValue(Integer.parseInt(etYear.getText().toString()));
		} catch (Exception e) {
			numPicker.setValue(numPicker.getMaxValue());
		}
		numPicker.setWrapSelectorWheel(false);
		TextView tvSet = dialog.findViewById(R.id.tv_set);

		tvSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				etYear.setText(String.valueOf(numPicker.getValue()));
				dialog.dismiss();
			}
		});
		TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				dialog.dismiss();
			}
		});

	}
}
