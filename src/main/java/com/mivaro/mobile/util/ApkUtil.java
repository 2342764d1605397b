package com.mivaro.mobile.util;

import android.content.Context;

import com.mivaro.health.commonlib.utils.AppUtils2;

/**
 * The app's version name, and versions compared part by part.
 */
public class ApkUtil {

    public static String getVersionName(Context context) {
        return AppUtils2.getVersionName();
    }

    /**
     * Compares dotted versions number by number ("1.10" is newer than "1.9"): negative when v1 is
     * older, 0 when equal, positive when newer. Missing or non-numeric parts count as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
