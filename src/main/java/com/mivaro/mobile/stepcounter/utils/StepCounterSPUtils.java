package com.mivaro.mobile.stepcounter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The step counter's preferences, one set per user.
 */
public class StepCounterSPUtils {
    private static final String FILE_NAME = "step_counter";

    public static void setParam(Context context, String userId, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(userId + "_" + key, value).apply();
    }
}
