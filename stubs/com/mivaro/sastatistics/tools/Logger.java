package com.mivaro.sastatistics.tools;

import android.util.Log;

/**
 * Stand-in for the log helper of the older statistics SDK com.mivaro.sastatistics (not served by
 * any registry): writes to android.util.Log at or above the level set through setLevel
 * (android.util.Log priorities; StatisticsConfig.setDebugMode sets 2 to log all, MAX_VALUE for none).
 */
public final class Logger {
    private static int level = Log.INFO;

    private Logger() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (priority >= level) {
            Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr));
        }
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }
}
