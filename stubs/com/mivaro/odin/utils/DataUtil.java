package com.mivaro.odin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the odin SDK's local store (see com.mivaro.odin.Odin).
 */
public final class DataUtil {

    private static final String PREFS = "odin_standin";

    private DataUtil() {
    }

    public static String getLocalOdin(Context context) {
        return prefs(context).getString("odin", "");
    }

    public static void createLocalOdin(Context context) {
        if (getLocalOdin(context).isEmpty()) {
            prefs(context).edit().putString("odin", UUID.randomUUID().toString()).apply();
        }
    }

    public static void clearLocalOdin(Context context) {
        prefs(context).edit().remove("odin").apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
