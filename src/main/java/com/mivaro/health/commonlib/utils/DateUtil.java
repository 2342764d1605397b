package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.mivaro.health.commonlib.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 类描述：日期相关工具类
 */
@SuppressWarnings("unused")
public class DateUtil {
    /**
     * 转换时间戳为日期字符串
     */
    public static String formatMillis(long oMillis, String oFormat) {
        // The millis are epoch milliseconds, rendered in the default time zone and locale.
        return formatDate(new Date(oMillis), oFormat);
    }

    /**
     * Format specified date to date string with the given format.<br></>
     *
     * @return formatted date string, return empty string instead of null.
     */
    public static String formatDate(Date oDate, String oFormat) {
        // A new SimpleDateFormat is built on every call because instances hold mutable parse
        // state. A null date gives "" rather than null.
        return oDate != null ? new SimpleDateFormat(oFormat).format(oDate) : "";
    }

    /**
     * If the source text does not parse, parseDate yields null and formatDate turns that into "".
     * For example, "2020-01-05" from "yyyy-MM-dd" to "dd/MM" gives "05/01".
     */
    public static String convertDateFormat(String oDate, String oSrcFormat,
                                           String oTargetFormat) {
        Date date = parseDate(oDate, oSrcFormat);
        return formatDate(date, oTargetFormat);
    }

    /**
     * Any failure gives null, including a null string or a bad pattern, because the second catch
     * takes every other Exception.
     */
    public static Date parseDate(String oDate, String oFormat) {
        try {
            return new SimpleDateFormat(oFormat).parse(oDate);
        } catch (ParseException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * <p>
     * Checks if two dates are on the same day ignoring time.
     * </p>
     *
     * @param oDate1 the first date, not altered, not null
     * @param oDate2 the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Date oDate1, Date oDate2) {
        if (oDate1 == null || oDate2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Both calendars use the default time zone, so "same day" means the same local calendar
        // day.
        Calendar Cal1 = Calendar.getInstance();
        Cal1.setTime(oDate1);
        Calendar Cal2 = Calendar.getInstance();
        Cal2.setTime(oDate2);
        return isSameDay(Cal1, Cal2);
    }

    /**
     * <p>
     * Checks if two calendars represent the same day ignoring time.
     * </p>
     *
     * @param oCal1 the first calendar, not altered, not null
     * @param oCal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar oCal1, Calendar oCal2) {
        if (oCal1 == null || oCal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // ERA is compared so that equal year numbers on either side of year 1 do not match. YEAR
        // plus DAY_OF_YEAR pins down one day without checking month and date.
        return (oCal1.get(Calendar.ERA) == oCal2.get(Calendar.ERA) &&
                oCal1.get(Calendar.YEAR) == oCal2.get(Calendar.YEAR) &&
                oCal1.get(Calendar.DAY_OF_YEAR) == oCal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * <p>
     * Checks if two dates are in the same year.
     * </p>
     *
     * @param oDate1 the first date, not altered, not null
     * @param oDate2 the second date, not altered, not null
     * @return true if they represent the same year
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameYear(Date oDate1, Date oDate2) {
        if (oDate1 == null || oDate2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar Cal1 = Calendar.getInstance();
        Cal1.setTime(oDate1);
        Calendar Cal2 = Calendar.getInstance();
        Cal2.setTime(oDate2);
        return isSameYear(Cal1, Cal2);
    }

    /**
     * <p>
     * Checks if two calendars represent the same year.
     * </p>
     *
     * @param oCal1 the first calendar, not altered, not null
     * @param oCal2 the second calendar, not altered, not null
     * @return true if they represent the same year
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameYear(Calendar oCal1, Calendar oCal2) {
        if (oCal1 == null || oCal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // ERA and YEAR only, so 31 Dec and 1 Jan of the next year differ.
        return (oCal1.get(Calendar.ERA) == oCal2.get(Calendar.ERA) &&
                oCal1.get(Calendar.YEAR) == oCal2.get(Calendar.YEAR));
    }

    /**
     * Format specified date to date string with yyyy-MM-dd format.<br></>
     *
     * @param date
     *
     * @return formatted date string, return empty string instead of null.
     */
    public static String formatDateYmd(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatMinutes(int seconds) {
        // Callers pass seconds (PK total times), so 5400 gives "1h30min". Zero and negative input
        // both return "0min".
        if (seconds <= 0) {
            return "0min";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "min";
        } else {
            int hours = (int) (minutes / 60);
            minutes = minutes % 60;
            return hours + "h" + minutes + "min";
        }
    }

    /**
     * 当前时间戳
     *
     * @return
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 通过出生年月获取年龄
     *
     * @param birthday 年月 yyyy-MM-dd格式
     *
     * @return 年龄
     */
    public static int getAgeFromBirthday(String birthday) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(birthday));
            Long time = cal.getTimeInMillis();
            Date date = new Date(time);
            return getAge(date);
        } catch (ParseException e) {
            // An unparseable birthday yields a fixed age of 20 instead of an error.
            return 20;
        }
    }

    /**
     * 通过生日计算年龄(周岁)
     *
     * @param birthDay
     *
     * @return
     */
    public static int getAge(Date birthDay) {
        // A null birthday gives 0. Age is the year difference, minus one if today's month and day are
        // before the birthday's. Born 2000-06-10, checked on 2024-03-01: 24 - 1 = 23.
        int age = 0;
        Calendar cal = Calendar.getInstance();

        Calendar cal2 = Calendar.getInstance();//当前时间
        if (birthDay != null) {
            cal2.setTime(new Date());
            cal.setTime(birthDay);
            age = cal2.get(Calendar.YEAR) - cal.get(Calendar.YEAR);// 得到整数岁
            int month = cal2.get(Calendar.MONTH) * 100 + cal2.get(Calendar.DAY_OF_MONTH);
            if (month < cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH)) {
                age--; // 当前日期在生日之前，年龄减一 即没有过生日
            }
        }
        return age;
    }

    /**
     * 获得年份
     */
    public static int getYear(String date, String oFormat) {
        try {
            Calendar cal = Calendar.getInstance();
            // parseDate returns null on bad input, and setTime(null) throws, so the catch returns
            // 0 for unparseable text.
            cal.setTime(parseDate(date, oFormat));
            return cal.get(Calendar.YEAR);// 得到整数年
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 得到整数月份
     */
    public static int getMonth(String date, String oFormat) {
        try {
            Calendar cal = Calendar.getInstance();
            // A return of 0 means the parse failed, since real months here run from 1 to 12.
            cal.setTime(parseDate(date, oFormat));
            // 系统月份0-11,+1得到自然的月份
            return cal.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 得到一个月的第几天
     */
    public static int getDayOfMonth(String date, String oFormat) {
        try {
            Calendar cal = Calendar.getInstance();
            // A return of 0 means the parse failed, since days of the month start at 1.
            cal.setTime(parseDate(date, oFormat));
            // 得到整数天
            return cal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 将字符串转换成日期格式
     *
     * @param time
     *
     * @return
     */
    public static Date parseDateTime(String time) {
        try {
            // On bad input this falls back to the current time, so callers cannot tell a parse
            // failure from "now".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static Date parseDateOrNull(String date, String format) {
        try {
            // Unlike parseDateTime, a failure returns null rather than the current time.
            return new SimpleDateFormat(format).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将时间戳转换成时间格式
     *
     * @param millis
     *
     * @return
     */
    public static String formatDateTime(long millis) {
        try {
            // Returns "" only if formatting throws.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 将时间转化为时间戳
     *
     * @param time date对应的String
     * @param s    date转化为string的格式
     *
     * @return 时间戳 number
     */
    public static long parseToMillis(String time, String s) {
        SimpleDateFormat sdf;
        Date dt;
        // Empty or unparseable text returns 0. An empty pattern falls back to "yyyy-MM-dd". Only
        // ParseException is caught here.
        long l = 0;
        try {
            if (PhoneUtils.isNotEmpty((CharSequence) time)) {
                sdf = new SimpleDateFormat(PhoneUtils.isEmpty(s) ? "yyyy-MM-dd" : s);
                dt = sdf.parse(time);
                l = dt.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }


    /**
     * 判断时间属于白天还是黑夜
     *
     * @return
     */
    public static boolean isDaytime(Date date) {
        String hourText = new SimpleDateFormat("HH", Locale.getDefault()).format(date);
        // Hours 06 through 17 count as day, so 17:59 is day and 18:00 is night.
        int hour = Integer.valueOf(hourText);
        return hour >= 6 && hour <= 17;
    }

    /**
     * seconds to minutes and seconds(m'ss'')
     *
     * @param seconds
     *
     * @return
     */
    public static String formatMinuteSecond(int seconds) {
        // Seconds are not zero-padded, so 125 gives 2'5''.
        int minute = seconds / 60;
        int second = seconds % 60;
        return minute + "'" + second + "''";
    }

    public static String formatMmSs(long time) {
        // The input is in seconds. Minutes are not folded into hours: 125 gives "02:05" and 3725
        // gives "62:05".
        long minute = time / 60;
        long second = time % 60;
        StringBuilder value = new StringBuilder(5);
        value.append(NumberFormatUtil.formatWithPattern("00", minute))
                .append(":")
                .append(NumberFormatUtil.formatWithPattern("00", second));
        return value.toString();
    }

    public static String formatHourMinute(int time) {
        // Seconds are dropped and hours are not wrapped at 24, so 3725 gives "01:02" and 90000
        // gives "25:00".
        int hour = time/3600;
        int minute = (time/60)%60;
        return formatNumber("00", hour) + ":" + formatNumber("00", minute);
    }

    /** Another name of {@link #formatMillis}. */
    public static String format(long millis, String format) {
        return formatMillis(millis, format);
    }

    public static String formatHourMinuteSecond(int time) {
        int hour = time/3600;
        int minute = (time/60)%60;
        int second = time%60;
        // 3725 gives "01:02:05".
        return formatNumber("00", hour) + ":" + formatNumber("00", minute) + ":" + formatNumber("00", second);
    }

    public static String formatNumber(String oFormat, double oNumber) {
        // The pattern follows DecimalFormat rules. "00" pads to two digits, and fractions round
        // half-even.
        DecimalFormat format = new DecimalFormat(oFormat);
        return format.format(oNumber);
    }

    /**
     * 构建运动时长显示的SpannableStringBuilder,数字用timeSize字号,单位用unitSize字号
     * @param context
     * @param durationSeconds
     * @param spanFlags 追加span时使用的flags
     * @return
     */
    public static SpannableStringBuilder buildSportsTimeText(Context context, long durationSeconds, int timeSize, int unitSize, int spanFlags) {
        // Shows at most two units. At one hour or more it shows hours and minutes, with seconds
        // dropped; under an hour it shows minutes and seconds; under a minute, seconds only. 3725
        // gives "1h 2min", with numbers in timeSize and units in unitSize. Zero shows a bare "0"
        // with no unit. A null context returns an empty builder.
        DebugLogger.logDebug("DateUtil", "DateUtil getSportsTime context: " + context + "; second: " + durationSeconds + "; timeSize: " + timeSize + "; unitSize: " + unitSize);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (context == null) {
            return stringBuilder;
        }
        long hour = durationSeconds / 3600;
        long minute = (durationSeconds % 3600) / 60;
        long second = (durationSeconds % 3600) % 60;
        if (hour > 0) {
            // Every append gets a fresh AbsoluteSizeSpan, because setting an already-attached span
            // again moves it instead of copying it.
            stringBuilder.append(String.valueOf(hour), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), spanFlags);
            stringBuilder.append(context.getString(R.string.common_str_hour_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
            stringBuilder.append(" ", new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
            stringBuilder.append(String.valueOf(minute), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), spanFlags);
            stringBuilder.append(context.getString(R.string.common_str_min_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
        } else if (minute > 0) {
            stringBuilder.append(String.valueOf(minute), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), spanFlags);
            stringBuilder.append(context.getString(R.string.common_str_min_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
            stringBuilder.append(" ", new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
            stringBuilder.append(String.valueOf(second), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), spanFlags);
            stringBuilder.append(context.getString(R.string.common_str_second_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
        } else if (second > 0) {
            stringBuilder.append(String.valueOf(second), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), spanFlags);
            stringBuilder.append(context.getString(R.string.common_str_second_unit), new AbsoluteSizeSpan(DensityUtils.sp2px(context, unitSize)), spanFlags);
        } else {
            stringBuilder.append(String.valueOf(0), new AbsoluteSizeSpan(DensityUtils.sp2px(context, timeSize)), spanFlags);
        }
        DebugLogger.logDebug("DateUtil", "DateUtil getSportsTime stringBuilder: " + stringBuilder);
        return stringBuilder;
    }


    public static long floorToMinute(DateTime dt) {
        // Keeps the DateTime's zone: 10:37:45.123 floors to 10:37:00.000.
        return dt.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
    }

    public static long floorToHour(DateTime dt) {
        // 10:37:45.123 floors to 10:00:00.000.
        return dt.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
    }

    /**
     * 把时间向下整到某一刻
     *
     * @param dt       本地时间
     * @param interval 间隔, 单位：毫秒
     *
     * @return
     */
    public static long floorToInterval(DateTime dt, long interval) {
        long hour = floorToHour(dt);
        int minute = dt.getMinuteOfHour();
        // The interval must be at least 60000 ms, or the divisor is 0 and % throws
        // ArithmeticException. It is meant in whole minutes. Example: 10:37 with 900000 (15 min)
        // gives 10:30. minute * 60 * 1000 is at most 3540000, so int math fits.
        minute = minute - minute % (int) (interval / 60000L);
        return hour + minute * 60 * 1000;
    }

    public static int getIntervalIndex(DateTime dt, long interval) {
        // This is the slot index within the hour: 10:37 with a 15-minute interval gives 2. The
        // same divide-by-zero rule applies below one minute.
        return dt.getMinuteOfHour() / (int) (interval / 60000L);
    }

    public static String formatElapsed(StringBuilder recycle, long elapsedSeconds, String pattern) {
        final long hours;
        final long minutes;
        final long seconds;

        // Splits the seconds into h, m and s: 3725 gives 1, 2, 5. The pattern receives them as
        // longs in that order, so "%d:%02d:%02d" gives "1:02:05".
        if (elapsedSeconds >= 3600) {
            hours = elapsedSeconds / 3600;
            elapsedSeconds -= hours * 3600;
        } else {
            hours = 0;
        }

        if (elapsedSeconds >= 60) {
            minutes = elapsedSeconds / 60;
            elapsedSeconds -= minutes * 60;
        } else {
            minutes = 0;
        }

        seconds = elapsedSeconds;

        // The caller's builder is cleared and reused, so its old contents are lost and it ends up
        // holding the result.
        if (recycle == null) {
            recycle = new StringBuilder(8);
        } else {
            recycle.setLength(0);
        }

        final Formatter f = new Formatter(recycle, Locale.getDefault());
        return f.format(pattern, hours, minutes, seconds).toString();
    }

    public static int getDay(String date, String format) {
        return getDayOfMonth(date, format);
    }

    public static int getMyAge(String birthday) {
        return getAgeFromBirthday(birthday);
    }

}
