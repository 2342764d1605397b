package com.mivaro.smarthome.config;

/**
 * The smart-home side's environment: one of SmartHomeConfig.Env's values, set at start by the
 * application from its own environment (PREXG counts as PRE here).
 */
public class DebugOrRelease {

    private static String debugOrRelease = SmartHomeConfig.Env.SIT;

    private DebugOrRelease() {
    }

    public static void setDebugOrRelease(String env) {
        debugOrRelease = env;
    }

    public static String getDebugOrRelease() {
        return debugOrRelease;
    }
}
