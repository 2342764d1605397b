package cn.mivaro.health.music.repository;

import android.content.Context;

import cn.mivaro.health.music.manager.MusicManagerFactory;

/**
 * Gives a module page its AudioRepository.
 */
public class AudioRepositories {

    public static AudioRepository create(Context context) {
        return new AudioRepository(MusicManagerFactory.getMusicManager(context));
    }
}
