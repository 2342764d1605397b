package com.mivaro.newstatistics.tools;

import android.text.TextUtils;

import com.mivaro.newstatistics.net.RequestSender;

/**
 * Session ids: MD5 of the device id and the start time, so each new session gets a new id.
 */
final class SessionUtil {

    private SessionUtil() {
    }

    static String generateSessionId(String deviceId) {
        return RequestSender.md5(deviceId + System.currentTimeMillis());
    }

    static boolean isAppKeyValid(String appKey) {
        return !TextUtils.isEmpty(appKey);
    }
}
