/*
 * Formats doubles as strings with DecimalFormat patterns, using a new formatter on each call and
 * the default locale's symbols.
 */
package com.mivaro.health.commonlib.utils;

import java.text.DecimalFormat;

@SuppressWarnings("WeakerAccess")
public class NumberFormatUtil {

    public static String formatWithPattern(String oFormat, double oNumber) {

        // DecimalFormat rounds half-even: formatInteger gives "2" for 2.5 and "4" for 3.5, while
        // "0.00" pads 1.5 to "1.50".
        DecimalFormat df = new DecimalFormat(oFormat);
        return df.format(oNumber);
    }

    public static String formatInteger(double oNumber) {
        return formatWithPattern("#", oNumber);
    }

    public static String formatUpToTwoDecimals(double oNumber) {
        return formatWithPattern("#.##", oNumber);
    }

    public static String formatFixedTwoDecimals(double oNumber) {
        return formatWithPattern("0.00", oNumber);
    }

    public static String formatOneDecimal(double oNumber) {
        return formatWithPattern("0.0", oNumber);
    }
}
