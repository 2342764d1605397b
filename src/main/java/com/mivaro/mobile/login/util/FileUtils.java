/*
 * Saves a Bitmap as a full-quality JPEG named picfilename plus .jpg in the AppStoragePaths.headDir
 * directory, creating that directory first if it is missing. The path helpers join dir and a
 * suffix by plain string concatenation, so passing an empty string addresses dir itself. The
 * directory is created only when external storage reports mounted, and mkdir makes only the last
 * level.
 */
package com.mivaro.mobile.login.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.mivaro.health.commonlib.AppStoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    // 文件存储根目录
    public static String dir = AppStoragePaths.headDir;

    public static void saveBitmap(Bitmap b, String picfilename) {
        try {
            if (!FileUtils.fileExists("")) {
                FileUtils.createDir("");
            }
            File myCaptureFile = new File(dir, picfilename + ".jpg");
            if (myCaptureFile.exists()) {
                // Any existing file is deleted so the new JPEG replaces it.
                myCaptureFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("FileUtils", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("FileUtils", e.toString());
            e.printStackTrace();
        }

    }

    public static File createDir(String filePath) throws IOException {
        File file = new File(dir + filePath);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 如果SD卡存在
        {
            Log.d("FileUtils", "createSDDir:" + file.getAbsolutePath());
            boolean ret = file.mkdir();
            Log.d("FileUtils", "createSDDir:" + ret);
        }
        return file;
    }

    public static boolean fileExists(String fileName) {
        File file = new File(dir + fileName);
        file.isFile();
        return file.exists();
    }
}
