package com.mivaro.health.commonlib.utils;

/**
 * Another name of the time formats of {@link DateUtil2}.
 */
public class TimeUtil extends DateUtil2 {

    /** Seconds as "mm:ss". */
    public static String formatTime(long seconds) {
        return formatMmSs(seconds);
    }
}
