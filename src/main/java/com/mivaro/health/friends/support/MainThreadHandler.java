/*
 * Gives out one Handler bound to the main looper. It is created on the first call and kept in a
 * static field for later calls.
 */
package com.mivaro.health.friends.support;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程handler
 */

public class MainThreadHandler {

    private static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
