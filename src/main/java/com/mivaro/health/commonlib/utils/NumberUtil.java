package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link NumberFormatUtil}.
 */
public class NumberUtil extends NumberFormatUtil {

    public static String format(String pattern, double number) {
        return formatWithPattern(pattern, number);
    }
}
