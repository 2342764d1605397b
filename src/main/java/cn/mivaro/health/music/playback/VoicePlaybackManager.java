/*
 * Sends a play request to a voice engine and reports the resulting audio list back through a
 * PlaybackCallback. One process-wide instance creates the engine and starts it with itself as both
 * start callback and listener. play is accepted only after onReady marks the engine connected.
 * Each play stores its text and callback, and later engine commands or errors go to the most
 * recent ones. release shuts the engine down and clears the instance, so the next getInstance
 * builds a fresh engine.
 */
package cn.mivaro.health.music.playback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.mivaro.health.music.audio.AudioInfoConverter;

import com.mivaro.player.bean.AudioList;
import com.mivaro.voicecontroller.command.Command;
import com.mivaro.voicecontroller.command.PlayAudioCommand;
import com.mivaro.voicecontroller.sdk.StartCallback;
import com.mivaro.voicecontroller.sdk.VoiceEngine;
import com.mivaro.voicecontroller.sdk.VoiceEngineFactory;
import com.mivaro.voicecontroller.sdk.VoiceListener;

/**
 * 通过语音识别服务放语音
 */
public class VoicePlaybackManager implements PlaybackController, StartCallback, VoiceListener {
    // 语音识别
    private VoiceEngine voiceClient;

    /**
     * playUrl and callback belong to the latest play call; a newer request replaces both, so the
     * earlier caller gets no result.
     */
    private String playUrl;
    private boolean connected = false;
    private PlaybackCallback callback;

    private Context context;

    // 单实例
    private static volatile VoicePlaybackManager instance;
    private VoicePlaybackManager(Context context) {
        this.context = context;

        // 语音引擎
        voiceClient = new VoiceEngineFactory().createEngine(this.context);
        // Only the start is requested here. connected stays false until onReady, so play calls
        // made before then are dropped.
        voiceClient.start(this, this);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; the context passed
     * on later calls is ignored while an instance exists.
     */
    public static VoicePlaybackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoicePlaybackManager.class) {
                if (instance == null) {
                    instance = new VoicePlaybackManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void play(String audioUrl, PlaybackCallback cb) {
        // An empty or null request is ignored, and so is any request while not connected; in
        // neither case is the callback invoked.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        if (connected) {
            playUrl = audioUrl;
            callback = cb;
            voiceClient.appendText(audioUrl);
        }
    }

    @Override
    public void release() {
        // The engine is released only if it ever connected; either way the reference and the
        // singleton are cleared.
        if (voiceClient != null) {
            if (connected) {
                voiceClient.release();
                connected = false;
            }
            voiceClient = null;
        }
        instance = null;
    }

    @Override
    public void onListeningStart() {

    }

    @Override
    public void onListeningStop() {

    }

    /**
     * 语音引擎启动完成
     */
    @Override
    public void onReady() {
        connected = true;
    }

    /**
     * 语音引擎启动失败
     * @param error   错误码
     * @param tip     错误信息
     */
    @Override
    public void onStartFailed(int error, @Nullable String tip) {
        // After a failed start every play request is ignored, and nothing here retries the start.
        connected = false;
    }

    /**
     * 收到命令
     *
     * @param command 命令对象
     */
    @Override
    public void onCommand(@Nullable Command command) {
        // Only a PlayAudioCommand produces a list, converted by AudioInfoConverter. Any other
        // command, including null, is reported as error code 3 together with the stored playUrl.
        if (command instanceof PlayAudioCommand) {
            PlayAudioCommand playAudioCommand = (PlayAudioCommand) command;
            AudioList audioList = AudioInfoConverter.convert(playAudioCommand.getAudioList());
            if (callback != null) {
                callback.onAudioListReady(playUrl, audioList);
            }
        } else if (callback != null) {
            callback.onError(playUrl, 3, "Invalid command");
        }
    }

    /**
     * 服务调用出错
     * @param error   错误码
     * @param message 错误信息
     */
    @Override
    public void onError(int error, @Nullable String message) {
        if (callback != null) {
            // Engine errors are forwarded with the last playUrl. If play has never stored a
            // callback, the error is dropped.
            callback.onError(playUrl, error, message);
        }
    }

    /**
     * 音量变化监听
     */
    @Override
    public void onVolumeChanged(int rmsDB) {

    }

    /**
     * 语音文本监听
     * @param text     当前的语音文本
     * @param isLast 是否为最后一段文本
     */
    @Override
    public void onText(@NonNull String text, boolean isLast) {

    }

    @Override
    public void onSpeechEnd() {
    }
}
