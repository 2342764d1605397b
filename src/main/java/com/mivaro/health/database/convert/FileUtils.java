/*
 * Deletes a single file, or a directory tree recursively, returning true only when the target is
 * fully gone. delFile checks what the path is and dispatches to deleteFile or deleteDirectory.
 * deleteDirectory deletes children depth-first and removes the directory itself only after
 * emptying it, logging each failure.
 */
package com.mivaro.health.database.convert;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;

import java.io.File;

/**
 * 文件相关类
 */

public class FileUtils {
    private static String TAG= SportHealthConfig.prefix+"FileUtils";
    public static boolean delFile(String delFile) {
        File file = new File(delFile);
        if (file.exists()) {
            if(file.isFile())
                return deleteFile(delFile);
            else
                return deleteDirectory(delFile);
        }
        // A path that does not exist counts as a failure, not as already deleted.
        DebugLogger.logDebug(TAG,"文件不存在，delFile = "+delFile);
        return false;
    }
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                DebugLogger.logDebug(TAG,"删除单个文件" + fileName + "失败！");
                return false;
            }
        } else {
            DebugLogger.logDebug(TAG,"删除单个文件" + fileName + "失败！");
            return false;
        }
    }

    public static boolean deleteDirectory(String dir) {
        // Ensures a trailing separator so the logged directory path and the File built from it use
        // the same form.
        if (!dir.endsWith(File.separator)){
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            DebugLogger.logDebug(TAG,"删除目录失败：" + dir + "不存在！");
            return false;
        }else {
            File[] files = dirFile.listFiles();
            // listFiles returns null on an I/O error, which is reported as failure without
            // deleting the directory.
            if (files == null) return false;
            boolean deleted = true;
            // Entries that are neither a regular file nor a directory are skipped and do not
            // affect the result.
            for (File file : files) {
                if (file.isFile()) {
                    deleted = deleteFile(file.getAbsolutePath());
                    // Stops at the first child that cannot be deleted; children already removed
                    // stay removed, so a failure can leave the tree partly deleted.
                    if (!deleted) break;
                } else if (file.isDirectory()) {
                    deleted = deleteDirectory(file.getAbsolutePath());
                    if (!deleted) break;
                }
            }
            if (!deleted) {
                DebugLogger.logDebug(TAG,"删除目录失败！");
                return false;
            } else {
                // File.delete fails on a non-empty directory, which is why this step runs only
                // after every child has been removed.
                if (dirFile.delete()) {
                    DebugLogger.logDebug(TAG, "Copy_Delete.deleteDirectory: 删除目录" + dir + "成功！");
                    return true;
                } else {
                    DebugLogger.logDebug(TAG,"删除目录：" + dir + "失败！");
                    return false;
                }
            }
        }
    }
}
