package com.mivaro.health.commonlib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * Checks and tidies phone numbers, names and numeric texts.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern LEGAL_NAME = Pattern.compile("^[\\p{L}·•. ]+$");

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** A whole or decimal number, e.g. "12" or "3.5". */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    /** The digits of the number only: spaces, dashes and brackets removed, "+86" / "0086" dropped. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        return digits.replace("+", "");
    }

    /** As {@link #formatPhone}, and a leading "86" before an 11-digit mobile number dropped too. */
    public static String normalizeMobile(String phone) {
        String digits = formatPhone(phone);
        if (digits != null && digits.length() == 13 && digits.startsWith("861")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** An 11-digit mainland mobile number beginning with 1. */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isMobile(normalizeMobile(phone));
    }

    /** The last count digits of the number (all of them when it is shorter). */
    public static String lastDigits(String phone, int count) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() <= count ? digits : digits.substring(digits.length() - count);
    }

    /** A name of letters (any script) with optional middle dots or spaces, e.g. "张三" or "Anna Li". */
    public static boolean isLegalName(String name) {
        return name != null && LEGAL_NAME.matcher(name.trim()).matches();
    }

    /**
     * The text with the first match of query in the given colour. With ignoreSeparators, spaces and
     * dashes in the text are skipped while matching, so "138 0013" matches "1380013".
     */
    public static SpannableString highlightMatch(int color, String text, String query, boolean ignoreSeparators) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return result;
        }
        StringBuilder plain = new StringBuilder();
        int[] positions = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (ignoreSeparators && (c == ' ' || c == '-')) {
                continue;
            }
            positions[plain.length()] = i;
            plain.append(c);
        }
        int start = plain.indexOf(query);
        if (start >= 0) {
            int end = positions[start + query.length() - 1] + 1;
            result.setSpan(new ForegroundColorSpan(color), positions[start], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
