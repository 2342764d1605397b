package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks which runtime permissions the app holds.
 */
public class PermissionUtils {

    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when at least one of the permissions is not granted.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (lacksPermission(context, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when every permission is granted.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        return !lacksPermissions(context, permissions);
    }

    /**
     * The permissions of the list that are not granted, in the list's order.
     */
    public static List<String> findLackedPermissions(Context context, List<String> permissions) {
        List<String> lacked = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (lacksPermission(context, permission)) {
                    lacked.add(permission);
                }
            }
        }
        return lacked;
    }
}
