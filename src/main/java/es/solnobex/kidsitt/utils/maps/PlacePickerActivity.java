/*
 * Picks a place without a map, keeping the chosen point in the latLng field. onCreate sets the
 * starting point and fills the address box by reverse geocoding it. The search button looks up the
 * typed text, and found moves the point to the first match. The select button hands latLng and the
 * address back to the caller, and it needs latLng to be set first.
 */
package es.solnobex.kidsitt.utils.maps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Map-less place picker: starts at the position the caller stored (my latitude/longitude) or the
 * device's last known location, lets the user search an address, and returns RESULT_OK with the
 * extras "latlng" (LatLng) and "address" (String).
 */
public class PlacePickerActivity extends AppCompatActivity {

    EditText etAddress;
    TextView tvLatLng;
    /**
     * The current point. It stays null when neither a stored nor a device location exists, until a
     * search finds a match.
     */
    LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        etAddress = findViewById(R.id.et_place_address);
        tvLatLng = findViewById(R.id.tv_place_latlng);

        // The point is set before the reverse lookup, so the coordinates show even when no address
        // is found.
        setPosition(startPosition());
        if (latLng != null) {
            Address address = geocode(latLng);
            if (address != null) {
                etAddress.setText(address.getAddressLine(0));
            }
        }

        findViewById(R.id.btn_place_search).setOnClickListener(v -> search());
        findViewById(R.id.btn_place_select).setOnClickListener(v -> select());
    }

    /**
     * The position stored by the caller before opening the picker; else the last known location.
     */
    @SuppressLint("MissingPermission")
    private LatLng startPosition() {
        AppPreferences preferences = new AppPreferences();
        try {
            // Double.parseDouble throws NullPointerException on a null preference and
            // NumberFormatException on non-numeric text. Both cases fall through to the device
            // location.
            return new LatLng(Double.parseDouble(preferences.getMyLatitude()), Double.parseDouble(preferences.getMyLongitude()));
        } catch (NullPointerException | NumberFormatException e) {
            // nothing stored
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Only enabled providers are listed. The first one that has a last known fix wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return null;
    }

    private void setPosition(LatLng position) {
        latLng = position;
        // Locale.US keeps the decimal point a dot, e.g. 40.4 and -3.7 give "40.40000, -3.70000".
        tvLatLng.setText(position != null ? String.format(Locale.US, "%.5f, %.5f", position.latitude, position.longitude) : "");
    }

    /**
     * Looks the typed address up and moves the position to the first match (API 33 on: the
     * geocoder answers through a listener).
     */
    private void search() {
        String text = etAddress.getText().toString().trim();
        // An empty query or a device without a geocoder shows the not-found error at once, without
        // a lookup.
        if (text.isEmpty() || !Geocoder.isPresent()) {
            found(null);
            return;
        }
        Geocoder geocoder = new Geocoder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(@NonNull List<Address> addresses) {
                    // The views are only touched on the UI thread, so the answer is passed to
                    // found through runOnUiThread.
                    runOnUiThread(() -> found(addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> found(null));
                }
            });
        } else {
            try {
                // Below API 33 this call blocks until the geocoder answers.
                found(geocoder.getFromLocationName(text, 1));
            } catch (IOException | IllegalArgumentException e) {
                found(null);
            }
        }
    }

    private void found(List<Address> addresses) {
        // Failed lookups arrive here as null. The previous point and text stay as they were.
        if (addresses == null || addresses.isEmpty()) {
            etAddress.setError(getString(R.string.utils_place_not_found));
            return;
        }
        Address address = addresses.get(0);
        setPosition(new LatLng(address.getLatitude(), address.getLongitude()));
        // A match without an address line keeps the text the user typed.
        if (address.getAddressLine(0) != null) {
            etAddress.setText(address.getAddressLine(0));
        }
    }

    /**
     * Returns the position with the address text; the coordinates stand in for an empty text.
     */
    private void select() {
        if (latLng == null) {
            etAddress.setError(getString(R.string.utils_place_no_position));
            return;
        }
        String address = etAddress.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("latlng", latLng);
        // An empty address box returns the coordinate text instead, e.g. "40.40000, -3.70000".
        data.putExtra("address", address.isEmpty() ? tvLatLng.getText().toString() : address);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reverse lookup for the starting point. It gives null when there is no geocoder, on an I/O
     * failure, on coordinates out of range, or when nothing matches.
     */
    private Address geocode(LatLng position) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(position.latitude, position.longitude, 1);
            return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
