/*
 * Plays voice prompts. Each start command goes to one background HandlerThread, which turns a
 * BROADCAST intent's SpeechBean list into sound ids. SpeechSoundManager merges those into one
 * audio file, which MediaPlayer plays under transient audio focus. Messages on that thread run in
 * order: 1 sets up audio focus, 3 handles an intent, and 2 releases the player, deletes the temp
 * voice files and quits the looper. The static initialized flag allows only one set-up at a time
 * across service instances.
 */
package com.mivaro.health.running.startrun.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.bean.SpeechBean;
import com.mivaro.health.running.speech.SpeechSoundManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 语音播报服务
 */
public class SpeakService extends Service {

    private String logTag = "Sports-" + getClass().getSimpleName();

    // 是否已初始化
    private static boolean initialized = false;

    /**
     * Set in onCreate before any start command or onDestroy can post to it.
     */
    private volatile SpeakHandler speakHandler;// 服务工作的handler。
    private volatile Looper looper; // 服务里的loop循环

    // ================= 播放器相关 =================
    private MediaPlayer mediaPlayer = null;

    // ================= 设置音频焦点相关变量 =================
    private AudioManager audioManager = null;

    //焦点改变的处理监听器
    private AudioManager.OnAudioFocusChangeListener focusListener = null;

    /**
     * Runs on the speak thread, so init, intent handling and release never overlap.
     */
    private final class SpeakHandler extends Handler {
        public SpeakHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 消息分发
            switch (msg.what) {

                case 1:
                    DebugLogger.logDebug(logTag, "MSG_INIT");
                    init();
                    break;

                case 3:
                    DebugLogger.logDebug(logTag, "MSG_INTENT");
                    handleIntent((Intent) msg.obj);
                    break;

                case 4:
                    DebugLogger.logDebug(logTag, "MSG_STOP");
                    handleIntent((Intent) msg.obj);
                    break;

                case 2:
                    DebugLogger.logDebug(logTag, "MSG_RELEASE");
                    // Clearing the static flag lets a later instance run init. Looper.quit drops
                    // any messages still queued behind this one.
                    resetInitFlag();
                    releasePlayer();
                    if (Build.VERSION.SDK_INT < 18) {
                        // getLooper() == looper
                        getLooper().quit();
                    } else {
                        looper.quit();
                    }
                    break;

            }
        }
    }

    /**
     * 发送Message
     *
     * @param msgType
     */
    private void postMessage(int msgType) {
        // Message.obtain reuses a pooled message; only what is set, so obj is null.
        Message message = Message.obtain();
        message.what = msgType;
        speakHandler.sendMessage(message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建looper线程
        HandlerThread thread = new HandlerThread("HandlerThread[speak]");
        thread.start();
        // 服务获得looper--和HandlerThread.getLooper() 获得的是同一个对象
        looper = thread.getLooper();
        speakHandler = new SpeakHandler(looper);
        // 初始化音频焦点
        postMessage(1);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // On a sticky restart the intent may be null, and handleIntent ignores null.
        Message message = speakHandler.obtainMessage();
        message.what = 3;
        message.arg1 = startId;
        message.obj = intent;
        speakHandler.sendMessage(message);
        // The base Service returns START_STICKY, so the system may restart the service with a null
        // intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected boolean init() {
        // The flag is static, so init throws if an earlier instance has not yet handled its
        // release message, for example when a new instance is created before the old thread runs
        // message 2.
        if (initialized) {
            throw new RuntimeException("MySynthesizer 类里面 SpeechSynthesizer还未释放，请勿新建一个新类");
        }

        initialized = true;

        // ================= 初始化音频焦点相关变量 ================
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                DebugLogger.logDebug(logTag, "SpeakService init onAudioFocusChange focusChange: " + focusChange);
                // The handler only lowers the player's volume on a transient loss, drops the focus
                // request on a permanent loss, and restores the player's full volume on gain.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    //音频焦点暂时丢失（例如电话铃响）
                    float currentVolume = 1.0f * 0.5f;//播放器的音量变成原来的一半
                    if (mediaPlayer != null)
                        mediaPlayer.setVolume(currentVolume, currentVolume);
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    //放弃音频焦点
                    audioManager.abandonAudioFocus(focusListener);
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    //恢复音量
                    if (mediaPlayer != null)
                        mediaPlayer.setVolume(1.0f, 1.0f);
                }
            }
        };

        return true;
    }

    //申请音频焦点
    private boolean requestAudioFocus() {
        // Returns false before init has run, and playSpeech then skips the prompt.
        if (audioManager == null)
            return false;
        // With may-duck focus, other audio can lower its volume instead of stopping while the
        // prompt plays.
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    //播放合成好的语音
    private void playSpeech(final Uri uri) {
        DebugLogger.logDebug(logTag, "SpeakService playSpeech uri: " + uri);
        if (uri == null) {
            return;
        }
        if (!requestAudioFocus()) {
            return;
        }

        // 播放前要求释放已存在的mp3
        DebugLogger.logDebug(logTag, "SpeakService playSpeech mPlayer: " + mediaPlayer);
        // A new prompt cuts off one still playing. The old player's completion listener no longer
        // runs, so its file is left for deleteTempMp3s on release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 获取file以便播放完成之后，删除
        final File file = new File(uri.getPath());
        DebugLogger.logDebug(logTag, "SpeakService playSpeech file: " + file);
        if (!file.exists()) {
            return;
        }

        // MediaPlayer.create prepares the player synchronously and returns null on failure. In
        // that case the focus just taken is given back.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), uri);
        if (mediaPlayer == null) {
            audioManager.abandonAudioFocus(focusListener);
            return;
        }
        mediaPlayer.start();

        // Callbacks arrive through the Looper of the thread that created the player (the speak
        // thread), so they run between messages rather than alongside handleMessage.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                if (audioManager != null)
                    audioManager.abandonAudioFocus(focusListener);
                // 播放完毕，删除语音合成的文件
                file.delete();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                if (audioManager != null)
                    audioManager.abandonAudioFocus(focusListener);
                // 播放出错，也要删除语音合成的文件
                file.delete();
                return false;
            }
        });
    }

    //释放播放器
    private void releasePlayer() {
        // stop() before release ends any prompt in progress. Leftover voice files, including one
        // from an interrupted prompt, are removed next.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);
        //释放播放器，要删除合成的语音文件
        deleteTempMp3s();
    }

    /**
     * Deletes every file in voiceDir. The path concatenation relies on voiceDir ending with a
     * separator.
     */
    private void deleteTempMp3s() {
        File mp3Dir = new File(AppStoragePaths.voiceDir);
        // list() returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        String[] dirArray = mp3Dir.list();
        if (dirArray != null) {
            for (String str : dirArray) {
                DebugLogger.logDebug(this, "deleteTempMp3 str:" + str);
                File mp3 = new File(AppStoragePaths.voiceDir + str);
                mp3.delete();
            }
        }
    }

    protected void handleIntent(Intent intent) {
        if (null != intent) {
            final String action = intent.getAction();
            // INIT carries no work; sending it only creates the service and its worker thread.
            if ("startrun.service.action.INIT".equals(action)) {
                // 无需处理
            } else if ("startrun.service.action.BROADCAST".equals(action)) {
                final ArrayList<SpeechBean> value = intent.getParcelableArrayListExtra("startrun.service.extra.WORD");
                DebugLogger.logDebug(logTag, "ACTION_BROADCAST value: " + value);
                handleBroadcast(value);
            } else if ("startrun.service.action.SETTINGS".equals(action)) {
                // Voice type defaults to 1 when the extra is absent and is stored on the
                // SpeechSoundManager singleton.
                final int type = intent.getIntExtra("startrun.service.extra.VOICE_TYPE", 1);
                SpeechSoundManager.getInstance(getApplicationContext()).setVoiceType(type);
            }
        }
    }

    private void handleBroadcast(ArrayList<SpeechBean> value) {
        // Null or empty lists play nothing and take no audio focus.
        if (value == null || value.isEmpty()) {
            return;
        }
        // 将需要播放的语音解析为音频列表
        List<Integer> sounds = new ArrayList<>();
        // Sound ids are appended in bean order, and a bean that maps to null adds nothing. For
        // example, beans giving [3,7] and [5] yield [3,7,5].
        for (int i = 0; i < value.size(); i++) {
            SpeechBean speechBean = value.get(i);
            List<Integer> fileList = SpeechSoundManager.getInstance(getApplicationContext()).getSoundFileList(speechBean);
            if (fileList != null)
                sounds.addAll(sounds.size(), fileList);
        }
        DebugLogger.logDebug(this, "handleActionBroadcast sound list:" + sounds.toString());
        // 合成语音
        Uri mp3Uri = SpeechSoundManager.getInstance(getApplicationContext()).mergeSoundFile(sounds);

        // 播放语音
        playSpeech(mp3Uri);
    }


    /**
     * Called by the release message before the player is released, so a later instance can
     * initialise.
     */
    public void resetInitFlag() {
        initialized = false;
    }


    // ================= 释放资源 =================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release runs later on the speak thread, so the log below is written before the player is
        // actually released.
        postMessage(2);
        Log.i(logTag, "释放资源成功");
    }
}
