/*
 * Builds the new APK on a background thread, either by renaming the downloaded file or by applying
 * it as a binary patch to the installed app's source APK. It reports the outcome to the caller's
 * Handler: 9997 for success, -9998 for a failed build, -9999 when no source APK is found. One
 * instance is kept through a holder class, and each startTask call starts a fresh thread.
 */
package com.mivaro.smarthome.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.apkpatch.ApkUtils;
import com.mivaro.smarthome.apkpatch.PatchUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;

public class InstallManager {
    private static final String LOG_TAG = "InstallManager";

    private Context mContext;

    static {
        // 加载动态库
        if (Build.VERSION.SDK_INT <= 20) {
            System.loadLibrary("ApkPatchLibrary");
        }
    }

    public static InstallManager getInstance() {
        return InstallHolder.INSTANCE;
    }


    /**
     * The lock covers only starting the thread, so two calls can still run two builds on the same
     * files at once.
     */
    synchronized
    public void startTask(Context context, Handler handler) {
        mContext = context;
        InstallTask installTask = new InstallTask();
        installTask.startRun(handler);
    }

    private static class InstallHolder {
        private static InstallManager INSTANCE = new InstallManager();
    }

    private InstallManager() {

    }


    private static class InstallTask extends Thread {

        private Handler handler = null;

        public void startRun(Handler handler) {
            this.handler = handler;
            this.start();
        }

        @Override
        public void run() {
            int ret = 0;
            //获取应用源文件
            String oldApkSource = ApkUtils.getSourceApkPath("com.mivaro.smarthome");
            LogX.i(LOG_TAG, "oldApkSource===" + oldApkSource);
            if (!TextUtils.isEmpty(oldApkSource)) {
                File file = new File(AppConstants.NEW_APK_PATH);
                // Removes any earlier build first, so the isFile check below cannot pass on a
                // stale file.
                if (file.exists() && file.isFile()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //增量更新：false，全量更新：true
                if (ApplicationUtils.getInstance().updateTypeAll) {
                    moveFile(AppConstants.PATCH_PATH,AppConstants.NEW_APK_PATH);
                    // renameTo reports failure by returning false rather than throwing, so success
                    // is judged by whether the target now exists as a file.
                    if (!new File(AppConstants.NEW_APK_PATH).isFile()) {
                        ret = -1;
                    }
                } else {
                    try {
                        ret = PatchUtils.patch(oldApkSource
                                , AppConstants.NEW_APK_PATH, AppConstants.PATCH_PATH);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ret = -1;
                    }
                }

                LogX.i(LOG_TAG, "patchResult===" + ret);
                // Only a result of 0 counts as success; the full-copy path sets -1 only when the
                // target file is missing.
                if (ret == 0) {
                    handler.sendEmptyMessage(9997);
                } else {
                    handler.sendEmptyMessage(-9998);
                }
            } else {
                handler.sendEmptyMessage(-9999);
            }
        }



        /**移动文件到新路径*/
        public void moveFile(String oldPath, String newPath) {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            try {
                oldFile.renameTo(newFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
