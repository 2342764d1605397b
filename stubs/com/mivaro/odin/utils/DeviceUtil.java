package com.mivaro.odin.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the odin SDK's device facts (see com.mivaro.odin.Odin). No telephony or MAC id is
 * read: those come back empty, as on a phone that refuses the permission.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "_" + Build.MODEL + "_" + getAndroidID(context);
    }

    public static String getWLANMACAddress(Context context) {
        return "";
    }

    public static String getIMEI(Context context) {
        return "";
    }
}
