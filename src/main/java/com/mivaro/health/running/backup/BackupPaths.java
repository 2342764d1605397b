/*
 * Builds the path of the backup folder inside the app's cache directory.
 */
package com.mivaro.health.running.backup;

import android.content.Context;

import com.mivaro.health.commonlib.Constants.EmptyConstants;

/**
 * 跑步恢复记录的路径
 */
public class BackupPaths extends EmptyConstants{
    private static final String TAG = "b";
    /**
     * 数据备份地址
     */
    public static String getBackupPath(Context context) {
        // The trailing slash lets callers append a file name directly.
        return context.getCacheDir().getPath() + "/backup/";
    }
}
