package com.mivaro.newstatistics.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Record times as "yyyyMMddHHmmssSSS" strings, plus the extra values the host app hands to page
 * records (e.g. "_snadtp", the ad type of the page opened).
 */
final class TimeUtil {

    private static final Map<String, String> extraInfo = new HashMap<>();

    private TimeUtil() {
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    static Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
