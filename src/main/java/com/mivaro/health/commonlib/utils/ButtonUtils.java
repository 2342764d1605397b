/*
 * Rejects repeated taps on the same id within an interval, using static state shared by all
 * callers.
 */
package com.mivaro.health.commonlib.utils;

public class ButtonUtils {
    private static long lastClickTime;
    private static long intervalMillis = 1000L;
    private static int lastClickId = -1;

    public static boolean isDoubleClick() {
        return isDoubleClick(-1, intervalMillis);
    }

    public static boolean isDoubleClick(int id) {
        return isDoubleClick(id, intervalMillis);
    }

    public static boolean isDoubleClick(int id, long timeInMillis) {
        boolean ifDoubleClick = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected taps leave lastClickTime unchanged, so the window counts from the last accepted
        // tap. Id 5 at 1000 ms and again at 1500 ms gives true. A tap with a different id is
        // always accepted and replaces the record.
        if (lastClickId == id && 0 < lastClickTime && timeD < timeInMillis) {
            ifDoubleClick = true;
            DebugLogger.logDebug("ButtonUtils", "doubleClicktime is too short");
        } else {
            lastClickTime = time;
            lastClickId = id;
        }
        return ifDoubleClick;
    }
}
