package com.mivaro.smarthome.suningopen.network;

/**
 * 请求头公共参数
 */
public class RequestHeadUtils {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
