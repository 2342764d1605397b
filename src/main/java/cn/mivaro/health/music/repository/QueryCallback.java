package cn.mivaro.health.music.repository;

import android.support.annotation.Nullable;

import com.mivaro.player.bean.AudioList;

import cn.mivaro.health.music.manager.MusicCallback;

/**
 * Result of AudioRepository.queryDiscoveryModule; serial is the text that was asked. It is the
 * music manager's callback under the module page's names.
 */
public abstract class QueryCallback implements MusicCallback {

    public abstract void onSuccess(String serial, AudioList audioList);

    public abstract void onFailure(String serial, int type, @Nullable String message);

    @Override
    public void onQuerySuccess(String query, AudioList audioList) {
        onSuccess(query, audioList);
    }

    @Override
    public void onQueryFailed(String query, int errorCode, @Nullable String errorMsg) {
        onFailure(query, errorCode, errorMsg);
    }
}
