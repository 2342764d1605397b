/*
 * Validates a password and returns a Chinese message for the first rule it breaks, or an empty
 * string when it passes. checkPassword runs its checks in order: empty or shorter than 6
 * characters, one repeated character, a single ascending or descending run, purely digits, letters
 * or symbols, and finally characters outside the allowed set. For example, "123456" is caught by
 * the ascending check before any digit-only check runs.
 */
package com.mivaro.mobile.login.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PasswordValidator {

    public static String checkPassword(String password) {
        String msg = "请输入6-20位密码！";

        if (isEmptyString(password)) {
            return msg;
        }
        if (isTooShort(password)) {
            return msg;
        }
        // At this point the password has at least 6 characters, so "aaaaaa" gets the
        // same-character message.
        if (isRepeatedChar(password)) {
            return "不能为同一字符！";
        }
        // For example, "abcdef" is ascending and "654321" is descending, while "abcdeg" passes
        // because its last step breaks the run.
        if (isAscendingSequence(password) || isDescendingSequence(password)) {
            return "不能输入连续字符！";
        }
        // For example, "a1b2c3" mixes digits and letters and goes on to the character checks.
        if (isAllDigits(password) || isAllLetters(password) || isAllSymbols(password)) {
            return "不能为纯粹的数字,字母或者符号！";
        }
        if (isAllDigits(password)) {
            return "不能为纯数字！";
        } else if (isAllLetters(password)) {
            return "不能为纯字母！";
        } else if (isAllSymbols(password)) {
            return "不能为纯符号！";
        } else if (hasSpaceAndChinese(password)) {
            return "密码只能由英文、数字及符号组成！";
        } else if (!isValidCharset(password)) {
            return "密码只能由英文、数字及符号组成！";
        }
        return "";
    }


    public static boolean isEmptyString(String password) {
        return password == null || password.length() == 0;
    }

    /**
     * 少于6位
     */
    public static boolean isTooShort(String password) {
        // Throws on null; checkPassword calls isEmptyString first to guard against that.
        return password.length() < 6;
    }

    /**
     * 是否全是数字
     */
    public static boolean isAllDigits(String password) {
        Pattern pattern = Pattern.compile("\\d+");
        return !TextUtils.isEmpty(password) && pattern.matcher(password).matches();
    }

    /**
     * 是否全是英文字母
     */
    public static boolean isAllLetters(String password) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        return !TextUtils.isEmpty(password) && pattern.matcher(password).matches();
    }

    /**
     * 是否全是符号
     */
    public static boolean isAllSymbols(String password) {
        Pattern pattern = Pattern
                .compile("[^0-9a-zA-Z\\s<>;'\\\\]+");
        return !TextUtils.isEmpty(password) && pattern.matcher(password).matches();
    }

    /**
     * 空格和中文
     */
    public static boolean hasSpaceAndChinese(String password) {
        Pattern pattern = Pattern.compile("\\s");// 空格
        Pattern pattern1 = Pattern.compile("[\\u4e00-\\u9fa5]");// 中文
        // True only when the password has both a whitespace character and a CJK ideograph in the
        // range U+4E00 to U+9FA5.
        return !TextUtils.isEmpty(password) && pattern.matcher(password).find() && pattern1.matcher(password).find();
    }

    /**
     * 验证字符是否合规
     */
    public static boolean isValidCharset(String password) {
        Pattern pattern = Pattern.compile("[0-9a-zA-Z~!@#$%^&*()_+\\-={}\\[\\]?,.\\\\/]+");
        return !TextUtils.isEmpty(password) && pattern.matcher(password).matches();
    }

    /**
     * 是否全是同一字符
     */
    public static boolean isRepeatedChar(String password) {
        // A string with fewer than 2 characters never counts as repeated.
        if (password == null || password.length() < 2) {
            return false;
        }
        char first = password.charAt(0);
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) != first) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否整体为连续递增字符
     */
    public static boolean isAscendingSequence(String password) {
        if (password == null) {
            return false;
        }
        int length = password.length();
        // Throws on an empty string; checkPassword rejects empty input before calling this.
        char pre = password.charAt(0);
        int cnt = 1;
        for (int i = 1; i < length; i++) {
            char cur = password.charAt(i);
            // Compares char codes, so a run can cross character kinds, for example '9' followed by
            // ':'.
            if (cur == pre + 1) {
                cnt++;
                // Returns true only when the run covers the whole string, since any break resets
                // cnt to 1. For "12345", cnt reaches 5 at the last character. A one-character
                // string never enters the loop and returns false.
                if (cnt >= length) {
                    return true;
                }
            } else {
                cnt = 1;
            }
            pre = cur;
        }
        return false;
    }

    /**
     * 是否整体为连续递减字符
     */
    public static boolean isDescendingSequence(String password) {
        if (password == null) {
            return false;
        }
        int length = password.length();
        char pre = password.charAt(0);
        int cnt = 1;
        for (int i = 1; i < length; i++) {
            char cur = password.charAt(i);
            // Same logic as the ascending check, but each step must be one char code lower.
            if (cur == pre - 1) {
                cnt++;
                if (cnt >= length) {
                    return true;
                }
            } else {
                cnt = 1;
            }
            pre = cur;
        }
        return false;
    }

}
