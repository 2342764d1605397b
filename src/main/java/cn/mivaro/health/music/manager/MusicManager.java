package cn.mivaro.health.music.manager;

import com.mivaro.player.bean.AudioList;

import cn.mivaro.health.music.playback.PlaybackCallback;
import cn.mivaro.health.music.playback.PlaybackController;

/**
 * Turns a card's command text into a list of songs through the voice playback.
 */
public class MusicManager {

    private final PlaybackController playback;

    MusicManager(PlaybackController playback) {
        this.playback = playback;
    }

    public void queryMusicList(String text, final MusicCallback callback) {
        playback.play(text, new PlaybackCallback() {
            @Override
            public void onAudioListReady(String query, AudioList audioList) {
                callback.onQuerySuccess(query, audioList);
            }

            @Override
            public void onError(String query, int error, String message) {
                callback.onQueryFailed(query, error, message);
            }
        });
    }

    public void release() {
        playback.release();
    }
}
