package com.mivaro.newstatistics.tools;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the statistics SDK under one tag. info and error always print; the short forms
 * d/i/w/e and debug print only while debugEnabled is on (set by NewStatistics.Builder).
 */
public final class Logger {

    private static final String TAG = "NewStatistics";

    public static boolean debugEnabled = false;

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void d(String msg) {
        if (debugEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debugEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (debugEnabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable e) {
        if (debugEnabled) {
            Log.e(TAG, String.valueOf(msg), e);
        }
    }

    public static void e(Context context, String msg) {
        if (debugEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
