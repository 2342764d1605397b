package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

/**
 * One prompt sound at a time (such as while a device connects): {@link #start} plays it,
 * {@link #stop} ends it.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private MediaPlayer player;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the system notification sound once. */
    public void start(Context context) {
        start(context, Settings.System.DEFAULT_NOTIFICATION_URI);
    }

    /** Plays the sound once, stopping the one playing. */
    public synchronized void start(Context context, Uri sound) {
        stop();
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mediaPlayer.setDataSource(context.getApplicationContext(), sound);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(mp);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player = mediaPlayer;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            DebugLogger.logError(TAG, "cannot play " + sound + ": " + e);
            stop();
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Stops the sound playing, if any. */
    public synchronized void stop() {
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
            mediaPlayer.release();
        }
    }

    private synchronized void release(MediaPlayer mp) {
        if (mp == player) {
            player = null;
        }
        mp.release();
    }
}
