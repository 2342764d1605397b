package com.mivaro.mobile.login.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * The mobile-number check of the sign-in, registration and binding screens.
 */
public class PhoneUtils {

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * A 1 followed by ten digits: "13912345678" passes, "23912345678", "1391234567" and an empty
     * or null number fail.
     */
    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && PHONE_PATTERN.matcher(number).matches();
    }
}
