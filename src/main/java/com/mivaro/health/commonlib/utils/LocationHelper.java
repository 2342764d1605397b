/*
 * Static helpers that report whether the GPS or network location provider is on, and open the
 * system location settings screen for a result from an Activity or support Fragment.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

/**
 * 地理位置功能辅助类，提供位置服务相关的常用方法。
 */
public class LocationHelper {
    private Context context;

    private static String TAG = LocationHelper.class.getSimpleName();

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * 检测位置服务是否可用。
     *
     * @param context 上下文。
     * @return 如果位置服务可用，返回true；否则返回false。
     */
    public final static boolean isLocationEnabled(Context context) {

        LocationManager locationManager;
        // The method is static and uses the context passed in, not the instance field. Each
        // provider is checked on its own, and either one being on is enough.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }

    /**
     * 打开系统设置中的位置服务设置。
     *
     * @param activity
     * @param requestCode
     */
    public final static void openLocationSettings(Activity activity, int requestCode) {

        // The settings screen's result goes to the activity's onActivityResult with requestCode,
        // where the caller can check isLocationEnabled again.
        activity.startActivityForResult(
                new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                requestCode);
    }

    /**
     * 打开系统设置中的位置服务设置。
     *
     * @param fragment
     * @param requestCode
     */
    public final static void openLocationSettings(Fragment fragment, int requestCode) {

        // Same as the Activity overload, but the result is sent to the fragment's own
        // onActivityResult.
        fragment.startActivityForResult(
                new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                requestCode);
    }
}
