/*
 * Reports two permission checks to BPSTools statistics when the remote switch allows it.
 * statistics is the entry point, and each check records a start followed by either a success or a
 * failure that carries the permission name and the numeric PermissionChecker result.
 */
package com.mivaro.mobile.manager.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

@Deprecated
public class PermissionStatistics {
    /**
     * 总开关
     *
     * @param context
     */
    public static void statistics(Context context) {
        // Only the switch value "1" enables reporting; a missing switch defaults to "0", so by
        // default nothing is reported.
        String cfgValue = SwitchManager.getInstance(context).getSwitchValue("key_perm_sta", "0");

        if ("1".equals(cfgValue)) {
            toastStatistics(context);
            netPermission(context);
        }
    }

    /**
     * toast权限监控
     *
     * @param context
     */
    private static void toastStatistics(Context context) {

        BPSTools.start(context, "toast权限");
        // Despite the local variable name, the check is for SYSTEM_ALERT_WINDOW. A non-granted
        // result code is sent as the failure status text.
        int hasStoragePermission = PermissionChecker.checkSelfPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            BPSTools.success(context, "toast权限", 0L);
        } else {
            String status = String.valueOf(hasStoragePermission);
            BPSTools.fail(context, "toast权限", "android.permission.SYSTEM_ALERT_WINDOW", status, "PermissionChecker Permission code is " + status);
        }

    }

    /**
     * INTERNET权限
     *
     * @param context
     */
    private static void netPermission(Context context) {
        BPSTools.start(context, "联网权限");

        // Same start/success/fail pattern, applied to the INTERNET permission.
        int hasStoragePermission = PermissionChecker.checkSelfPermission(context, "android.permission.INTERNET");
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            BPSTools.success(context, "联网权限", 0L);
        } else {
            String status = String.valueOf(hasStoragePermission);
            BPSTools.fail(context, "联网权限", "android.permission.INTERNET", status, "PermissionChecker Permission code is " + status);
        }

    }
}
