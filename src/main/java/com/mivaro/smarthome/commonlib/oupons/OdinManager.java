/*
 * Static helpers that store, read and clear a string value. Saving writes it into the default
 * shared preferences of the given context, while reading and clearing go through library calls
 * using the application-wide context.
 */
package com.mivaro.smarthome.commonlib.oupons;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;

public class OdinManager {

    public static void saveOdin(Context cx, String odin) {
        // Stored under "com.mivaro.odin" in default preferences. commit() writes synchronously on
        // the calling thread.
        PreferenceManager.getDefaultSharedPreferences(cx).edit().putString("com.mivaro.odin", odin).commit();
    }

    public static String getOdin() {
        return DataUtil.getLocalOdin(ApplicationUtils.getInstance().getContext());
    }

    public static void clearOdin() {
        Odin.clearOdin(ApplicationUtils.getInstance().getContext());
    }
}
