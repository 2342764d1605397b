package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link DateUtil2}, with the members callers use under it.
 */
public class DateUtil extends DateUtil2 {

    public static int getDay(String date, String format) {
        return getDayOfMonth(date, format);
    }

    public static int getMyAge(String birthday) {
        return getAgeFromBirthday(birthday);
    }
}
