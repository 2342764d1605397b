package com.mivaro.service.ebuy.service.switchs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.service.ebuy.config.SPKeyConstants;

/**
 * Feature switches (name to value, "1" usually meaning on) kept in preferences: values put are
 * staged until saveSwitchPreference writes them. A switch may also carry a URL, kept under its
 * name plus "_url".
 */
public class SwitchManager {

    private static SwitchManager instance;

    private final SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private SwitchManager(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(SPKeyConstants.SWITCH_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized SwitchManager getInstance(Context context) {
        if (instance == null) {
            instance = new SwitchManager(context);
        }
        return instance;
    }

    public String getSwitchValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String getSwitchUrl(String key) {
        return preferences.getString(key + "_url", "");
    }

    public synchronized void putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    public synchronized void saveSwitchPreference() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
