package com.mivaro.mobile.ebuy.snsdk.statistics;

/**
 * Stand-in for the sdk's statistics registry: keeps the hook the app installs.
 */
public class SNStatistics {

    private static final SNStatistics INSTANCE = new SNStatistics();

    private SNStatisticsInterface statistics;

    private SNStatistics() {
    }

    public static SNStatistics getInstance() {
        return INSTANCE;
    }

    public void setSNStatistics(SNStatisticsInterface statistics) {
        this.statistics = statistics;
    }
}
