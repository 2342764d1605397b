/*
 * Stand-in for the maker's voice-controller SDK: makes the engine.
 */
package com.mivaro.voicecontroller.sdk;

import android.content.Context;

public class VoiceEngineFactory {

    public VoiceEngine createEngine(Context context) {
        return new VoiceEngine();
    }
}
