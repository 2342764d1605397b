/*
 * Runs startup work from onStart; onHandleIntent is empty. First it writes a default for the login
 * switch and saves it. Then it asynchronously fetches the server switch list and copies selected
 * server keys into local switch keys. Separately, a background thread makes sure the TTS offline
 * files exist. It wipes the TTS directory when any required file is unreadable, then copies each
 * unreadable file from assets. assets is set in onStart before the thread that reads it starts.
 */
package com.mivaro.health.ui.initial;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.running.startrun.service.TtsConfig;
import com.mivaro.health.utils.FileUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.io.IOException;

public class InitialService extends IntentService {

    private String tag = getClass().getSimpleName();

    private AssetManager assets;

    private String ttsPath;

    public InitialService() {
        super("InitialService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        SuningLog.i(this, "start Service");
        // Must be assigned before copyTtsResources, whose thread reads this field.
        assets = getApplicationContext().getAssets();
        initSwitches();
        copyTtsResources();
    }

    public void initSwitches() {
        SuningLog.e("InitialService onStart");
        // Writes and saves "1" before the request, so the key has a value even if the request
        // fails or omits it.
        SwitchManager.getInstance(HealthApplication.getInstance()).putString("snEbuyJoinLogin", "1");
        SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
        SwitchQueryRequest switchRequest = new SwitchQueryRequest();
        switchRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                Log.d(tag, "switchTask onResult isSuccess - " + result.isSuccess());
                // On failure or null data the defaults stay. Otherwise the data is cast to
                // SwitchListBean.
                if (result.isSuccess() && result.getData() != null) {
                    SwitchListBean listBean = (SwitchListBean) result.getData();
                    if (listBean.getSwitchs() != null) {
                        // Each key is tested independently. If the list repeats a key, the later
                        // entry overwrites the earlier one.
                        for (SwitchBean bean : listBean.getSwitchs()) {
                            if ("snEbuyJoinLogin".equals(bean.getKey())) {//开关
                                Log.d(tag, "switchTask onResult snEbuyJoinLogin - " + bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("snEbuyJoinLogin", bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            // Server key names differ from local ones: "pgShareByFriendCircle" is
                            // stored as "isShowWxCircle". Each put is saved at once.
                            if ("pgShareByFriendCircle".equals(bean.getKey())) {//朋友圈
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("isShowWxCircle", bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("pgSpSwitch_Andriod".equals(bean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("pgSpSwitch", bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("eBuySpSwitch_Andriod".equals(bean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("eBuySpSwitch", bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("pgSpQRSwitch_Andriod".equals(bean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("pgSpQRSwitch", bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("eBuySpQRSwitchNew_android".equals(bean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("eBuySpQRSwitch", bean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }

                        }
                    }
                }
            }
        });
        // Only sends the request; the listener above runs when the result arrives.
        switchRequest.execute();
    }

    /**
     * 复制tts离线资源
     */
    public void copyTtsResources() {
        // 从assets复制资源
        new Thread() {
            @Override
            public void run() {
                super.run();

                //所需资源不全时，把目录中的离线资源删除
                String[] needRemoveFiles = new String[]{
                        "bd_etts_text.dat",
                        "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat",
                        "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat"
                };
                // Runs before the copy loop. If one of the three files is missing, the whole
                // directory is cleared and the loop then copies all three again.
                clearTtsOfflineRes(needRemoveFiles, TtsConfig.path);

                ttsPath = FileUtils.getDirPath(InitialService.this, TtsConfig.path);
                for (String fileName : needRemoveFiles) {
                    String destFileName = ttsPath + fileName;
                    File destFile = new File(destFileName);
                    // Only unreadable files are copied. An IOException is printed and the loop
                    // moves on to the next file.
                    if (!destFile.canRead()) {
                        try {
                            FileUtils.copyFromAssets(assets, fileName, ttsPath + "/"
                                    + fileName, false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }.start();

    }


    /**
     * 离线资源目录中缺少任一所需文件时，删除目录中的全部文件
     *
     * @param needRemoveFiles 所需的离线资源文件名
     * @param rootTtsPath     离线资源文件夹路径
     */
    public void clearTtsOfflineRes(String[] needRemoveFiles, String rootTtsPath) {
        // A missing directory means nothing to clear; copying later handles creation through
        // FileUtils.
        File root = new File(rootTtsPath);
        if (!root.exists()) {
            return;
        }

        // Stays false only when every required file is readable.
        boolean canRemove = false;
        //目录中将要存放的文件只要有一个不可读则代表需要删除其他文件
        for (String offlineRes : needRemoveFiles) {
            File resFile = new File(rootTtsPath + "/" + offlineRes);
            if (!resFile.canRead()) {
                canRemove = true;
                break;
            }
        }
        if (!canRemove) {
            return;
        }

        // listFiles returns null for a non-directory or an I/O error, and both cases exit quietly.
        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        Log.d(tag, "clearBaiduTtsOfflineRes size: " + files.length);
        // Deletes every entry in the directory, not just the required files. Results are ignored,
        // and File.delete does not remove non-empty subdirectories.
        for (File file : files) {
            Log.d(tag, "clearBaiduTtsOfflineRes delete: " + file.getName());
            file.delete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuningLog.i(this, "destroy Service");
    }


    /**
     * Intentionally empty; all work is started from onStart instead.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
