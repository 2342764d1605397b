/*
 * Stand-in for the maker's voice-controller SDK: events of a started VoiceEngine, on the main
 * thread. The stand-in takes text only, so it sends commands and errors, no listening events.
 */
package com.mivaro.voicecontroller.sdk;

import com.mivaro.voicecontroller.command.Command;

public interface VoiceListener {

    void onListeningStart();

    void onListeningStop();

    void onCommand(Command command);

    void onError(int error, String message);

    void onVolumeChanged(int rmsDB);

    void onText(String text, boolean isLast);

    void onSpeechEnd();
}
