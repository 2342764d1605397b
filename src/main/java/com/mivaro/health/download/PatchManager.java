/*
 * Merges the downloaded patch with the installed apk on a background thread and posts the outcome
 * to a caller's Handler. Each startPatch call starts a new PatchThread. That thread posts 9997 on
 * a zero result, -9998 on any other result and -9999 when the installed apk's source path is
 * empty.
 */
package com.mivaro.health.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.apkpatch.PatchUtils;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.io.File;

public class PatchManager {
    private final static String logTag = "c";
    private Context context;

    static {
        // The native patch library is loaded here only for API level 20 and below.
        if (Build.VERSION.SDK_INT <= 20) {
            System.loadLibrary("ApkPatchLibrary");
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, giving a lazy singleton
     * without explicit locking.
     */
    private static class PatchManagerHolder {
        private static PatchManager INSTANCE = new PatchManager();
    }

    private PatchManager() {

    }

    public static PatchManager getInstance() {
        return PatchManagerHolder.INSTANCE;
    }

    /**
     * The lock covers only storing the context and starting the thread; the merge runs after this
     * returns.
     */
    public synchronized void startPatch(Context context, Handler messageHandler) {
        this.context = context;
        PatchThread patchThread = new PatchThread();
        patchThread.startWithHandler(messageHandler);
    }

    private static class PatchThread extends Thread {
        private Handler resultHandler = null;

        public void startWithHandler(Handler resultHandler) {
            this.resultHandler = resultHandler;
            start();
        }

        @Override
        public void run() {
            String oldApkSource = AppUtils2.getApkSourceDir("com.mivaro.health");
            DebugLogger.logInfo(logTag, "oldApkSource===" + oldApkSource);

            if (!TextUtils.isEmpty(oldApkSource)) {
                File oldtoNewApk = new File(AppStoragePaths.oldToNewApkFile);
                if (oldtoNewApk.exists() && oldtoNewApk.isFile()) {
                    try {
                        oldtoNewApk.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A second output file, at a path built by hand under healthRootDir, is also
                // cleared before the merge writes its output.
                String oldtoNewPath = AppStoragePaths.healthRootDir + "health"+ File.separator + "cache" + File.separator + "patch" + File.separator+"healthOldtoNew.apk";
                File file = new File(oldtoNewPath);
                if (file.exists() && file.isFile()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int i = 0;
                if (!HealthApplication.getInstance().debugMode) {
                    try {
                        // Catching Throwable also turns errors from the native call, such as a
                        // missing library, into the -1 failure code.
                        i = PatchUtils.patch(oldApkSource, AppStoragePaths.oldToNewApkFile, AppStoragePaths.patchFile);
                    } catch (Throwable t) {
                        i = -1;
                        t.printStackTrace();
                    }
                } else {
                    // In debug mode the patch file is moved to the output path instead of merged,
                    // and i stays 0, so success is reported whatever the rename returns.
                    renameFile(AppStoragePaths.patchFile, AppStoragePaths.oldToNewApkFile);
                }
                DebugLogger.logInfo(logTag, "patchResult===" + i);
                if (i == 0) {
                    // sendEmptyMessage queues the code on the handler's looper, so the dialog's
                    // handler runs on its own thread rather than this one.
                    resultHandler.sendEmptyMessage(9997);
                } else {
                    resultHandler.sendEmptyMessage(-9998);
                }

            } else {
                resultHandler.sendEmptyMessage(-9999);
            }
        }



        /**
         * 文件改名
         */
        public void renameFile(String oldPath, String newPath) {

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
