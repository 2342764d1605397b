package com.mivaro.smarthome.config;

import com.mivaro.health.httplib.HttpConfig;

/**
 * Passport-side URLs of the smart-home screens, read once when this class is first used.
 */
public class SmartHomeUrlsPassport {

    /** Reports the device identifiers (odin, android id, mac, imei) to the risk service. */
    public static String mOdinURL = HttpConfig.host("passport", DebugOrRelease.getDebugOrRelease()) + "odin/query";
}
