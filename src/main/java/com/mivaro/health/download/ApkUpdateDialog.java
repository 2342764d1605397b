/*
 * Drives an app update from the first prompt through patch download, patch merge and install, and
 * shows progress in the dialog built by BaseUpdateDialog. startUpdate records whether the update
 * is forced. It then either shows an UpdateDialog2 with this class as its listener or, while
 * PatchDownloader is already downloading, reattaches messageHandler and shows the progress dialog
 * again. The listener path leads to applyPatch, which starts PatchDownloader. messageHandler
 * receives progress, completion and failure, and after completion checkAndInstall hands the merge
 * to PatchManager, whose result codes come back to the same handler.
 */
package com.mivaro.health.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetUtils2;
import com.mivaro.health.exception.SDNotEnouchSpaceException;
import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;
import com.mivaro.health.myTab.mvp.model.bean.VersionInfo;
import com.mivaro.health.ui.update.UpdateDialog2;
import com.mivaro.health.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

public class ApkUpdateDialog extends BaseUpdateDialog {
    public final static String logTag = "a";
    /**
     * totalSize and currentProgress hold the last values from messages 911 and 912 and feed
     * updateProgress.
     */
    public int totalSize = 0;
    public int currentProgress = 0;

    public ApkUpdateDialog(Context context, UpdateInfoBean updateInfoBean) {
        super(context, updateInfoBean);
    }

    public void startUpdate() {
        VersionInfo versionInfo = updateInfo.getApp_update();
        if (versionInfo.getMode() == 4) { // 处理强制升级情况
            // The flag lives on HealthApplication so BaseUpdateDialog can hide its hide button and
            // exit the app on cancel.
            HealthApplication.getInstance().isForceUpdate = true;
        } else {
            HealthApplication.getInstance().isForceUpdate = false;
        }
        if (!PatchDownloader.getInstance().downloading) { // 非增量升级中
            showUpdateDialog(versionInfo.getMode(), versionInfo.getUpdate_url(), versionInfo.getUpdate_log(), versionInfo.getSize() + "", versionInfo.getVersion_name());
        } else { // 增量升级中，继续更新
            // The downloader keeps one handler, so swapping in this instance's handler routes the
            // running download's messages to this dialog.
            PatchDownloader.getInstance().setHandler(messageHandler); // 回调Handler替换为当前的Handler
            showDialog();
        }
    }

    /**
     * 初始化UpdateDialog对话框
     */
    private void showUpdateDialog(int updateFlag, String downloadUrl, String updateBugs, String apkSize, String apkVersion) {

        UpdateDialog2 dialog;
        if (updateFlag == 4) {
            // Both branches make the dialog non-cancelable; only the boolean passed to
            // UpdateDialog2 depends on whether the mode is 4.
            dialog = new UpdateDialog2(context, R.style.tips_dialog, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog = new UpdateDialog2(context, R.style.tips_dialog, false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.setDownloadUrl(downloadUrl);
        dialog.setFileName(apkVersion);
        dialog.setUpdateListener(this);
        dialog.show();
        dialog.setTitle("发现新版本 " + apkVersion);
        dialog.setBugText(updateBugs);

        dialog.setNetTipVisible(4 != NetUtils2.getNetworkType(context));


        if (apkVersion != null) {
            "".equals(apkVersion);
        }

        if (!TextUtils.isEmpty(apkSize)) {
            // Divides the byte count by 1,048,576 and formats it to two decimals, e.g. "5242880"
            // gives "5.00"; a non-numeric string makes parseFloat throw.
            float size = Float.parseFloat(apkSize) / (1024 * 1024);
            DebugLogger.logDebug(logTag, "---update---apk_size===" + size);
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String filesize = df.format(size);
            StringBuilder sizeText = new StringBuilder(filesize);
            sizeText.append("MB");
        }
    }

    /**
     * 开始增量下载
     */
    @Override
    public void applyPatch(String downloadUrl, String fileName) {
        showDialog();
        try {
            // The patch file is created under AppStoragePaths.patchDir before the download starts;
            // if storage is short, the dialog closes and a failure toast is shown instead.
            PatchDownloader.getInstance().startDownload(downloadUrl, FileUtils.createFileInDir(AppStoragePaths.patchDir, "suninghealth.patch"), messageHandler);
        } catch (SDNotEnouchSpaceException e) {
            e.printStackTrace();
            dismissDialog();
            Toast.makeText(context, context.getText(R.string.str_download_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * dialog must be built on a looper thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 911 carries the total size in arg1 and resets progress to zero.
                case 911:
                    //开始下载
                    progressBar.setMax(msg.arg1);
                    totalSize = msg.arg1;
                    currentProgress = 0;
                    updateProgress(totalSize, currentProgress);
                    break;
                case 912:
                    //下载进度
                    progressBar.setProgress(msg.arg1);
                    currentProgress = msg.arg1;
                    updateProgress(totalSize, currentProgress);
                    break;
                case 913:
                    //下载完成
                    checkAndInstall();
                    break;
                case 914:
                    //下载失败
                    progressBar.setProgress(msg.arg1);
                    dismissDialog();
                    Toast.makeText(context, context.getText(R.string.str_download_fail),
                            Toast.LENGTH_LONG).show();
                    break;
                // -9999, -9998 and 9997 are posted by PatchManager's worker thread after
                // checkAndInstall starts it.
                case -9999:
                    dismissDialog();
                    Toast.makeText(context, "无法获取packageName为com.suning.health的源apk文件", Toast.LENGTH_LONG).show();
                    break;
                case -9998:
                    dismissDialog();
                    Toast.makeText(context, "新apk合成失败", Toast.LENGTH_LONG).show();
                    break;
                case 9997:
                    //合成成功，安装新apk
                    dismissDialog();
                    AppUtils2.installApk(context, AppStoragePaths.oldToNewApkFile);
                    break;
                case 1005:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 进度条信息更新
     */
    public void updateProgress(int totalSize, int currentProgress) {
        DecimalFormat fnum = new DecimalFormat("0.0");
        // Both values are divided by 1024.0 and shown with one decimal; with totalSize 2048 and
        // currentProgress 512 the text is "0.5/2.0MB" and the percent is 512 * 100 / 2048 = 25%.
        String total = fnum.format(totalSize / 1024.0);
        String current = fnum.format(currentProgress / 1024.0);
        StringBuilder progressStr = new StringBuilder(current);
        progressStr.append("/" + total);
        progressText.setText(String.format(progressStr.toString()) + "MB");
        // The guard keeps the integer division from dividing by zero before a total size is known.
        if (totalSize > 0) {
            percentText.setText(String.valueOf(currentProgress * 100 / totalSize) + "%");
        }
    }

    /**
     * 判断待合成格式的源文件是否存在 如果存在 开始合成
     */
    private void checkAndInstall() {
        File patchFile = new File(AppStoragePaths.patchFile);

        // The merge needs the installed app's apk as its source, so a missing install ends here
        // with a toast.
        if (!AppUtils2.isPackageInstalled(context, "com.mivaro.health")) {
            dismissDialog();
            Toast.makeText(context, context.getResources().getString(R.string.no_install_apk_txt),
                    Toast.LENGTH_LONG).show();
        } else if (!patchFile.exists()) {
            dismissDialog();
            Toast.makeText(context, context.getResources().getString(R.string.no_patch_txt),
                    Toast.LENGTH_LONG).show();
        } else {
            PatchManager.getInstance().startPatch(context, messageHandler);
        }
    }

}
