package com.mivaro.health.database.convert;

import com.mivaro.health.commonlib.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 数据同步用的日期工具. The startOf* methods align a time to the start of one slot of a chart:
 * a day chart has one slot per hour (startOfDay), a week or month chart one per day (startOfWeek)
 * and a year chart one per month (startOfMonth). Formatting and parsing use DateUtil.
 */
public class DateUtils2 {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_PATTERN = DATETIME_PATTERN;
    public static final String DATE_TIME_FORMAT = DATETIME_PATTERN;
    public static final String FORMAT_DATE_TIME = DATETIME_PATTERN;
    public static final String SHORT_DATE_PATTERN = "yyyy-MM";
    public static final String DAY_PATTERN = DATE_PATTERN;
    public static final String DATE_FORMAT = DATE_PATTERN;
    public static final String FORMAT_DATE = DATE_PATTERN;
    public static final String REQUEST_DATE_FORMAT = DATE_PATTERN;

    /** The day before which no local history is kept. */
    private static final String HISTORY_START = "2013-01-01 00:00:00";

    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    public static String format(Date date, String pattern) {
        return DateUtil.formatDate(date, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return DateUtil.formatDate(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return DateUtil.formatMillis(millis, pattern);
    }

    public static String formatTime(long millis) {
        return DateUtil.formatMillis(millis, "yyyy-MM-dd HH:mm");
    }

    /** The date in text; the epoch when text holds none (callers use the result as it is). */
    public static Date parseDate(String text, String pattern) {
        Date date = DateUtil.parseDate(text, pattern);
        return date == null ? new Date(0) : date;
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** Start of the hour holding date. */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Start (00:00) of the day holding date. */
    public static Date startOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfDay(date));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTime();
    }

    /** Start of the first day of the month holding date. */
    public static Date startOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfWeek(date));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static long getTodayStart() {
        return startOfWeek(new Date()).getTime();
    }

    public static long getCurrentMonthStart() {
        return startOfMonth(new Date()).getTime();
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfMonthAt(long millis) {
        return getDaysOfMonth(new Date(millis));
    }

    public static int getHourOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static long getDefaultStartMillis() {
        return parseDate(HISTORY_START, DATETIME_PATTERN).getTime();
    }

    public static long getTwoMonthsAgoMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -2);
        return calendar.getTimeInMillis();
    }

    /** Start of the day days - 1 days before today, so 1 gives today's start. */
    public static long toStartTimeMillis(int days) {
        return getTodayStart() - (days - 1) * DAY_MILLIS;
    }
}
