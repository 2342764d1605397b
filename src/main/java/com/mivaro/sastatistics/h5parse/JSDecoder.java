/*
 * Decodes a URL-encoded query string such as t=2&evdl=..., reads the t token and routes the event
 * to StatisticsProcessor. Tokens 2, 8, 9 and 13 become custom events, 11 an order, 1 page info and
 * 3 a search. Every branch except 1 parses the evdl value as a JSON string map and drops the event
 * when that map is null or empty. Unknown tokens do nothing.
 */
package com.mivaro.sastatistics.h5parse;

import android.text.TextUtils;

import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.sastatistics.tools.GsonUtil;
import com.mivaro.sastatistics.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class JSDecoder {

    /**
     * Splits each pair at its first '='. "a=1" gives a→"1", "a=" gives a→"", and "k=x=y" gives
     * k→"x=y". "=x" and "abc" are skipped, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseParams(String[] split) {
        Map<String, String> params = new HashMap<String, String>();
        for (String s : split) {
            int i = s.indexOf("=");
            if (i > 0) {
                if (i < s.length() - 1) {
                    String key = s.substring(0, i);
                    String value = s.substring(i + 1);
                    params.put(key, value);
                } else {
                    params.put(s.substring(0, i), "");
                }
            }
        }

        return params;
    }

    public static void dispatch(String str) {
        try {
            String param = URLDecoder.decode(str, "UTF-8");
            Logger.info("JSDecoder", "callJava urlStr = " + param);
            // A decoded string of three characters or fewer is ignored, so "t=2" alone is dropped
            // while "t=2&x" passes this check.
            if (TextUtils.isEmpty(param) || !param.contains("t=") || param.length() <= 3) {
                return;
            }
            // The raw string, not the decoded one, is split so that an encoded & or = inside a
            // value such as the evdl JSON stays within that value. Only the values are decoded
            // afterwards; keys are used as sent.
            Map<String, String> params = parseParams(str.split("&"));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
            }
            String token = params.get("t");
            if (token == null) {
                return;
            }

            switch (token) {
                case "8":
                case "9":
                case "13":
                case "2": {
                    String value = "";
                    // Maps the token to an event name. For 13 the name comes from event_type; a
                    // missing event_type leaves it empty, so the check below ends dispatch.
                    switch (token) {
                        case "2":
                            value = "comclick";
                            break;
                        case "13":
                            if (params.containsKey("event_type")) {
                                value = params.get("event_type");
                            }
                            break;
                        case "9":
                            value = "exposure";
                            break;
                        case "8":
                            value = "stock";
                            break;
                    }

                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Map<String, String> evdlParams = GsonUtil.fromJsonMap(params.get("evdl"));
                    if (evdlParams == null || evdlParams.isEmpty()) {
                        return;
                    }
                    StatisticsProcessor.setH5CustomEvent(value, evdlParams);
                    break;
                }

                case "11":
                    Map<String, String> evdlParams = GsonUtil.fromJsonMap(params.get("evdl"));
                    if (evdlParams == null || evdlParams.isEmpty()) {
                        return;
                    }
                    StatisticsProcessor.setH5Order(evdlParams.get("order_id"), evdlParams.get("item_id"));
                    break;

                case "1":
                    // Page info receives the whole decoded map, including the t entry itself.
                    StatisticsProcessor.onPageInfo(params);
                    break;

                case "3":
                    Map<String, String> searchParams = GsonUtil.fromJsonMap(params.get("evdl"));
                    if (searchParams == null || searchParams.isEmpty()) {
                        return;
                    }
                    // The four empty strings fill the arguments between searchType and ab_test.
                    StatisticsProcessor.setH5Search(searchParams.get("keyword"), searchParams
                            .get("resultnum"), searchParams.get("searchType"), "", "", "", "", searchParams.get("ab_test"));
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            Logger.warn("JSDecoder", e.getMessage(), e);
        }
    }
}
