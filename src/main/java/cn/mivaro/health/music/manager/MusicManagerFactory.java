package cn.mivaro.health.music.manager;

import android.content.Context;

import cn.mivaro.health.music.playback.VoicePlaybackManager;

/**
 * Gives the music page its MusicManager, on the voice playback.
 */
public class MusicManagerFactory {

    public static MusicManager getMusicManager(Context context) {
        return new MusicManager(VoicePlaybackManager.getInstance(context));
    }
}
