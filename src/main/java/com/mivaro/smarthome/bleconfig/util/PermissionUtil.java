/*
 * Reports whether the app holds every listed permission. On API 23 and above each permission must
 * pass both its app-op check and its runtime grant check. Below API 23 the answer is always true.
 */
package com.mivaro.smarthome.bleconfig.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * desc: 权限工具类
 */
public class PermissionUtil {
    public PermissionUtil() {
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String... perms) {
        return hasPermission(context, Arrays.asList(perms));
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull List<String> perms) {
        // Before API 23 permissions are granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            String op = AppOpsManagerCompat.permissionToOp(perm);
            // A permission with no app-op is skipped entirely, including the grant check below. An
            // empty list therefore gives true.
            if (TextUtils.isEmpty(op)) {
                continue;
            }

            // A result of 1 is AppOpsManagerCompat.MODE_IGNORED; 0 from checkSelfPermission means
            // PERMISSION_GRANTED.
            if (AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) == 1) {
                return false;
            }

            if (ContextCompat.checkSelfPermission(context, perm) != 0) {
                return false;
            }
        }
        return true;
    }
}
