// Stand-in for the class of the same name in Play-services location (com.google.android.gms.location).
// The real one needs the Google Play services app on the device, so this is our own plain code with
// only the members that the app calls, answering from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Entry point to the location client.
 */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
