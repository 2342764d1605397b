package cn.mivaro.health.music.playback;

import android.support.annotation.Nullable;

import com.mivaro.player.bean.AudioList;

/**
 * Results of play. playUrl echoes the request content so callers can match a result to its
 * request.
 */
public interface PlaybackCallback {
    /**
     * 列表准备就绪
     * @param playUrl  请求时传入的内容
     * @param audioList 音频列表
     */
    void onAudioListReady(String playUrl, AudioList audioList);

    /**
     * 服务调用出错
     * @param playUrl   请求时传入的内容
     * @param error     错误码
     * @param message   错误信息
     */
    void onError(String playUrl, int error, @Nullable String message);
}
