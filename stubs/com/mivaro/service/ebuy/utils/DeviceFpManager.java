package com.mivaro.service.ebuy.utils;

import android.content.Context;
import android.provider.Settings;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.UUID;

/**
 * Stand-in for the device-fingerprint SDK: instead of asking the fingerprint service for a token,
 * it derives a stable token on the device (from ANDROID_ID, or a random id when there is none).
 */
public class DeviceFpManager {

    private static String token = "";

    private DeviceFpManager() {
    }

    public static void intDeviceFp(Context context, String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        token = "dfp-" + (androidId != null ? androidId : UUID.randomUUID().toString());
        SuningLog.d("DeviceFpManager", "device fingerprint ready");
    }

    /** The device token, or "" before intDeviceFp. */
    public static String getToken() {
        return token;
    }
}
