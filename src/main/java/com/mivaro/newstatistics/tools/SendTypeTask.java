package com.mivaro.newstatistics.tools;

/**
 * Flushes the cached records after the send type changed (2 = send everything on exit).
 */
final class SendTypeTask implements Runnable {

    private final StatisticManager manager;

    SendTypeTask(StatisticManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sendData();
    }
}
