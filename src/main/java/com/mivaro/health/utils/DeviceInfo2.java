package com.mivaro.health.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */

public class DeviceInfo2 {

    /**
     * 获取设备id，此方法只读属性，获取不到重试一次
     * @param context
     * @return 设备id
     */
    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            // The value is read through Settings.System using the Secure.ANDROID_ID key name. One
            // exception gets one retry. A second exception falls back to the stored UUID.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
                return getOrCreateUuid(context, "androidid_uuid");
            }
        }
        // A null or empty id also falls back to the stored UUID.
        if (TextUtils.isEmpty(androidId)) {
            return getOrCreateUuid(context, "androidid_uuid");
        } else {
            return androidId;
        }
    }

    /**
     * The UUID is kept under name in the "device_uuid" prefs, so repeated calls return the same
     * value. If the prefs are null, a fresh unsaved UUID comes back on every call.
     */
    protected static String getOrCreateUuid(android.content.Context context, String name) {
        String uuid = "";
        SharedPreferences settings = context.getSharedPreferences("device_uuid", 0);
        if (settings != null) {
            uuid = settings.getString(name, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                settings.edit().putString(name, uuid).commit();
            }
        } else {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    public static String getModel() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // "\\s*" strips all whitespace, e.g. " Mi 9 SE " becomes "Mi9SE". A null or empty
            // model gives "".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }

        return model;
    }

}
