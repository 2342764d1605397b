package com.mivaro.smarthome.utils;

import java.util.Calendar;

/**
 * Another name of the date helpers of {@link FunctionUtils}, with the members callers use.
 */
public class DateUtil extends FunctionUtils {

    public static String format(long time, String pattern) {
        return formatLongDate(time, pattern);
    }

    /** How long from start to end, in milliseconds. */
    public static long getTimeMinus(long end, long start) {
        return end - start;
    }

    /** The age in whole years of someone born on birthday ("yyyy-MM-dd"); 0 when it cannot be read. */
    public static int getMyAge(String birthday) {
        java.util.Date born = birthday == null ? null : parseDate(birthday, "yyyy-MM-dd");
        if (born == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(born);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
