/*
 * Creates two image directories at class load when external storage is mounted, hands out uniquely
 * named .png files in them, and copies, builds paths for and deletes files. The static block runs
 * only once, so a directory field left null then stays null, and the file factories build files
 * with no parent. backupDbToCache runs copyFile on a new thread and names the copy with
 * timestampNow, so the caller returns at once and the outcome only reaches the debug log.
 */
package com.mivaro.health.commonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.mivaro.health.commonlib.AppStoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 类描述：文件存储转换util
 */
@SuppressWarnings("WeakerAccess")
public class FileStorageUtil {

    private static File rootDir;
    private static File cacheDir;

    static {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            rootDir = new File(AppStoragePaths.cropCacheDir);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(AppStoragePaths.iconCacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    /**
     * A random UUID name keeps files from overwriting one another; only the File object is built,
     * and nothing is written to disk.
     */
    public static File newRootImageFile() {
        String name = "";
        if (rootDir != null) {
            name = UUID.randomUUID().toString() + ".png";
        }
        return new File(rootDir, name);
    }

    public static File newCacheImageFile() {
        String name = "";
        if (cacheDir != null) {
            name = UUID.randomUUID().toString() + ".png";
        }
        return new File(cacheDir, name);
    }

    public static void backupDbToCache(final Context context) {
        new Thread() {
            @SuppressLint("SdCardPath")
            @Override
            public void run() {
                String path = AppStoragePaths.healthDir + "db/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                boolean result = copyFile("data/data/com.mivaro.health/databases/biu_db", dir.getAbsolutePath() + "/" + timestampNow() + ".db");
                DebugLogger.logDebug("FileStorageUtil", "copyDbToCache success:" + result);
            }
        }.start();
    }

    /**
     * Local time as 14 digits, year first, so backup names sort in time order.
     */
    public static String timestampNow(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


    /**
     * Returns true only once the whole source is written; a missing source, an unopenable target
     * or a failed read or write is logged and gives false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            DebugLogger.logDebug("FileStorageUtil", "start copyFile");
            File origin = new File(oldPath);
            File target = new File(newPath);
            try (InputStream inputStream = new FileInputStream(origin);
                 OutputStream outputStream = new FileOutputStream(target)) {
                int byteCount;
                byte[] bytes = new byte[1024];
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read.
                while ((byteCount = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, byteCount);
                }
            }
            DebugLogger.logDebug("FileStorageUtil", "stop copyFile");
        } catch (FileNotFoundException e) {
            DebugLogger.logDebug("FileStorageUtil", e.getMessage());
            return false;
        } catch (IOException e) {
            DebugLogger.logDebug("FileStorageUtil", e.getMessage());
            return false;
        }
        return true;
    }



    /**
     * 获取外部缓存目录下的路径, 并将其中的 health_dir 替换为 health
     *
     * @param oUrl 拼接在外部缓存目录之后的路径
     *
     * @return 缓存文件的路径
     */
    public static String getCacheDirPath(String oUrl) {
        // The replace runs on the whole joined path, so health_dir is changed in the cache
        // directory part too, not only in oUrl.
        return (AppUtils2.getContext().getExternalCacheDir().getAbsolutePath() + oUrl).replace("health_dir", "health");
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; a null listing is
     * skipped. The result is only logged, not returned.
     */
    public static void deleteRecursively(File dirOrFile) {
        DebugLogger.logDebug("Sports-", "deleteDirOrFile dirOrFile - " + dirOrFile + ",  isDirectory - " + dirOrFile.isDirectory());
        if (dirOrFile.isDirectory()) {
            File[] childFiles = dirOrFile.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    deleteRecursively(childFile);
                }
            }
        }
        boolean delete = dirOrFile.delete();
        DebugLogger.logDebug("Sports-", "deleteDirOrFile dirOrFile - " + dirOrFile + " delete() result - " + delete);
    }
}
