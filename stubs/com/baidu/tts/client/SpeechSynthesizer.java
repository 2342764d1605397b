// Stand-in for the Baidu TTS SDK: client.SpeechSynthesizer. Only the licence check is called; like any licence
// server stand-in it always refuses, so the app keeps playing its recorded clips.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.auth.AuthInfo;

public class SpeechSynthesizer {
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();
    private Context context;
    private String appId;
    private String apiKey;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new TtsError("auth refused: no licence server (appId " + appId + ", mode " + mode + ")"));
    }
}
