package com.mivaro.health.commonlib.utils;

/**
 * Another name of the time formats of {@link DateUtil}.
 */
public class TimeUtil extends DateUtil {

    /** Seconds as "mm:ss". */
    public static String formatTime(long seconds) {
        return formatMmSs(seconds);
    }
}
