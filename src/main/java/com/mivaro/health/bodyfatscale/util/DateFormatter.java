/*
 * Turns epoch milliseconds or a Date into display strings. Each call builds its own formatter, in
 * the default time zone for the SimpleDateFormat methods. formatDate leaves out the year for dates
 * in the current year, with the check done by DateUtil.isSameYear.
 */
package com.mivaro.health.bodyfatscale.util;

import com.mivaro.health.commonlib.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatDateTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    public static String formatMonthDay(long time) {
        // "M/d" has no zero padding, unlike the two-digit MM and dd in formatDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }
    public static String formatDate(Date date) {
        // Dates in the current year show only the month and day; other years add a four-digit
        // year.
        if (DateUtil.isSameYear(new Date(), date)) {
            return DateUtil.formatDate(date, "MM月dd日");
        }
        return DateUtil.formatDate(date, "yyyy年MM月dd日");
    }
    public static String formatTime(Date date) {
        return DateUtil.formatDate(date, "HH:mm");
    }
}
