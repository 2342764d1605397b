package cn.mivaro.health.music.manager;

import android.support.annotation.Nullable;

import com.mivaro.player.bean.AudioList;

/**
 * Result of MusicManager.queryMusicList; query is the text that was asked.
 */
public interface MusicCallback {

    void onQuerySuccess(String query, AudioList audioList);

    void onQueryFailed(String query, int errorCode, @Nullable String errorMsg);
}
