package com.mivaro.mobile.ebuy.snsdk.util;

import android.util.Log;

/**
 * Log facade of the sdk: writes to android.util.Log while logEnabled is true. An object tag
 * stands for its class's simple name.
 */
public class SuningLog {

    public static boolean logEnabled = false;

    private static final String DEFAULT_TAG = "SuningLog";

    private SuningLog() {
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(Object tag, String msg) {
        if (logEnabled) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(Object tag, String msg) {
        if (logEnabled) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(Object tag, String msg) {
        if (logEnabled) {
            Log.w(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void w(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.w(tagOf(tag), tr);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Object tag, String msg) {
        if (logEnabled) {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.e(tagOf(tag), String.valueOf(tr), tr);
        }
    }

    public static void e(Object tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tagOf(tag), String.valueOf(msg), tr);
        }
    }
}
