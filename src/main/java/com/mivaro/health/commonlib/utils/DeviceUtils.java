package com.mivaro.health.commonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.mivaro.health.utils.DeviceInfo2;

/**
 * Ids of this phone, as the sports and device screens send them: the Android id (or a stored
 * UUID where there is none), the IMEI where the app may read it, and the model.
 */
public class DeviceUtils extends DeviceInfo2 {

    /**
     * The phone is the device that records sports, so its id is the device id.
     */
    public static String getSportsDeviceId(Context context) {
        return getDeviceId(context);
    }

    /**
     * A random id made once and kept in the app's preferences.
     */
    public static String getUuid(Context context) {
        return getOrCreateUuid(context, "device_uuid");
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Apps may not read the IMEI without the privileged permission.
            return "";
        }
    }

    public static String getDeviceModel(Context context) {
        return getModel();
    }
}
