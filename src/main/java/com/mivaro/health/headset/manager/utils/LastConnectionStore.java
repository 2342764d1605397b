package com.mivaro.health.headset.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最近一次连接的耳机地址，用于自动重连
 */
public class LastConnectionStore {

    private static final String PREFS_NAME = "headset_last_connection";
    private static final String KEY_ADDRESS = "last_address";

    public static String getLastAddress(Context context) {
        return prefs(context).getString(KEY_ADDRESS, null);
    }

    public static void saveLastAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_ADDRESS, address).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
