package com.mivaro.newstatistics.tools;

import java.util.TimerTask;

/**
 * Runs every second: sends the types whose interval divides the tick count, then counts the tick.
 */
final class UploadTimerTask extends TimerTask {

    private final StatisticManager manager;

    UploadTimerTask(StatisticManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sendData();
        manager.tickCount++;
    }
}
