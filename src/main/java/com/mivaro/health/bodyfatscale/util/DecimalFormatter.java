/*
 * Formats a number with the given DecimalFormat pattern, using a new formatter on each call.
 */
package com.mivaro.health.bodyfatscale.util;

import java.text.DecimalFormat;

public class DecimalFormatter {
    public static String formatDecimal(String pattern, double number) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(number);
    }
}
