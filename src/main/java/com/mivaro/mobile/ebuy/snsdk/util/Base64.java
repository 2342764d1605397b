package com.mivaro.mobile.ebuy.snsdk.util;

/**
 * Base64 helper of the sdk (standard alphabet, no line breaks), used by SuningSP to store
 * serialised objects as text.
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
