/*
 * Checks whether a package is installed with a version code above a fixed threshold.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class CheckAppExistUtil {
    private static final String TAG = "CheckAppExistUtil";

    /**
     * Empty names and uninstalled packages give false.
     */
    public static boolean checkAppExist(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.toString());
            return false;
        }
        // Installed but with versionCode 233 or lower still counts as absent.
        return packageInfo.versionCode >233;
    }
    public static boolean checkSuNingYigouExist(Context context) {
        final String SUNNING_YIGOU = "com.mivaro.mobile.ebuy";
        return checkAppExist(context, SUNNING_YIGOU);
    }

}
