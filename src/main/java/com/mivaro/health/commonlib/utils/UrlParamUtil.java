/*
 * Turns the query part of a URL into a HashMap or a Bundle of decoded string values. Both URL
 * methods use only the text between the first and second '?', and they return null when that text
 * is missing or empty.
 */
package com.mivaro.health.commonlib.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 对URL参数的解析
 */
public class UrlParamUtil {

    public static Bundle getBundleFromUrl(String url) {
        // A null url throws NullPointerException, and a '#' fragment is not removed, so it stays
        // in the last value.
        String[] arrays = url.split("\\?");
        if (arrays.length > 1) {
            String query = arrays[1];
            return parseQueryToBundle(query);
        }
        return null;
    }

    public static HashMap<String, String> getParamMapFromUrl(String url) {
        String[] arrays = url.split("\\?");
        if (arrays.length > 1) {
            String query = arrays[1];
            return parseQueryToMap(query);
        }
        return null;
    }

    public static HashMap<String, String> parseQueryToMap(String query) {
        if (TextUtils.isEmpty(query))
            return null;
        HashMap<String, String> map = new HashMap<String, String>();
        String[] params = query.split("&");
        for (String param : params) {
            // Only pairs that split into exactly two parts are kept: "a=" splits into one part and
            // "a=b=c" into three, so both are dropped. Keys are not decoded, and a repeated key
            // keeps its last value.
            String[] param_array = param.split("=");
            if (param_array.length == 2) {
                // Decoding uses the platform default charset and turns '+' into a space; a
                // malformed escape throws out of this method, unlike in parseQueryToBundle.
                map.put(param_array[0], URLDecoder.decode(param_array[1]));
            }
        }
        return map;
    }

    public static Bundle parseQueryToBundle(String query) {
        if (TextUtils.isEmpty(query))
            return null;
        Bundle bundle = new Bundle();
        String[] params = query.split("&");
        String value = null;
        for (String param : params) {
            String[] param_array = param.split("=");
            if (param_array.length == 2) {
                // 避免解码失败时沿用上一个参数的值
                value = null;
                try {
                    value = URLDecoder.decode(param_array[1]);
                } catch (Exception e) {
                    SuningLog.e("UrlUtil", e);
                }
                // Empty decoded values are skipped as well.
                if (!TextUtils.isEmpty(value))
                    bundle.putString(param_array[0], value);
            }
        }
        return bundle;
    }
}
