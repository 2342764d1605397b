package com.mivaro.smarthome.utils;

public class EncryptAndSignUtils {

    static {
        // The native library loads when the class initializes; if it cannot load, the first use of
        // the class fails and none of the native methods can be called.
        System.loadLibrary("util");
    }

    /**
     * 加密
     * @param obj
     * @param key
     * @return
     */
    public native static String getEncrypt(String obj, String key);

    /**
     * 获取签名
     * @param obj
     * @param key
     * @return
     */
    public native static String getSign(String obj, String key);

    /**
     * 解密
     * @param data
     * @param key
     * @return
     */
    public native static String aes256cfbDecode(String data, String key);
}
