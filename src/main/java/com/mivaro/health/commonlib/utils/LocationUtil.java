/*
 * Checks whether the GPS location provider is on and opens the system location settings screen.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationUtil {
    public static final boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Only the GPS provider decides the result; a device with just network location enabled
        // returns false.
        if (gps) {
            return true;
        }

        return false;
    }

    public static final void openLocationSettings(Context context) {
        // Opens the system screen where the user switches location sources.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
