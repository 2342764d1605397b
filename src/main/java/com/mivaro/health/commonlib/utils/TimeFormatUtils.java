package com.mivaro.health.commonlib.utils;

/**
 * Another name of the time formats of {@link DateUtil2}.
 */
public class TimeFormatUtils extends DateUtil2 {

    /** Seconds as "hh:mm:ss". */
    public static String formatDuration(int seconds) {
        return formatHourMinuteSecond(seconds);
    }
}
