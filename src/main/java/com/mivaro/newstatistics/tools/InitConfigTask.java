package com.mivaro.newstatistics.tools;

/**
 * Fetches the server configuration (upload intervals and log URLs) off the main thread.
 */
final class InitConfigTask implements Runnable {

    private final StatisticManager manager;

    InitConfigTask(StatisticManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getBaseUrl();
    }
}
