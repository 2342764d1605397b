package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the old cloud push SDK's manager (no source and no registry here). The SDK named the
 * device to its push server; here the device is named by its Android id.
 */
public class PushManager {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
