/*
 * Formats and shifts times as 17-digit yyyyMMddHHmmssSSS strings in the device's default time
 * zone, creating a new SimpleDateFormat on each call.
 */
package com.mivaro.sastatistics.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {

    public static String getCurrentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return simpleDateFormat.format(calendar.getTimeInMillis()).toString();
    }

    public static String formatShiftedTime(long now, long serverTime, long whatTime) {
        // Example: now 1000, serverTime 400 and whatTime 5000 give 5600 ms, so whatTime is moved
        // by the gap between the two clocks.
        long result = now + whatTime - serverTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return simpleDateFormat.format(result).toString();
    }

    public static String shiftParsedTime(long then, long now, String timeString) {
        try {
            // Passes then and now as now and serverTime, so the result is then + parsed - now;
            // text that fails to parse is returned unchanged.
            Date date = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(timeString);
            return formatShiftedTime(then, now, date.getTime());
        } catch (Exception e) {
            Logger.warn("StatisticsUtils", e.getMessage(), e);
            return timeString;
        }
    }
}
