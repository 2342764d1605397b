/*
 * Tests whether a float lies within 1e-6 of zero, on either side.
 */
package com.mivaro.health.chartlib.prefs;

public class FloatUtil {
    public static boolean isNearZero(float f) {
        return Math.abs(f) < 1e-06;
    }
}
