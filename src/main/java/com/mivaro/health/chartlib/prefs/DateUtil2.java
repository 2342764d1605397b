/*
 * Computes and formats the date ranges a chart steps through for four view types: 0 day, 1 week, 2
 * month and 3 year. It also holds parse helpers and a span-styled duration formatter. Every range
 * is a two-element String array with the start at [0] and the end at [1]. Ranges are written as
 * yyyy/MM/dd/HH for type 0, yyyy/MM for type 3 and yyyy/MM/dd otherwise, and getPeriodDate and
 * isNextTimeLegal parse them back with the same mapping. The public dispatchers switch on the type
 * and call private builders, which offset a Calendar from a given date or from the current time
 * and format through formatDate. No state is shared between calls: each builds its own Calendar
 * and SimpleDateFormat in the default time zone and locale.
 */
package com.mivaro.health.chartlib.prefs;

import android.content.Context;
import android.text.TextUtils;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.mivaro.health.chartlib.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日期工具类
 */

public class DateUtil2 {
    /**
     * Log tag passed to every DebugLogger call in this class.
     */
    private static final String TAG = "b";

    /**
     * Private, so the class is used only through its static methods.
     */
    private DateUtil2() {
    }

    /**
     * @param pattern 日期格式如：yyyy-MM-dd
     */
    public static String formatMillis(long millis, String pattern) {
        // Treats millis as epoch milliseconds; the resulting text reflects the default time zone.
        Date date = new Date(millis);
        return formatDate(date, pattern);
    }

    /**
     * @param date    日期类型
     * @param pattern 日期格式如：yyyy-MM-dd
     */
    public static String formatDate(Date date, String pattern) {
        // A null date yields an empty string instead of an exception, which is how a failed parse
        // in convertDateFormat ends.
        String result = "";
        if (null != date) {
            // A fresh formatter per call means no SimpleDateFormat instance, which keeps mutable
            // state, is shared between callers or threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            result = format.format(date);
        }
        return result;
    }

    public static String convertDateFormat(String date, String currentPattern, String targetPattern) {
        // parseDate returns null for unparseable input, so a failed conversion gives "", e.g. text
        // "abc" with pattern yyyy-MM-dd.
        Date currentDate = parseDate(date, currentPattern);
        return formatDate(currentDate, targetPattern);
    }

    public static Date parseDate(String date, String pattern) {
        Date result = null;
        try {
            // Any exception, whether from building the formatter with a bad pattern or from
            // parsing, is swallowed and turned into null, so callers must null-check the result.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.parse(date);
        } catch (ParseException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * 解析日期时带有异常日志输出
     *
     * @param date    日期字符串
     * @param pattern 解析的格式
     */
    public static Date parseDateLogged(String date, String pattern) {
        Date result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Behaves like parseDate except that failures print a stack trace; the result is still
            // null, and getPeriodDate passes that null on as is.
            result = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将指定时间按指定的格式转换成毫秒数
     *
     * @param date    指定字符串时间
     * @param pattern 指定时间的格式
     */
    public static long parseTimeMillis(String date, String pattern) {
        // 0 is the result both for empty date text and for text that fails to parse.
        long ms = 0L;
        Date result;
        try {
            if (!TextUtils.isEmpty(date)) {
                // A null or empty pattern falls back to yyyy-MM-dd; only ParseException is caught,
                // so an invalid non-empty pattern still throws IllegalArgumentException from the
                // constructor.
                if (TextUtils.isEmpty(pattern)) {
                    pattern = "yyyy-MM-dd";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                result = sdf.parse(date);
                return result.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 获取选择的时间段
     */
    public static String[] getCurrentPeriod(int timeType) {
        // Returns the period containing the current time for types 0 to 3; any other type leaves
        // the result null.
        String[] result = null;
        switch (timeType) {
            case 0://天
                result = getTodayRange();
                break;
            case 1://周
                result = getThisWeekRange();
                break;
            case 2://月
                result = getThisMonthRange();
                break;
            case 3://年
                result = getThisYearRange();
                break;
        }
        return result;
    }

    /**
     * 按照选择的时间类型和当前显示的时间段的开始时间，返回上一个同等时间段
     */
    public static String[] getPreviousPeriod(int timeType, Date currentVisibleStartDate) {
        // Each range ends just before currentVisibleStartDate and reaches back one unit of the
        // type: a day of hours, a week of days, a month of days or a year of months; unknown types
        // give null.
        String[] result = null;
        switch (timeType) {
            case 0://天
                result = getHourlyPeriodBefore(currentVisibleStartDate, 1);
                break;
            case 1://周
                result = getDailyPeriodBefore(currentVisibleStartDate, 1);
                break;
            case 2://月
                result = getDailyPeriodBeforeMonths(currentVisibleStartDate, 1);
                break;
            case 3://年
                result = getMonthlyPeriodBefore(currentVisibleStartDate, 1);
                break;
        }
        return result;
    }

    /**
     * 按照选择的时间类型和数量，返回当前时间之前的同数量的时间段
     */
    public static String[] getRecentPeriodRanges(int timeType, Date currentVisibleStartDate) {
        // Uses the same builders as getPreviousPeriod with larger counts: 7 days of hours, 4
        // weeks, 2 months or 3 years, all ending just before currentVisibleStartDate.
        String[] result = null;
        switch (timeType) {
            case 0://天
                result = getHourlyPeriodBefore(currentVisibleStartDate, 7);
                break;
            case 1://周
                result = getDailyPeriodBefore(currentVisibleStartDate, 4);
                break;
            case 2://月
                result = getDailyPeriodBeforeMonths(currentVisibleStartDate, 2);
                break;
            case 3://年
                result = getMonthlyPeriodBefore(currentVisibleStartDate, 3);
                break;
        }
        return result;
    }

    /**
     * 根据当前页的起始时间，返回按小时的负偏移的日期（时间到小时）数组
     * String[0]表示偏移的起始日期，String[1]表示偏移的结束日期
     */
    private static String[] getHourlyPeriodBefore(Date date, int siblings) {
        // The end is one hour before date and the start is siblings whole days before it, both
        // truncated to the hour by the pattern; e.g. siblings 7 and a date at hour 10 give a start
        // at hour 10 seven days back and an end at hour 09 of date's day.
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.HOUR_OF_DAY, -1);

        String[] result = new String[2];
        result[1] = formatDate(beforeCalendar.getTime(), "yyyy/MM/dd/HH");

        beforeCalendar.clear();
        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.DAY_OF_MONTH, siblings * -1);
        result[0] = formatDate(beforeCalendar.getTime(), "yyyy/MM/dd/HH");

        return result;
    }

    /**
     * 根据当前页的起始时间，返回按天的负偏移的日期（时间到天）数组
     * String[0]表示偏移的起始日期，String[1]表示偏移的结束日期
     */
    private static String[] getDailyPeriodBefore(Date date, int siblings) {
        // The end is the day before date and the start is 7 × siblings days back, so siblings 4
        // spans 28 inclusive days ending on that previous day.
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.DAY_OF_MONTH, -1);//负偏移一天

        String[] result = new String[2];
        result[1] = formatDate(beforeCalendar.getTime(), "yyyy/MM/dd");

        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.DAY_OF_MONTH, siblings * -7);
        result[0] = formatDate(beforeCalendar.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 根据当前页的起始时间，返回按天的负偏移的日期（时间到天）数组
     * String[0]表示偏移的起始日期，String[1]表示偏移的结束日期
     */
    private static String[] getDailyPeriodBeforeMonths(Date date, int siblings) {
        // The start moves back siblings calendar months, so the span follows month lengths; e.g.
        // siblings 2 from the 1st of a month covers exactly the two previous whole months.
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.DAY_OF_MONTH, -1);

        String[] result = new String[2];
        result[1] = formatDate(beforeCalendar.getTime(), "yyyy/MM/dd");

        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.MONTH, -siblings);
        result[0] = formatDate(beforeCalendar.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 根据当前页的起始时间，返回按月的负偏移的日期（时间到月）数组
     * String[0]表示偏移的起始日期，String[1]表示偏移的结束日期
     */
    private static String[] getMonthlyPeriodBefore(Date date, int siblings) {
        // The end is the month before date's month and the start goes back 12 × siblings months;
        // e.g. siblings 3 gives 36 months ending at the previous month.
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.MONTH, -1);

        String[] result = new String[2];
        result[1] = formatDate(beforeCalendar.getTime(), "yyyy/MM");

        beforeCalendar.setTime(date);
        beforeCalendar.add(Calendar.MONTH, siblings * -12);
        result[0] = formatDate(beforeCalendar.getTime(), "yyyy/MM");

        return result;
    }

    /**
     * 计算时间选择控件中，选定的时间戳到最新的数据时间之间的时间范围
     */
    public static String[] getForwardPeriod(int timeType, Date date) {
        // Each range starts at date and runs forward one unit: to hour 23 of the same day, six
        // days on, one month less a day, or eleven months on; unknown types give null.
        String[] forwardPeriod = null;
        switch (timeType) {
            case 0://天
                forwardPeriod = getHoursUntilEndOfDay(date);
                break;
            case 1://周
                forwardPeriod = getWeekForward(date);
                break;
            case 2://月
                forwardPeriod = getMonthForward(date);
                break;
            case 3://年
                forwardPeriod = getYearForward(date);
                break;
        }
        return forwardPeriod;
    }

    /**
     * 计算时间选择控件中，选定的时间戳到最新的数据时间之间的时间范围，时间段按照小时为单位
     */
    private static String[] getHoursUntilEndOfDay(Date date) {
        // Only the hour is set to 23, because the yyyy/MM/dd/HH pattern shows nothing finer; e.g.
        // a date at hour 08 gives [that day 08, that day 23].
        String[] result = new String[2];

        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        temp.set(Calendar.HOUR_OF_DAY, 23);

        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd/HH");

        temp.clear();
        temp.setTime(date);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd/HH");

        return result;
    }

    /**
     * 获取与选定的时间同周的周一和周日的日期数组
     */
    private static String[] getWeekForward(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        // The range is date through date + 6, seven days inclusive, whatever weekday date falls
        // on.
        temp.add(Calendar.DATE, 6);
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd");

        temp.setTime(date);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 获取从选定的时间起到一个月后前一天的日期数组
     */
    private static String[] getMonthForward(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        // Adding a month and then subtracting a day gives the day before the same date next month.
        // The 10th maps to the 9th of the next month, the 1st to the last day of its own month,
        // and the 31st before a 30-day month clamps to the 30th and then becomes the 29th.
        temp.add(Calendar.MONTH, 1);
        temp.add(Calendar.DAY_OF_MONTH, -1);

        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd");

        temp.setTime(date);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 获取与选定的时间同年的最新一个月的数据日期数组（[当前需要展示的数据时间， 当前需要展示的数据时间+11]）
     */
    private static String[] getYearForward(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        // Eleven months on keeps 12 months inclusive in yyyy/MM, rolling into the next year
        // whenever date's month is after January.
        temp.add(Calendar.MONTH, 11);
        result[1] = formatDate(temp.getTime(), "yyyy/MM");

        temp.setTime(date);
        result[0] = formatDate(temp.getTime(), "yyyy/MM");

        return result;
    }

    /**
     * 计算时间选择控件中，从最早的数据到选定的时间戳的时间范围
     */
    public static String[] getTrailingPeriod(int timeType, Date date) {
        // Mirrors getForwardPeriod: each range ends at date and reaches back to hour 0 of its day,
        // six days back, the 1st of its month, or eleven months back; unknown types give null.
        String[] trailingPeriod = null;
        switch (timeType) {
            case 0://天
                trailingPeriod = getHoursOfDay(date);
                break;
            case 1://周
                trailingPeriod = getLastWeek(date);
                break;
            case 2://月
                trailingPeriod = getMonthToDate(date);
                break;
            case 3://年
                trailingPeriod = getLastYear(date);
                break;
        }
        return trailingPeriod;
    }

    /**
     * 从当天0点到选定的时间戳之间的时间段数组
     */
    private static String[] getHoursOfDay(Date date) {
        String[] result = new String[2];

        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd/HH");

        temp.clear();
        temp.setTime(date);
        // Setting hour 0 is enough because the pattern drops minutes and seconds.
        temp.set(Calendar.HOUR_OF_DAY, 0);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd/HH");

        return result;
    }

    /**
     * 获取选定的时间戳日期前6天到选定日期的日期数组
     */
    private static String[] getLastWeek(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd");

        temp.setTime(date);
        temp.add(Calendar.DATE, -6);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 获取选定时间日的月一号到选定时间戳的日期数组
     */
    private static String[] getMonthToDate(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd");

        temp.setTime(date);
        // getActualMinimum of DAY_OF_MONTH is 1 in the Gregorian calendar, so the start is the 1st
        // of date's month.
        temp.set(Calendar.DAY_OF_MONTH, temp.getActualMinimum(Calendar.DAY_OF_MONTH));
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 获取与选定的时间前11个月的日期数组（[当前需要展示的数据时间， 当前需要展示的数据时间-11]）
     */
    private static String[] getLastYear(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        result[1] = formatDate(temp.getTime(), "yyyy/MM");

        temp.setTime(date);
        // Eleven months back keeps the range at 12 months inclusive, matching getYearForward in
        // the other direction.
        temp.add(Calendar.MONTH, -11);
        result[0] = formatDate(temp.getTime(), "yyyy/MM");

        return result;
    }

    /**
     * 获取选定时间戳之后的下一个时间段
     */
    public static String[] getNextPeriod(int timeType, Date date) {
        // Each range starts one unit after date (next hour, next day or next month) and spans one
        // more period of the type; unknown types give null.
        String[] result = null;
        switch (timeType) {
            case 0://天
                result = getNextHours(date);
                break;
            case 1://周
                result = getNextWeek(date);
                break;
            case 2://月
                result = getNextMonthPeriod(date);
                break;
            case 3://年
                result = getNextYear(date);
                break;
        }
        return result;
    }

    /**
     * 获取date当前时分秒后的一个小时，及明天的相同时间的时间段
     */
    private static String[] getNextHours(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        // The start is one hour after date and the end exactly one day after it; e.g. hour 14
        // gives [same day 15, next day 14].
        temp.add(Calendar.HOUR_OF_DAY, 1);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd/HH");

        temp.clear();
        temp.setTime(date);
        temp.add(Calendar.DATE, 1);
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd/HH");

        return result;
    }

    /**
     * 获取选定日期的下一周的日期数组
     */
    private static String[] getNextWeek(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);//当前日期
        // date + 1 through date + 7 continues directly after a range ending on date, such as the
        // one getLastWeek returns.
        temp.add(Calendar.DATE, 1);
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd");

        temp.setTime(date);
        temp.add(Calendar.DATE, 7);
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd");

        return result;
    }

    /**
     * 根据传入的日期获取日期对应的时间段
     */
    private static String[] getNextMonthPeriod(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        temp.add(Calendar.DATE, 1);
        // 获取开始日期是否为月初
        int dayOfMonth = temp.get(Calendar.DAY_OF_MONTH);
        // The weekday of the start is irrelevant here; only whether the day after date is the 1st
        // matters, which happens exactly when date was the last day of its month.
        result[0] = formatDate(temp.getTime(), "yyyy/MM/dd");

        temp.setTime(date);
        // Without the 1st-of-month case, the end stays at date plus one month, e.g. a date on the
        // 15th gives [16th, 15th of next month].
        temp.add(Calendar.MONTH, 1);
        // 如果开始日期为月初，则结束时间也为下个月的最后一天
        if (dayOfMonth == 1) {
            // When date is the last day of month M, the end becomes the last day of M+1, so the
            // next range is the whole of M+1 rather than ending on a clamped day.
            temp.set(Calendar.DAY_OF_MONTH, temp.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        result[1] = formatDate(temp.getTime(), "yyyy/MM/dd");
        return result;
    }

    /**
     * 根据传入的日期获取年对应的时间段
     */
    private static String[] getNextYear(Date date) {
        String[] result = new String[2];
        Calendar temp = Calendar.getInstance();
        temp.setTime(date);
        // The start is the month after date and the end twelve months after it, a 12-month yyyy/MM
        // range right after one ending at date's month.
        temp.add(Calendar.MONTH, 1);
        result[0] = formatDate(temp.getTime(), "yyyy/MM");

        temp.setTime(date);
        temp.add(Calendar.MONTH, 12);
        result[1] = formatDate(temp.getTime(), "yyyy/MM");

        return result;
    }

    /**
     * 校验要到达的下一个时间段在当前时间类型下，未来是否有可以够到的数据
     */
    public static boolean isNextTimeLegal(int timeType, Date currentVisibleEndDate, Date latestEndDate) {
        Date nextStartDate;
        Date nextEndDate;
        DebugLogger.logDebug(TAG, "isNextTimeLegal timeType: " + timeType + "; currentVisibleEndDate: " + currentVisibleEndDate + "; latestEndDate: " + latestEndDate);
        // 获取到达的下一段时间的开始、结束日期
        String[] nextDateStr = getNextPeriod(timeType, currentVisibleEndDate);
        // timeType must be 0 to 3, because getNextPeriod returns null otherwise and the array is
        // indexed right away.
        DebugLogger.logDebug(TAG, "isNextTimeLegal nextDateStr[0]: " + nextDateStr[0] + "; nextDateStr[1]: " + nextDateStr[1]);
        // Each string is parsed with the pattern that produced it, so both dates are truncated to
        // that unit; e.g. for type 0 an end at 14:30 yields a next start of 15:00 and a next end
        // at 14:00 the following day.
        if (timeType == 0) {
            nextStartDate = DateUtil2.parseDateLogged(nextDateStr[0], "yyyy/MM/dd/HH");
            nextEndDate = DateUtil2.parseDateLogged(nextDateStr[1], "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            nextStartDate = DateUtil2.parseDateLogged(nextDateStr[0], "yyyy/MM");
            nextEndDate = DateUtil2.parseDateLogged(nextDateStr[1], "yyyy/MM");
        } else {
            nextStartDate = DateUtil2.parseDateLogged(nextDateStr[0], "yyyy/MM/dd");
            nextEndDate = DateUtil2.parseDateLogged(nextDateStr[1], "yyyy/MM/dd");
        }
        // Both bounds must be at or before latestEndDate, compared in milliseconds; since every
        // builder puts the end after the start, the end check alone decides the result.
        if (nextStartDate.getTime() <= latestEndDate.getTime() && nextEndDate.getTime() <= latestEndDate.getTime()) {
            // 要到达的下一个时间段的开始、结束时间都在有效的时间内
            return true;
        }
        return false;
    }

    /**
     * 获取当前的时间段数组
     */
    private static String[] getTodayRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH");
        String[] result = new String[2];
        // Both bounds fall on today, at hour 00 and hour 23 once the pattern truncates them.
        result[0] = sdf.format(getTodayStart());
        result[1] = sdf.format(getTodayEnd());
        return result;
    }

    /**
     * 获取当前日期所在周的日期数组
     */
    private static String[] getThisWeekRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String[] result = new String[2];
        // Monday through Sunday of the current week, from getWeekStart and getWeekEnd.
        result[0] = sdf.format(getWeekStart());
        result[1] = sdf.format(getWeekEnd());
        return result;
    }

    /**
     * 获取当前日期所在月的日期数组
     */
    private static String[] getThisMonthRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String[] result = new String[2];
        // First through last day of the current month.
        result[0] = sdf.format(getMonthStart());
        result[1] = sdf.format(getMonthEnd());
        return result;
    }


    /**
     * 获取当前日期所在年的日期数组
     */
    private static String[] getThisYearRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
        String[] result = new String[2];
        // Formatted as yyyy/MM, so the range reads January through December of the current year.
        result[0] = sdf.format(getYearStart());
        result[1] = sdf.format(getYearEnd());
        return result;
    }

    /**
     * 获取今天的0点时间
     */
    private static Date getTodayStart() {
        // A new GregorianCalendar starts at the current instant in the default zone; every field
        // below the day is zeroed, giving today's midnight.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);//时
        calendar.set(Calendar.MINUTE, 0);//分
        calendar.set(Calendar.SECOND, 0);//秒
        calendar.set(Calendar.MILLISECOND, 0);//毫秒
        Date todayStart = calendar.getTime();
        return todayStart;
    }

    /**
     * 获取今天的结束时间
     */
    private static Date getTodayEnd() {
        GregorianCalendar calendar = new GregorianCalendar();
        // Hour, minute and second are set to their maximum; the millisecond keeps its value from
        // the current instant.
        calendar.set(Calendar.HOUR_OF_DAY, 23);//时
        calendar.set(Calendar.MINUTE, 59);//分
        calendar.set(Calendar.SECOND, 59);//秒
        Date todayEnd = calendar.getTime();
        return todayEnd;
    }

    /**
     * 获取本周周一的0点时间，周日算作上一周的最后一天
     */
    private static Date getWeekStart() {
        Date datetime = new Date();
        if (datetime == null) {
            return null;
        }
        Calendar cd = Calendar.getInstance();
        cd.setTime(datetime);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and turning Sunday into 8 makes 2 -
        // day_week step back to the Monday before it; e.g. Wednesday 4 moves −2 days and Sunday 8
        // moves −6.
        int day_week = cd.get(Calendar.DAY_OF_WEEK);
        if (day_week == 1) {
            day_week += 7;
        }
        cd.add(Calendar.DATE, 2 - day_week);
        return getStartOfDay(cd.getTime());
    }

    /**
     * 获取当前日期的周的结束日期
     */
    private static Date getWeekEnd() {
        Calendar cd = Calendar.getInstance();
        // The Sunday of the week that starts at getWeekStart, pushed to 23:59:59.999.
        cd.setTime(getWeekStart());
        cd.add(Calendar.DATE, 6);
        return getEndOfDay(cd.getTime());
    }

    /**
     * 获取当前日期所在月的第一天
     */
    private static Date getMonthStart() {
        Calendar cd = Calendar.getInstance();
        // Calendar months are 0-based, hence the minus 1; the time fields keep the current time
        // until getStartOfDay resets them.
        cd.set(getCurrentYear(), getCurrentMonth() - 1, 1);//设置当前月为当前日期所在月
        return getStartOfDay(cd.getTime());
    }

    /**
     * 获取当前日期所在月的最后一天
     */
    private static Date getMonthEnd() {
        Calendar cd = Calendar.getInstance();
        // Setting day 1 first makes getActualMaximum read the length of the current month, e.g. 29
        // for a leap-year February, before the day is moved to it.
        cd.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int max = cd.getActualMaximum(Calendar.DAY_OF_MONTH);
        cd.set(getCurrentYear(), getCurrentMonth() - 1, max);
        return getEndOfDay(cd.getTime());
    }

    /**
     * 返回今年第一天
     */
    private static Date getYearStart() {
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.YEAR, getCurrentYear());
        cd.set(Calendar.MONTH, Calendar.JANUARY);//设置当前月为一月
        cd.set(Calendar.DATE, 1);//设置为1号

        return getStartOfDay(cd.getTime());
    }

    /**
     * 返回今年最后一天
     */
    private static Date getYearEnd() {
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.YEAR, getCurrentYear());
        cd.set(Calendar.MONTH, Calendar.DECEMBER);//设置当前月为12月
        // December always has 31 days, so a fixed day 31 is the last day of the year.
        cd.set(Calendar.DATE, 31);//设置为31号
        return getEndOfDay(cd.getTime());
    }

    /**
     * @param date 当天日期
     * @return 当天开始的日期
     * 返回 时|分|秒全部为0
     */
    private static Date getStartOfDay(Date date) {
        Calendar cd = Calendar.getInstance();
        // A null date leaves the calendar at the current time, so null means today.
        if (date != null) {
            cd.setTime(date);
        }
        // Setting year, month and day back with 00:00:00, and the millisecond to 0, gives local
        // midnight of that day.
        cd.set(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cd.set(Calendar.MILLISECOND, 0);
        Calendar startDate = cd;
        return new Date(startDate.getTimeInMillis());
    }

    /**
     * @param date 当天日期
     * @return 当天最后一秒的日期
     * 返回 时|分|秒|毫秒 全部到达最大值
     */
    public static Date getEndOfDay(Date date) {
        Calendar cd = Calendar.getInstance();
        // As in getStartOfDay, null means today; the result is the last millisecond of the day.
        if (date != null) {
            cd.setTime(date);
        }
        cd.set(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        cd.set(Calendar.MILLISECOND, 999);
        Calendar endDate = cd;
        return new Date(endDate.getTimeInMillis());
    }

    /**
     * 获取当前年份
     */
    private static Integer getCurrentYear() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     */
    private static int getCurrentMonth() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        // Calendar months are 0-based, so +1 returns 1 to 12; callers subtract 1 again before
        // Calendar.set.
        return gc.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取从偏移后的起始时间到当前时间段结束的日期数组
     */
    public static String[] getRecentPeriod(int timeType) {
        // Offsets are counted in each helper's own unit: −7 days, −21 days (three weeks before
        // this Monday), −2 months and −2 years. Each range ends at the end of the current day,
        // week, month or year.
        String[] result = null;
        switch (timeType) {
            case 0://天
                result = getRecentDays(-7);
                break;
            case 1://周
                result = getRecentWeeks(-21);
                break;
            case 2://月
                result = getRecentMonths(-2);
                break;
            case 3://年
                result = getRecentYears(-2);
                break;
        }
        return result;
    }

    /**
     * 获取从daysOffset天前的0点到今天结束的日期数组
     */
    private static String[] getRecentDays(int daysOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH");
        String[] result = new String[2];
        // With −7 the start is midnight seven days ago, so together with today the range covers 8
        // calendar days.
        result[0] = sdf.format(getDayStartOffset(daysOffset));
        result[1] = sdf.format(getTodayEnd());
        return result;
    }

    /**
     * 获取从偏移后的周一到本周结束的时间范围
     */
    private static String[] getRecentWeeks(int weeks) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String[] result = new String[2];
        // getWeekStartOffset adds its argument in days, so −21 gives the Monday three weeks back
        // and the range spans 4 weeks up to this Sunday.
        result[0] = sdf.format(getWeekStartOffset(weeks));
        result[1] = sdf.format(getWeekEnd());
        return result;
    }

    /**
     * 获取从偏移后的月初到本月结束的时间范围
     */
    private static String[] getRecentMonths(int months) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String[] result = new String[2];
        // With −2 the range runs from the 1st of the month two months back to the end of this
        // month, 3 months in all.
        result[0] = sdf.format(getMonthStartOffset(months));
        result[1] = sdf.format(getMonthEnd());
        return result;
    }

    /**
     * 获取从偏移后的年初到今年结束的时间范围
     */
    private static String[] getRecentYears(int years) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
        String[] result = new String[2];
        // With −2 the range runs from January two years back through December of this year, 3
        // years in all.
        result[0] = sdf.format(getYearStartOffset(years));
        result[1] = sdf.format(getYearEnd());
        return result;
    }

    /**
     * 获取当前时间前daysOffset天的0点时间
     *
     * @param daysOffset 小于0的数
     */
    private static Date getDayStartOffset(int daysOffset) {
        GregorianCalendar calendar = new GregorianCalendar();
        // The day shift comes before the time fields are zeroed, so the result is midnight of the
        // shifted day.
        calendar.add(Calendar.DATE, daysOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);//时
        calendar.set(Calendar.MINUTE, 0);//分
        calendar.set(Calendar.SECOND, 0);//秒
        calendar.set(Calendar.MILLISECOND, 0);//毫秒

        Date todayStart = calendar.getTime();
        return todayStart;
    }

    /**
     * 获取本周周一按weekOffset天偏移后的0点时间
     */
    private static Date getWeekStartOffset(int weekOffset) {
        Date datetime = new Date();
        if (datetime == null) {
            return null;
        }
        Calendar cd = Calendar.getInstance();
        cd.setTime(datetime);
        int day_week = cd.get(Calendar.DAY_OF_WEEK);
        if (day_week == 1) {
            day_week += 7;
        }
        // Applies the same Sunday-as-8 shift as getWeekStart, with weekOffset added as extra days;
        // e.g. on a Wednesday with −21 the move is 2 − 4 − 21 = −23 days.
        cd.add(Calendar.DATE, 2 - day_week + weekOffset);
        return getStartOfDay(cd.getTime());
    }

    /**
     * 返回按monthOffset偏移后的月一号日期
     */
    private static Date getMonthStartOffset(int monthOffset) {
        Calendar cd = Calendar.getInstance();
        // The month argument may go negative, and the lenient default Calendar rolls it into the
        // previous year; e.g. current month index 0 with −2 gives November of the year before.
        cd.set(getCurrentYear(), getCurrentMonth() - 1 + monthOffset, 1);
        return getStartOfDay(cd.getTime());
    }

    /**
     * 返回当前日期之前第yearOffset年一月一号日期
     */
    private static Date getYearStartOffset(int yearOffset) {
        Calendar cd = Calendar.getInstance();
        // Only the year is offset; month and day are then set to January 1st and getStartOfDay
        // clears the time.
        cd.set(Calendar.YEAR, getCurrentYear() + yearOffset);
        cd.set(Calendar.MONTH, Calendar.JANUARY);//设置当前月为一月
        cd.set(Calendar.DATE, 1);//设置为1号

        return getStartOfDay(cd.getTime());
    }

    /**
     * 根据不同的时间种类返回 timeTimeStr对应日期
     */
    public static Date getPeriodDate(int timeType, String timeStr) {
        // The patterns mirror those that produced the strings: hour level for 0, month level for 3
        // and day level for anything else; unparseable text returns null.
        Date date = null;
        if (timeType == 0) {
            date = parseDateLogged(timeStr, "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            date = parseDateLogged(timeStr, "yyyy/MM");
        } else {
            date = parseDateLogged(timeStr, "yyyy/MM/dd");
        }
        return date;
    }

    /**
     * 获取点击的选择类型
     */
    public static int getSelectedTimeType(Context context, String str) {
        DebugLogger.logDebug(TAG, "DateUtil getSelectedTimeType context: " + context + "; timeStr: " + str);
        int timeType = 0;
        // A null context or null or empty text falls back to 0, as does text matching none of the
        // four resource strings.
        if (context == null || str == null || str.isEmpty()) {
            return timeType;
        }
        // The checks are independent ifs rather than an else chain, so if two resource strings
        // were equal the later match would win.
        if (context.getResources().getString(R.string.chartlib_day_time_str).equals(str)) {
            timeType = 0;
        }
        if (context.getResources().getString(R.string.chartlib_week_time_str).equals(str)) {
            timeType = 1;
        }
        if (context.getResources().getString(R.string.chartlib_month_time_str).equals(str)) {
            timeType = 2;
        }
        if (context.getResources().getString(R.string.chartlib_year_time_str).equals(str)) {
            timeType = 3;
        }
        DebugLogger.logDebug(TAG, "DateUtil getSelectedTimeType after deal, timeType: " + timeType);
        return timeType;
    }

    /**
     * 将秒数转分钟
     *
     * @param totalSeconds 总秒数
     */
    public static int getMinutesFromSeconds(long totalSeconds) {
        DebugLogger.logDebug(TAG, "DateUtil formatSecondsTime totalSeconds: " + totalSeconds);
        // Zero or negative seconds give 0; otherwise whole minutes are truncated, e.g. 119 gives
        // 1.
        if (totalSeconds <= 0) {
            return 0;
        }
        long minutes = totalSeconds / 60;
        return (int) minutes;
    }

    /**
     * 获取运动时间
     */
    public static SpannableStringBuilder getSportsTime(Context context, long second, int timeSize, int unit, int flags) {
        DebugLogger.logDebug(TAG, "DateUtil getSportsTime context: " + context + "; second: " + second + "; timeSize: " + timeSize + "; unitSize: " + unit);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (context == null) {
            return stringBuilder;
        }
        //hour
        long minPartTime = second % 3600L;
        // Hours take the full quotient, while minutes and seconds come from the remainder below an
        // hour; e.g. 3725 gives 1 hour with 125 s left, which is 2 minutes and 5 seconds.
        long hourPart = second / 3600L;
        long minutesPart = minPartTime / 60L;
        long secondsPart = minPartTime % 60L;

        // At least one hour shows hours and minutes and drops seconds, so 3725 renders as 1, hour
        // unit, space, 2, minute unit.
        if (hourPart > 0) {
            // Numbers get the timeSize span and unit strings the unit span, both given in sp and
            // converted with DensityUtils.sp2px; flags is passed to every append.
            stringBuilder.append(String.valueOf(hourPart), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), flags);
            stringBuilder.append(context.getString(R.string.chartlib_str_hour_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);
            stringBuilder.append(" ", new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);
            stringBuilder.append(String.valueOf(minutesPart), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), flags);
            stringBuilder.append(context.getString(R.string.chartlib_str_min_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);
        } else {
            // Under an hour shows minutes and seconds, e.g. 125 as 2 minutes 5 seconds; under a
            // minute shows seconds only.
            if (minutesPart > 0) {
                stringBuilder.append(String.valueOf(minutesPart), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), flags);
                stringBuilder.append(context.getString(R.string.chartlib_str_min_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);
                stringBuilder.append(" ", new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);
                stringBuilder.append(String.valueOf(secondsPart), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), flags);
                stringBuilder.append(context.getString(R.string.chartlib_str_second_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);

            } else {
                if (secondsPart > 0) {
                    stringBuilder.append(String.valueOf(secondsPart), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), flags);
                    stringBuilder.append(context.getString(R.string.chartlib_str_second_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unit)), flags);
                } else {
                    // Zero ends here as a bare 0 with no unit, and so does negative input, whose
                    // remainders are negative too.
                    stringBuilder.append("0", new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), flags);
                }
            }
        }
        DebugLogger.logDebug(TAG, "DateUtil getSportsTime stringBuilder: " + stringBuilder);
        return stringBuilder;
    }

    /**
     * 获取开始日期与结束日期之间的日期（或月份）集合，集合中每组数据代表一周（或一月或一年）的日期范围
     *
     * @param startDate     开始日期
     * @param endDate       结束日期
     * @param chartTimeType 控件显示数据的类型（周、月、年）
     */
    public static List<String[]> getPeriodBeginEndDateList(Date startDate, Date endDate, int chartTimeType) {
        // Splits startDate..endDate into chunks of 7 days (type 1), 30 days (type 2) or 12 months
        // (type 3), cut backwards from endDate and returned earliest first; other types give an
        // empty list.
        DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList startDate: " + startDate + "; endDate: " + endDate + "; timeType: " + chartTimeType);
        List<String[]> dateList = new ArrayList<>();
        // Held as a double so that nbrNow / nbrOfDays below is a floating division that Math.ceil
        // can round up.
        double nbrOfDays = 0;
        String pattern = "yyyy/MM/dd";
        int dayOffset = 0;
        if (chartTimeType == 1) {
            nbrOfDays = 7;
            dayOffset = 6;
            pattern = "yyyy/MM/dd";
        } else if (chartTimeType == 2) {
            nbrOfDays = 30;
            dayOffset = 29;
            pattern = "yyyy/MM/dd";
        } else if (chartTimeType == 3) {
            nbrOfDays = 12;
            dayOffset = 11;
            pattern = "yyyy/MM";
        } else {
            return dateList;
        }
        int nbrNow = 0;

        String startDateStr = "";
        String endDateStr = "";
        // Counts are inclusive: months for type 3, days otherwise.
        if (chartTimeType == 3) {
            nbrNow = getMonthsBetween(startDate, endDate);
        } else {
            nbrNow = getDaysBetween(startDate, endDate);
        }
        DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList periodCount: " + nbrNow);
        int nbrOfPeriods = (int) Math.ceil(nbrNow / nbrOfDays);
        DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList count: " + nbrOfPeriods);
        // A span that fits in one chunk is returned as a single [startDate, endDate] pair with no
        // alignment.
        if (nbrNow <= nbrOfDays) {
            startDateStr = formatDate(startDate, pattern);
            endDateStr = formatDate(endDate, pattern);
            String[] date = new String[]{startDateStr, endDateStr};
            dateList.add(date);
            return dateList;
        }

        Calendar temp = null;
        temp = Calendar.getInstance();

        for (int i = 0; i < nbrOfPeriods; i++) {
            String[] date = new String[2];
            // Chunk i ends i × n units before endDate and starts (i + 1) × n − 1 units before it,
            // where n is the chunk size; for weeks, i = 1 gives endDate−13 to endDate−7.
            int startBase = (int) ((i + 1) * nbrOfDays - 1);
            int endBase = (int) (i * nbrOfDays);
            DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList i: " + i + "; startBase: " + startBase + "; endBase: " + endBase);
            // temp is reset to endDate for both bounds, so each offset is measured from endDate
            // and not from the previous chunk.
            temp.setTime(endDate);
            if (chartTimeType == 1 || chartTimeType == 2) {
                temp.add(Calendar.DATE, -endBase);//前endBase天
            } else if (chartTimeType == 3) {
                temp.add(Calendar.MONTH, -endBase);//前endBase月
            }

            endDateStr = formatDate(temp.getTime(), pattern);
            DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList endDateStr: " + endDateStr);

            temp.setTime(endDate);
            if (chartTimeType == 1 || chartTimeType == 2) {
                temp.add(Calendar.DATE, -startBase);//前startBase天
            } else if (chartTimeType == 3) {
                temp.add(Calendar.MONTH, -startBase);//前startBase月
            }

            startDateStr = formatDate(temp.getTime(), pattern);
            DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList startDateStr: " + startDateStr);
            // Only the last, earliest chunk is checked; when its start precedes startDate (time of
            // day included), it is rebuilt forward from startDate. E.g. a 20-day span of weeks
            // makes 3 chunks, and the third, endDate−20 to endDate−14, becomes startDate
            // (endDate−19) to endDate−13.
            if (i == (nbrOfPeriods - 1) && temp.getTime().getTime() < startDate.getTime()) {// 最后一段早于startDate时，改为从startDate开始计算
                DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList if is true ...");
                temp.setTime(startDate);
                startDateStr = formatDate(temp.getTime(), pattern);

                if (chartTimeType == 1) {
                    temp.add(Calendar.DATE, dayOffset);
                } else if (chartTimeType == 2) {
                    // For months, a startDate on the 1st ends at that month's last day; otherwise
                    // 29 days are added, keeping a 30-day chunk.
                    if (temp.get(Calendar.DAY_OF_MONTH) == 1) {
                        temp.set(Calendar.DAY_OF_MONTH, temp.getActualMaximum(Calendar.DAY_OF_MONTH));
                    } else {
                        temp.add(Calendar.DATE, dayOffset);
                    }
                } else if (chartTimeType == 3) {
                    temp.add(Calendar.MONTH, dayOffset);
                }

                endDateStr = formatDate(temp.getTime(), pattern);
                DebugLogger.logDebug(TAG, "getPeriodBeginEndDateList if is true; deal date again, startDate: " + startDateStr + "; endDate: " + endDateStr);
            }

            date[0] = startDateStr;// 存放取计算后的日期
            date[1] = endDateStr;// 存放取计算后的日期
            dateList.add(date);
        }
        // Chunks were built newest first, so reversing puts the earliest first.
        Collections.reverse(dateList);
        return dateList;
    }

    /**
     * 获取两个日期相差的天数（包含首尾两天）
     */
    public static int getDaysBetween(Date date1, Date date2) {
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);

            long time1 = c1.getTimeInMillis();

            c1.setTime(date2);
            long time2 = c1.getTimeInMillis();
            // The millisecond difference is divided by 86,400,000 with integer truncation, then 1
            // is added to count both ends; e.g. 36 hours apart gives 1 + 1 = 2, and the same
            // instant gives 1.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            // A day count beyond int range fails parseInt, and that or any other exception, such
            // as from a null date, yields 0.
            return Integer.parseInt(String.valueOf(between_days)) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取两个日期相差的月数（包含首尾两月）
     */
    public static int getMonthsBetween(Date date1, Date date2) {
        int diff = 0;
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);

            // Only the year and month fields count, and the absolute value makes the argument
            // order irrelevant; e.g. November (10) to the next February (1) is |12 + (1 − 10)| =
            // 3, plus 1 gives 4.
            diff = Math.abs((c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH)));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return diff + 1;
    }
}
