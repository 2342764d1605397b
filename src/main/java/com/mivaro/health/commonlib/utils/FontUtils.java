package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the app's texts by role. The app ships no font files, so each role maps to a
 * system family: figures in the condensed sans family, texts in the default one.
 */
public class FontUtils {

    private static final Typeface NUMBER = Typeface.create("sans-serif-condensed", Typeface.BOLD);
    private static final Typeface NUMBER_LIGHT = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    /** Large figures: distances, times and counts of a sport. */
    public static Typeface getNumberTypeface(Context context) {
        return NUMBER;
    }

    public static Typeface getSportsNumberTypeface(Context context) {
        return NUMBER;
    }

    public static Typeface getPrimaryNumberTypeface(Context context) {
        return NUMBER;
    }

    public static Typeface getCountTypeface(Context context) {
        return NUMBER;
    }

    public static Typeface getValueTypeface(Context context) {
        return NUMBER;
    }

    /** Smaller figures beside the large ones. */
    public static Typeface getSecondaryNumberTypeface(Context context) {
        return NUMBER_LIGHT;
    }

    public static Typeface getDigitTypeface(Context context) {
        return NUMBER_LIGHT;
    }

    public static Typeface getPickerTypeface(Context context) {
        return NUMBER_LIGHT;
    }

    public static Typeface getTypeface(Context context) {
        return NUMBER_LIGHT;
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getButtonTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
