package com.mivaro.newstatistics.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 (sent by sendData when no upload URL is known) moves the pending records back into the
 * persistent send queue.
 */
final class MainHandler extends Handler {

    private final StatisticManager manager;

    MainHandler(StatisticManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            StatisticManager.cachePendingData(manager);
        }
    }
}
