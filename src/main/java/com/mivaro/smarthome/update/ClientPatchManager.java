/*
 * Asks the server for a hot-fix patch meant for the installed version and downloads it into a
 * patch folder. The network callback parses the JSON reply and stops quietly at the first failed
 * check. The checks are: the reply parses, ret is "0", data is present, the version code matches,
 * and the URL passes signature verification. A file that is already present is skipped. The
 * download reports back through mHandler, which only logs the stored destination path on code 913.
 */
package com.mivaro.smarthome.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.update.GetClientPatchData;
import com.mivaro.smarthome.bean.update.GetClientPatchResult;
import com.mivaro.smarthome.controler.upgrade.GetClientPatchTask;
import com.mivaro.health.exception.SDNotEnouchSpaceException;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;

/**
 * 热修复补丁检查及下载
 */
public class ClientPatchManager {
    private Context mContext;
    private String mDestPath;
    private static final String TAG = "ClientPatchManager";
    /**
     * Bound to the constructing thread's looper, so the manager must be built on a thread that has
     * one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 913:
                    LogX.d(TAG, "handleMessage:补丁下载成功：mDestPath=" + mDestPath);
                    break;
                default:
                    break;
            }

        }
    };

    public ClientPatchManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 检查服务端更新并下载
     */
    public void checkClientPatch() {
        GetClientPatchTask task = new GetClientPatchTask(mContext);
        task.setHeadersTypeAndParamBody(2,
                "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    String data = (String) result.getData();
                    GetClientPatchResult clientPatchResult = null;
                    try {
                        Gson gson = new Gson();
                        clientPatchResult = gson.fromJson(data, GetClientPatchResult.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "checkClientPatch:e=" + e);
                    }
                    if (clientPatchResult == null) {
                        return;
                    }
                    if (!"0".equals(clientPatchResult.getRet())) {
                        return;
                    }
                    GetClientPatchData clientPatchData = clientPatchResult.getData();
                    if (clientPatchData == null) {
                        return;
                    }
                    String appCode = clientPatchData.getAppCode();
                    String currentAppCode = String.valueOf(AppUtils.getCurrentVerCode(mContext));
                    LogX.d(TAG, "checkClientPatch:appCode=" + appCode + ";currentAppCode=" + currentAppCode);
                    // The patch applies only when the server's appCode equals the installed
                    // version code as a string, for example "12" against 12.
                    if (!TextUtils.isEmpty(appCode) && appCode.equals(currentAppCode)) {
                        String fileUrl = clientPatchData.getFileUrl();
                        //验证url
                        if (RSAUtils.verify(fileUrl,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeRtaD8JGigbsihgrx/LHYQj69oTqre0xnUBiWrgXU8R3uc4pZVIpNFdERGfmKGfoIcfvNzyOfMoZbRRdDq74ZpeJD6mFNSmyawOvwG75nPPpyO2Mx2Z5yYav6ZLUO/6WCtE1e41mlGicM6BM7OikALPQhbyZReopqcK3ZNRkp9QIDAQAB",
                                clientPatchData.getUrlMD5())) {
                            try {
                                // 获取路径
                                String dir = getDir();
                                String name = getName(fileUrl);
                                File fileChecl = new File(dir + name);
                                // An existing file with the same name counts as already
                                // downloaded, so one URL is fetched at most once per folder.
                                if (FileHelper.isFileExist(fileChecl)) {
                                    LogX.d(TAG, "checkClientPatch:文件已经存在：dir + name=" + dir + name);
                                    return;
                                }
                                fileChecl = FileHelper.createDownloadFile(dir, name);
                                // Kept for the handler's success log; each new download overwrites
                                // it.
                                mDestPath = fileChecl.getPath();
                                LogX.d(TAG, "checkClientPatch:mDestPath=" + mDestPath);
                                UpdateManager.getInstance().executeDownload(fileUrl, fileChecl, mHandler);
                            } catch (SDNotEnouchSpaceException e) {
                                LogX.e(TAG, "checkClientPatch:" + e);
                            } catch (Exception e) {
                                LogX.e(TAG, "checkClientPatch:" + e);
                            }

                        }
                    }
                }
            }
        });
        task.execute();
    }


    private String getName(String fileUrl) {
        // Takes the text after the last slash: "a/b/fix.apatch" gives "fix.apatch", and an empty
        // URL or one with no slash keeps "smarthome.apatch". A URL ending in a slash gives an
        // empty name.
        String patchPath="smarthome.apatch";
        if(!TextUtils.isEmpty(fileUrl)){
            int cursor = fileUrl.lastIndexOf("/");
            if(cursor>=0){
                patchPath=fileUrl.substring(cursor+1);
            }
        }
        LogX.d(TAG,"getName:name="+patchPath);
        return patchPath;
    }

    /**
     * 获取补丁的路径
     */
    private String getDir() {
        String dir;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external storage
        // the app cache is used. Both paths end with a separator so the name can be appended
        // directly.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory().getPath() + File.separator
                    + "smarthome"
                    + File.separator
                    + "patch"
                    + File.separator;

        } else {
            dir = mContext.getCacheDir().getPath() + File.separator
                    + "patch"
                    + File.separator;
        }
        LogX.d(TAG,"getDir:dir="+dir);
        return dir;
    }
}
