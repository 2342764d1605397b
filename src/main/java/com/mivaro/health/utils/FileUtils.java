package com.mivaro.health.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.mivaro.health.exception.SDNotEnouchSpaceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "e";

    /**
     * An existing file is returned untouched. Otherwise an empty file is created. Any IOException,
     * whatever its cause, is rethrown as SDNotEnouchSpaceException.
     */
    public static File createFile(String fileNameWithPath) throws SDNotEnouchSpaceException {
        File targetFile = new File(fileNameWithPath);
        if(exists(targetFile)){
            return targetFile;
        }else{
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                throw new SDNotEnouchSpaceException(e.getMessage());
            }
        }
        return targetFile;
    }

    public static boolean exists(File fileWithPath) {
        if(fileWithPath==null)return false;
        if (fileWithPath.exists()) {
            return true;
        } else
            return false;
    }

    /**
     * dirWithSlash must be non-empty, or charAt throws. "/a/b/" with "x" and "/a/b" with "x" both
     * give "/a/b/x". A failed mkdirs is only logged, and createFile then throws.
     */
    public static File createFileInDir(String dirWithSlash, String name) throws SDNotEnouchSpaceException {
        File fileDir = new File(dirWithSlash);
        if (!fileDir.exists()) {
            try {
                fileDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String filePosition;
        if(dirWithSlash.charAt(dirWithSlash.length() - 1) == '/'){
            filePosition = new StringBuilder().append(dirWithSlash).append(name).toString();
        } else {
            filePosition = new StringBuilder().append(dirWithSlash).append(File.separator).append(name).toString();
        }
        return createFile(filePosition);
    }

    /**
     * Children are handled before their directory's own age check, because delete fails on a
     * non-empty directory and such a failure isn't counted. dateTimestamp is in epoch
     * milliseconds, like lastModified. Any exception stops the walk and returns the count so far.
     */
    public static int deleteOlderFiles(File root, long dateTimestamp) {
        int delCount = 0;
        if (root != null && root.isDirectory()) {
            try {
                File[] files = root.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        delCount += deleteOlderFiles(file, dateTimestamp);
                    }
                    if (file.lastModified() < dateTimestamp) {
                        if (file.delete()) {
                            delCount++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return delCount;
    }

    // 清除WebView缓存
    public static void clearCache(Context context) {//清除网页访问留下的缓存
        //由于内核缓存是全局的因此 这个方法不仅仅针对webview而是针对整个应用程序.
        File cache = context.getCacheDir();
        // Only direct children are deleted. A subdirectory that still has files survives, and then
        // the cache directory itself stays too.
        if (cache != null && cache.exists() && cache.isDirectory()) {
            for (File file : cache.listFiles()) {
                file.delete();
            }
            cache.delete();
        }
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /** The folder dirName under the app's files, made if missing; the path ends with a slash. */
    public static String getDirPath(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Copies the asset to destPath; an existing file is kept unless overwrite. */
    public static void copyFromAssets(AssetManager assets, String assetName, String destPath, boolean overwrite)
            throws IOException {
        File dest = new File(destPath);
        if (dest.exists() && !overwrite) {
            return;
        }
        InputStream in = assets.open(assetName);
        OutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
