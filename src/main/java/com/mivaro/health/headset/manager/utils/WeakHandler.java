/*
 * A Handler that passes each message to a callback it holds only weakly, so pending messages do
 * not keep the callback alive. Once the callback is collected, incoming messages are dropped.
 */
package com.mivaro.health.headset.manager.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {

    public interface MessageCallback {
        void onMessageReceived(Message msg);
    }

    private volatile boolean active = false;
    private WeakReference<T> listenerRef;

    public WeakHandler(T callback) {
        listenerRef = new WeakReference<>(callback);
    }

    /**
     * Messages are handled on this looper's thread; the one-argument constructor uses the looper
     * of the thread that creates it.
     */
    public WeakHandler(T callback, Looper looper) {
        super(looper);
        listenerRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message message) {
        MessageCallback callback = listenerRef.get();
        if (callback != null) {
            callback.onMessageReceived(message);
        }
    }
}
