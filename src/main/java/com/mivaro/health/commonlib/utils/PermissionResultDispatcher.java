package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Where a screen hands the system's answers to its permission requests. The permission flow itself
 * takes its answers through the permission screen's result, so here they are only recorded.
 */
public class PermissionResultDispatcher {
    private static final PermissionResultDispatcher INSTANCE = new PermissionResultDispatcher();

    public static PermissionResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            DebugLogger.logDebug(activity, "permission " + permissions[i] + " request " + requestCode + ": "
                    + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
        }
    }
}
