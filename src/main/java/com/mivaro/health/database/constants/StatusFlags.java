/*
 * Holds shared string flags and labels for zero to four, a history send type of zero, limits of
 * ten and eleven, and int retry and error counters starting at zero.
 */
package com.mivaro.health.database.constants;

public class StatusFlags {
    public static String valueZero = "0", valueOne = "1",
            valueTwo = "2";

    public static int retryCount = 0;

    public static int errorCount = 0;

    public static int modeOne = 1;

    public static int limitTen = 10;

    public static int limitEleven = 11;

    public static int sendTypeHistory = 0;

    public static String labelOne = "1", labelTwo = "2", labelThree = "3", labelFour = "4";

    public static String flagZero = "0", flagTwo = "2", flagThree = "3";

    public static String typeOne = "1", typeTwo = "2", typeThree = "3";
}
