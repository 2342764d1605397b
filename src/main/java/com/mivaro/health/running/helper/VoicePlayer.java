/*
 * Plays a spoken start countdown of four asset clips through a SoundPool: index 0 is the start
 * clip and 1–3 are numbers. init reads the voice settings and loads only clip 3. Each play(n) then
 * loads clip n - 1, so calling play with 3, 2, 1, 0 loads each clip just before it is needed. The
 * load listener reports readiness after the first load. It also plays a clip that was requested
 * before it finished loading. release detaches the listener and frees the pool.
 */
package com.mivaro.health.running.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;

import java.io.IOException;

/**
 * <p>ClassName: VoicePlayer</p>
 * <p>Description: 跑步启动语音</p>
 */

public class VoicePlayer {

    public static  final String TAG = "e";

    private SoundPool soundPool;
    /**
     * Holds the sample id returned by SoundPool.load for each clip index, or 0 if that clip has
     * not been loaded.
     */
    private int[] soundIds = new int[4];
    /**
     * This counts loads not yet completed. Loads run from index 3 down, so after k completions it
     * equals 4 - k, which is the index of the clip that just finished. The listener relies on that
     * match.
     */
    private int pendingLoads = soundIds.length;
    /**
     * The arrays are ordered start, 1, 2, 3 to match the clip indices. setSportMode only replaces
     * the female set.
     */
    private String femaleFiles[] = {"start.mp3","num_1.mp3","num_2.mp3","num_3.mp3",};
    private String maleFiles[] = {"start.mp3","num_1.mp3","num_2.mp3","num_3.mp3",};
    private int currentSoundId = -1;
    private AudioManager audioManager = null;
    private Context context;
    private boolean voiceEnabled;
    private int voiceType;

    /**
     * 设置不同运动模式的默认语音
     */
    public void setSportMode(int sportMode){
        // Only the start clip changes, and it is loaded when play(1) runs, so this must be called
        // before that.
        if(sportMode == 101){
            femaleFiles = new String[]{"start_pk.mp3","num_1.mp3","num_2.mp3","num_3.mp3",};
        }else if(sportMode == 4){
            femaleFiles = new String[]{"start_cycling.mp3","num_1.mp3","num_2.mp3","num_3.mp3",};
        }else if(sportMode == 5){
            femaleFiles = new String[]{"start_hiking.mp3","num_1.mp3","num_2.mp3","num_3.mp3",};
        }
    }

    public void init(Context context, final ReleaseCallback callback) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences sharedPreferences = context.getSharedPreferences("sportsVoiceSetting", 0);
        voiceEnabled = sharedPreferences.getBoolean("voiceSwitch", true);
        voiceType = sharedPreferences.getInt("voiceType", 0);
        // When voice is off and a callback is given, no pool is built and onReady fires at once.
        // play then returns early because voiceEnabled is false.
        if (voiceEnabled || callback == null) {

            // 调用soundPool构建方法
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            soundPool = new SoundPool.Builder().
                    setMaxStreams(10).
                    setAudioAttributes(aa)
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Completion callbacks share pendingLoads and currentSoundId with play, so
                    // they lock on the same instance.
                    synchronized(VoicePlayer.this){
                        pendingLoads--;
                        Log.d(TAG, "onLoadComplete: loadedSound: " + pendingLoads + " mCurrentSoundID:" + currentSoundId);
                        // This is true only after the first completion, which is clip 3, so
                        // onReady fires once.
                        if(pendingLoads == (soundIds.length -1) && callback != null){
                            callback.onReady();
                        }
                        // If play(n) ran before clip n finished loading, currentSoundId is n. When
                        // that load completes, pendingLoads becomes n and the clip is played here.
                        if(pendingLoads == currentSoundId && soundPool != null){
                            soundPool.play(soundIds[currentSoundId], 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                    }
                }
            });
            // Only the first clip of the countdown is loaded up front. The rest are loaded by
            // play.
            loadSound(soundIds.length -1);
        }else {
            callback.onReady();
        }
    }

    /**
     * This requires a successful init with voice enabled and soundID from 0 to 3.
     */
    public void play(final int soundID) {
        if(!voiceEnabled){
            return;
        }
        DebugLogger.logDebug(TAG, "play soundID:" + soundID + " soundIDs[soundID]:" + soundIds[soundID]);
        soundPool.play(soundIds[soundID], 1.0F, 1.0F, 1, 0, 1.0F);
        currentSoundId = soundID;
        // Clip 0 is the last in the chain, so playing it loads nothing further.
        if(soundID > 0){
            loadSound(soundID - 1);
        }
    }

    private void loadSound(final int soundID) {
        try {
            AssetFileDescriptor afd;
            if(voiceType == 1){
                afd = context.getAssets().openFd("voice/male/" + maleFiles[soundID]);
            }else {
                afd = context.getAssets().openFd("voice/female/" + femaleFiles[soundID]);
            }
            // load returns a sample id immediately, and loading finishes later through the
            // listener.
            soundIds[soundID] = soundPool.load(afd, 1);
            afd.close();
            Log.d(TAG, "mSoundPool.load " + soundID);
        } catch(IOException e) {
            e.printStackTrace();
            Log.e(TAG, "mSoundPool.load error", e);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        Log.d(TAG, "releaseSoundPool");
        if (soundPool != null) {
            // The listener is removed before release so no completion runs against a released
            // pool.
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
        if (audioManager != null) {
            audioManager = null;
        }
    }

    /**
     * Requests transient focus that lets other audio duck. It returns false if init was not called
     * or release already ran.
     */
    public boolean requestFocus() {
        return audioManager != null && audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return audioManager != null && audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * onReady is called once, when the first clip has loaded, or at once when voice is turned off.
     */
    public interface ReleaseCallback{
        public void onReady();
    }

}
