package com.mivaro.newstatistics.tools;

/**
 * Sends one play-online record on the manager's executor.
 */
final class PlayOnlineTask implements Runnable {

    private final StatisticManager manager;
    private final String record;

    PlayOnlineTask(StatisticManager manager, String record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        manager.sendPlayOnline(record);
    }
}
