package com.mivaro.smarthome.bleconfig.util;

/**
 * 字节数组转十六进制字符串
 */
public class HexStringConverter {

    /**
     * Upper-case hex, two digits per byte; null gives "".
     */
    public static String convertToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }
}
