package com.mivaro.player.bean;

import com.mivaro.player.constant.LoopMode;

/**
 * Kind of an audio item: music (from the music service, with artist and album) or any other
 * audio. The player screen offers the loop modes of the list's kind.
 */
public enum AudioType {
    TYPE_MUSIC(LoopMode.LIST, LoopMode.RANDOM, LoopMode.SINGLE, LoopMode.SEQUENTIAL),
    TYPE_NONE(LoopMode.SEQUENTIAL);

    private final LoopMode[] supportedLoopModes;

    AudioType(LoopMode... supportedLoopModes) {
        this.supportedLoopModes = supportedLoopModes;
    }

    public LoopMode[] getSupportedLoopModes() {
        return supportedLoopModes;
    }
}
