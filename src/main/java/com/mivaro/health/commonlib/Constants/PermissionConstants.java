/*
 * Groups the two Android external-storage permission names in one array for a single request.
 */
package com.mivaro.health.commonlib.Constants;

public class PermissionConstants {
    /**
     * 读写sdcard 权限
     */
    public static final String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
}
