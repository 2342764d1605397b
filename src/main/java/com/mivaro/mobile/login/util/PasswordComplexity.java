/*
 * Checks password strength and reads string resources from the application held by LoginContext.
 * hasMixedCategories counts how many of three kinds appear: digits, ASCII letters and the listed
 * symbols. A password passes only when at least two kinds appear and every character is in that
 * allowed set. For example, "abc123" has two kinds and passes, while "abc 123" fails because the
 * space is outside the set.
 */
package com.mivaro.mobile.login.util;

import android.app.Application;

import com.mivaro.mobile.login.LoginContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码复杂度检测
 */
public class PasswordComplexity {

    /**
     * 数字、字母、符号，至少输入其中2种
     *
     * @return true:符合复杂度; false:不符合复杂度
     */
    public static boolean hasMixedCategories(String password) {
        byte complexity = 0;

        /*检查数字*/

        if (Pattern.compile("\\d").matcher(password).find()) {
            complexity++;
        }

        /*检查字母*/

        if (Pattern.compile("[a-zA-Z]").matcher(password).find()) {
            complexity++;
        }

        /*检查符号*/

        char[] ch = password.toCharArray();
        // Set when any single character falls outside the allowed digits, letters and listed
        // symbols.
        boolean isflag = false;
        int length = ch.length;
        for (int i = 0; i < length; i++) {
            Pattern p = Pattern
                    .compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");
            Matcher m = p.matcher(String.valueOf(ch[i]));
            if (!m.find()) {
                isflag = true;
            }
        }
        Pattern p1 = Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+");
        if (p1.matcher(password).find()) {
            complexity++;
        }


        // A disallowed character fails the password even if it has three kinds.
        if (isflag) {
            return false;
        } else {
            return complexity >= 2;
        }

    }

    public static String getString(int resId) {
        Application application = LoginContext.getApplication();
        return application.getResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... arg) {
        Application application = LoginContext.getApplication();
        // The arg values are passed as format arguments for the resource's placeholders.
        return application.getResources().getString(resId, arg);
    }
}
