/*
 * Turns a birth date string in yyyy-MM-dd form into an age in whole years, returned as a string.
 * It rejects unparseable or future dates with IllegalArgumentException, and it reports any age
 * below one as one.
 */
package com.mivaro.health.database.convert;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.database.config.SportHealthConfig;

import java.util.Calendar;
import java.util.Date;

public class UserInfoUtil {
    private static final String TAG = SportHealthConfig.prefix+"UserInfoUtil";

    /**
     * 计算年龄，不足一岁按一岁计
     */
    public static String calculateAge(String dateStr) throws IllegalArgumentException {
        // parseDateOrNull yields null on a bad string, which is turned into an exception below
        // together with the future-date case.
        Date borthDay = DateUtil.parseDateOrNull(dateStr, "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        if (borthDay == null || cal.getTime().before(borthDay)) {
            throw new IllegalArgumentException(
                    "日期不合法");
        }

        int yearNow = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, but it is only compared with the birth month, so the
        // offset does not matter.
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused for the birth date only after today's fields have been read
        // out.
        cal.setTime(borthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtracts a year if this year's birthday has not been reached yet; e.g. a year
        // difference of 10 with the current month before the birth month gives 9, and the same
        // month but an earlier day also gives 9.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        // A birth earlier in the current year, or today, gives 0 and is reported as 1.
        if(age<=0)
            age=1;
        return String.valueOf(age);
    }

}
