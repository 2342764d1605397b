package com.mivaro.smarthome.commonlib;

/**
 * State of the app that several smart-home screens share.
 */
public class AppInfo {
    /** Whether the phone was online at the last check. */
    public static boolean hasNet;
}
