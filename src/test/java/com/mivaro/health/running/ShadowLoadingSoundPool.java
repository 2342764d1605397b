package com.mivaro.health.running;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Sound pool whose clips loaded from assets report "loaded" on the main looper, as the platform's does once it has
 * decoded them (Robolectric's own pool only does so when a test asks).
 */
@Implements(SoundPool.class)
public class ShadowLoadingSoundPool extends ShadowSoundPool {

    @RealObject
    private SoundPool pool;
    private SoundPool.OnLoadCompleteListener loadListener;
    private int nextId = 1000;

    @Override
    @Implementation
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        super.setOnLoadCompleteListener(listener);
        loadListener = listener;
    }

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        final int id = nextId++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onLoadComplete(pool, id, 0);
                }
            }
        });
        return id;
    }
}
