/*
 * Splits a count of seconds into hours, minutes and seconds by integer division by 3600 and 60.
 * getTime builds a clock string, mm:ss below one hour and hh:mm:ss from 3600 on, padding each part
 * to at least two digits. getHour, getMin and getSecond return the same parts as numbers.
 */
package com.mivaro.smarthome.utils;

public class TimeUtils {

    /**
     * 获取显示时间 秒 转时分秒
     *
     * @param time
     * @return
     */
    public static String getTime(int time) {
        // Below 60 the minutes are always "00", so 5 gives "00:05" and 42 gives "00:42".
        if (time < 10) {
            return "00:0" + time;
        } else if (time < 60) {
            return "00:" + time;
        } else if (time < 3600) {
            // For example 75 gives min 1 and second 15, printed as "01:15"; 754 gives "12:34".
            int min = time / 60;

            int second = time - (min * 60);

            if (min < 10) {

                if (second < 10) {
                    return "0" + min + ":0" + second;
                } else {
                    return "0" + min + ":" + second;
                }
            } else {

                if (second < 10) {
                    return min + ":0" + second;
                } else {
                    return min + ":" + second;
                }
            }
        } else {
            // 3725 gives hour 1, min 125 / 60 = 2 and second 5, so "01:02:05"; hours are not
            // capped, and 36000 gives "10:00:00".
            int hour = time / 3600;

            int min = (time - (hour * 3600)) / 60;

            int second = (time - (hour * 3600)) - (min * 60);

            if (hour < 10) {

                if (min < 10) {
                    if (second < 10) {
                        return "0" + hour + ":0" + min + ":0" + second;
                    } else {
                        return "0" + hour + ":0" + min + ":" + second;
                    }
                } else {

                    if (second < 10) {
                        return "0" + hour + ":" + min + ":0" + second;
                    } else {
                        return "0" + hour + ":" + min + ":" + second;
                    }
                }

            } else {

                if (min < 10) {
                    if (second < 10) {
                        return hour + ":0" + min + ":0" + second;
                    } else {
                        return hour + ":0" + min + ":" + second;
                    }
                } else {

                    if (second < 10) {
                        return hour + ":" + min + ":0" + second;
                    } else {
                        return hour + ":" + min + ":" + second;
                    }
                }
            }
        }
    }

    /**
     * 小时
     *
     * @param time 时间
     * @return
     */
    public static int getHour(int time) {
        return time / 3600;
    }

    /**
     * 分钟
     *
     * @param time 时间
     * @return 分钟数
     */
    public static int getMin(int time) {

        int hour = time / 3600;

        // Minutes left after whole hours, 0 to 59 for non-negative input: 3725 gives 2.
        return (time - (hour * 3600)) / 60;
    }

    /**
     * 秒
     *
     * @param time
     * @return
     */
    public static int getSecond(int time) {
        int hour = time / 3600;

        int secondsAfterHours = time - (hour * 3600);

        // Removing whole minutes from the remainder leaves the seconds, the same as time % 60 for
        // non-negative input: 3725 gives 125 - 120 = 5.
        return secondsAfterHours - (secondsAfterHours / 60) * 60;
    }
}
