/*
 * Stand-in for the maker's voice-controller SDK: outcome of VoiceEngine.start.
 */
package com.mivaro.voicecontroller.sdk;

public interface StartCallback {

    void onReady();

    void onStartFailed(int error, String tip);
}
