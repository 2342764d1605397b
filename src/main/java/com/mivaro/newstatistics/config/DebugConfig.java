package com.mivaro.newstatistics.config;

/**
 * Debug switch of the statistics SDK, set by StatisticManager.setDebugEnabled.
 */
public final class DebugConfig {

    public static boolean debug = false;

    private DebugConfig() {
    }
}
