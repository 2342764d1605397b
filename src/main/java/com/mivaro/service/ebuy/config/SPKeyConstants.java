package com.mivaro.service.ebuy.config;

import android.content.Context;

/**
 * Names of the ebuy modules' preference files, derived from the package name at start.
 */
public class SPKeyConstants {

    /** Preferences of SwitchManager (switch values and their URLs). */
    public static String SWITCH_PREFERENCES = "switch_preferences";

    private SPKeyConstants() {
    }

    public static void init(Context context) {
        SWITCH_PREFERENCES = context.getPackageName() + "_switch_preferences";
    }
}
