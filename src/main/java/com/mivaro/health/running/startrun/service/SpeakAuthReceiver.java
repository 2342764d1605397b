/*
 * Requests speech synthesis authorization once per install. It runs on a connectivity change or
 * login-success broadcast, only while the stored "has_tts_auth" flag is false and a connected
 * network exists. It then configures the SpeechSynthesizer singleton and runs mixed online/offline
 * auth on a new thread. Success saves the flag, so later broadcasts return at the first check.
 * Failure only logs, so the next qualifying broadcast tries again.
 */
package com.mivaro.health.running.startrun.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.mivaro.health.commonlib.utils.ConfigPrefs;

public class SpeakAuthReceiver extends BroadcastReceiver {


    protected SpeechSynthesizer synthesizer;
    private String tag = SpeakAuthReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {

        //如果已经获取了TTS授权则不需要再请求授权
        boolean hasTtsAuth = ConfigPrefs.getBoolean(context.getApplicationContext(), "has_tts_auth", false);
        Log.d(tag, "onReceive: hasTtsAuth: " + hasTtsAuth);
        // Checked before the action, so once authorized, every broadcast exits without touching
        // the network service.
        if (hasTtsAuth) {
            return;
        }

        String action = intent.getAction();
        // 网络状态发生改变或者登录成功时才进行授权
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || "com.mivaro.health.login.success".equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection, so nothing is attempted until a later
            // broadcast.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // The singleton is configured on the broadcast thread before the worker starts, so
                // auth runs with context, id and keys already set.
                synthesizer = SpeechSynthesizer.getInstance();
                synthesizer.setContext(context.getApplicationContext());
                synthesizer.setAppId("YOUR_APP_ID");
                synthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
                // onReceive runs on the main thread, so the possibly blocking auth call is moved
                // onto its own thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        AuthInfo authInfo = synthesizer.auth(TtsMode.MIX); // 离在线融合鉴权
                        if (!authInfo.isSuccess()) {
                            // 鉴权失败
                            String error = authInfo.getTtsError().getDetailMessage();
                            Log.d(tag, "鉴权失败 =" + error);
                        } else {

                            // 鉴权成功，记录已授权
                            ConfigPrefs.saveBoolean(context.getApplicationContext(), "has_tts_auth", true);
                            Log.d(tag, "验证通过，离线正式授权文件存在。");
                        }
                    }
                }.start();
            }

        }

    }
}
