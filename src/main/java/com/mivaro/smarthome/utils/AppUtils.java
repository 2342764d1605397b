package com.mivaro.smarthome.utils;

import android.content.Context;

import com.mivaro.health.commonlib.utils.AppUtils2;

/**
 * The app's version, as the smart-home update code asks for it.
 */
public class AppUtils extends AppUtils2 {

    public static int getCurrentVerCode(Context context) {
        return getVersionCode();
    }

    public static String getVerName(Context context) {
        return getVersionName();
    }
}
