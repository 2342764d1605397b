/*
 * Starts file downloads through the FileDownloader library and reports them to a Handler as
 * numeric messages. During progress it posts the total size and the amount downloaded so far, both
 * in KB, then 913 on completion and 914 on error. pause finds a download again from the same url
 * and path pair, so the caller need not keep its id.
 */
package com.mivaro.smarthome.utils;

import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class DownloadUtils {
    /**
     * arg1 holds the byte count divided by 1024 with integer division, so 5000 bytes gives 4 and
     * anything under 1024 bytes gives 0.
     */
    private static Message getMessage(Handler mHandler, int MsgType, int value) {
        Message msg = mHandler.obtainMessage();
        msg.what = MsgType;
        msg.arg1 = value / 1024;
        return msg;
    }

    public static int download(String url, String path, final Handler mHandler) {
        // Forced re-download fetches the file again even if it already exists at path; the
        // returned int is the task id from start.
        int task = FileDownloader.getImpl().create(url).setPath(path)
                .setForceReDownload(true).setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                        // 911: 总大小(KB)，912: 已下载大小(KB)
                        Message msgSize = getMessage(mHandler, 911, totalBytes);
                        // Each progress callback posts two messages: the total first, then the
                        // amount downloaded.
                        mHandler.sendMessage(msgSize);
                        Message msgDown = getMessage(mHandler, 912, soFarBytes);
                        mHandler.sendMessage(msgDown);
                    }

                    @Override
                    protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask baseDownloadTask) {
                        mHandler.sendEmptyMessage(913);
                    }

                    @Override
                    protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                        mHandler.sendEmptyMessage(914);
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {

                    }
                }).start();

        return task;
    }

    public static void pause(String url, String path) {
        // The id is derived from url and path with path treated as a file rather than a directory,
        // which is how download sets it.
        int downloadId = FileDownloadUtils.generateId(url, path, false);
        FileDownloader.getImpl().pause(downloadId);
    }
}
