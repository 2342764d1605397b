package com.mivaro.smarthome.utils;

/**
 * Texts the server may send to replace built-in ones.
 */
public class TextInfoUtil {
    /** Tips shown when Wi-Fi set-up fails; empty for the built-in tips. */
    public static String wifiErrorText = "";

    private TextInfoUtil() {
    }
}
