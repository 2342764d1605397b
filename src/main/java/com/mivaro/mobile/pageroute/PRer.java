/*
 * Base for module page handlers: PRManager calls route with a page code and params, and a true
 * result ends its search for another handler. Two helpers split underscore- or asterisk-separated
 * parameter strings into trimmed fields.
 */
package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class PRer {

    public static final String KEY_SOURCE = "source";

    public static final String KEY_ADID = "adId";

    /**
     * 参数分隔符，例如：2_360_500_400
     */
    protected String[] splitParam(String str) {
        String[] params = null;
        if (!TextUtils.isEmpty(str)) {
            // Replacing twice covers runs of three underscores: a___b becomes a_ _ _b, so split
            // gives a, empty, empty, b after trimming. A trailing _ gets " _" appended because
            // String.split drops trailing empty fields, so a_ yields a and an empty field. Null or
            // empty input returns null.
            str = str.replace("__", "_ _").replace("__", "_ _");
            if (str.endsWith("_")) {
                str += " _";
            }
            params = str.split("_");
            int len = params.length;
            for (int i = 0; i < len; i++) {
                params[i] = params[i].trim();
            }
        }
        return params;
    }

    /**
     * 参数分隔符，例如：名称*编号*中*****76
     */
    protected String[] splitParam2(String str) {
        String[] params = null;
        if (!TextUtils.isEmpty(str)) {
            // Same trailing handling with *: a* becomes a* * and splits into a and an empty field;
            // null or empty input returns null.
            str = str.replace("**", "* *");
            if (str.endsWith("*")) {
                str += " *";
            }
            params = str.split("\\*");
            int len = params.length;
            for (int i = 0; i < len; i++) {
                params[i] = params[i].trim();
            }
        }
        return params;
    }

    /**
     * @param context  启动页面上下文
     * @param pageCode 页面id
     * @param params   参数集合
     * @return 是否跳转成功
     */
    public abstract boolean route(Context context, int source, int pageCode, Bundle params);
}
