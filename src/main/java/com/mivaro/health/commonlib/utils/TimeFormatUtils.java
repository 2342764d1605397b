package com.mivaro.health.commonlib.utils;

/**
 * Another name of the time formats of {@link DateUtil}.
 */
public class TimeFormatUtils extends DateUtil {

    /** Seconds as "hh:mm:ss". */
    public static String formatDuration(int seconds) {
        return formatHourMinuteSecond(seconds);
    }
}
