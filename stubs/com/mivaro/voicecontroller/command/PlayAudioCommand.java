/*
 * Stand-in for the maker's voice-controller SDK: the answer "play these audios".
 */
package com.mivaro.voicecontroller.command;

import com.mivaro.voicecontroller.bean.audio.AudioInfo;
import com.mivaro.voicecontroller.bean.audio.AudioInfoList;

public class PlayAudioCommand extends Command {

    private final AudioInfoList<? extends AudioInfo> audioList;

    public PlayAudioCommand(AudioInfoList<? extends AudioInfo> audioList) {
        this.audioList = audioList;
    }

    public AudioInfoList<? extends AudioInfo> getAudioList() {
        return audioList;
    }
}
