/*
 * Reads and writes single string, boolean and int values, and removes keys, all in the one
 * preferences file named by CONFIGURATION. Each call looks the file up again through the given
 * Context, so a value saved by one method is visible to the matching getter anywhere in the app.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class ConfigPrefs {

    private static final String CONFIGURATION = "Configuration";

    public static void saveString(Context context, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously on the calling thread before
        // returning.
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences preference = context.getSharedPreferences(CONFIGURATION, 0);
        return preference.getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // putBoolean takes a primitive, so a null value throws NullPointerException when it is
        // unboxed.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences preference = context.getSharedPreferences(CONFIGURATION, 0);
        // A null defValue also throws when it is unboxed, and a key stored under another type
        // throws ClassCastException.
        return preference.getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences preference = context.getSharedPreferences(CONFIGURATION, 0);
        return preference.getInt(key, defValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

}
