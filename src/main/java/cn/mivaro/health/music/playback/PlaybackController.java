package cn.mivaro.health.music.playback;

/**
 * 播放控制器
 */
public interface PlaybackController {
    /**
     * 播放音频
     * @param audioUrl      请求时传入的内容
     * @param callback      播放回调
     */
    void play(String audioUrl, PlaybackCallback callback);

    /**
     * 释放语音引擎
     */
    void release();
}
