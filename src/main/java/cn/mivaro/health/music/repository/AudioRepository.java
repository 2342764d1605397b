package cn.mivaro.health.music.repository;

import cn.mivaro.health.music.manager.MusicManager;

/**
 * The songs of a module page: its command text asked as the music page asks a card's.
 */
public class AudioRepository {

    private final MusicManager musicManager;

    AudioRepository(MusicManager musicManager) {
        this.musicManager = musicManager;
    }

    public void queryDiscoveryModule(String text, QueryCallback callback) {
        musicManager.queryMusicList(text, callback);
    }
}
