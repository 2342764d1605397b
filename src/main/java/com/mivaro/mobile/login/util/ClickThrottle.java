/*
 * Treats a click within 800 ms of the last accepted click as rapid; a rejected click does not move
 * the timestamp.
 */
package com.mivaro.mobile.login.util;

public class ClickThrottle {
    private static long lastClickTime;

    /**
     * 剔除快速频繁点击
     */
    public static boolean isRapidClick() {
        long currTime = System.currentTimeMillis();
        long duration = currTime - lastClickTime;
        if (0 < duration && duration < 800) {
            return true;
        }
        lastClickTime = currTime;
        return false;
    }
}
