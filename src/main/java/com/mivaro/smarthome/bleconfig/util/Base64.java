package com.mivaro.smarthome.bleconfig.util;

/**
 * Base64 without line breaks, as the module sends and expects it.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
