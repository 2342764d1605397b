/*
 * Builds the string keys under which sync end times and auto-refresh times are stored. Sports keys
 * combine a sports name and a time name looked up from two fixed maps, with one shared fallback
 * key for unmapped ids. Health keys use the time name and append the device id when one is given.
 */
package com.mivaro.health.chartlib.sync;

import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.HashMap;

/**
 * Desc: 同步截至时间等存储key的生成
 */

public class SyncKeyHelper {

    public static String chartSaveFile = "chartsavefile";
    /**
     * Unlike chartSaveFile, this field and sportsSaveFile have no initializer, so they hold null
     * until something assigns them.
     */
    public static String defaultSaveFile;
    public static String sportsSaveFile;
    private static final String TAG = "a";
    /**
     * Sports ids 1 to 5 and time ids 0 to 3 are filled in by the static block below.
     */
    private static HashMap<Integer, String> sportsTypeNames = new HashMap<>();
    private static HashMap<Integer, String> timeTypeNames = new HashMap<>();


    static {
        sportsTypeNames.put(1, "running");
        sportsTypeNames.put(2, "fast_walk");
        sportsTypeNames.put(3, "walking_machine");
        sportsTypeNames.put(4, "cycling");
        sportsTypeNames.put(5, "hiking");

        timeTypeNames.put(0, "day");
        timeTypeNames.put(1, "week");
        timeTypeNames.put(2, "month");
        timeTypeNames.put(3, "year");
    }
    /**
     * 运动 指定时间 指定类型 同步数据的截至时间key
     * @param sportsType
     * @param timeType
     * @return
     */
    public static String getSportsSyncTimeKey(int sportsType, int timeType) {
        DebugLogger.logDebug(TAG, "getSportsSyncTimeKey sportsType: " + sportsType + "; timeType: " + timeType);
        if (sportsTypeNames == null || sportsTypeNames.isEmpty()
                || timeTypeNames == null || timeTypeNames.isEmpty())
            return "sports_default_sync_end_time";

        // Any unmapped id falls back to the shared default key rather than building a key with
        // "null" in it.
        if (!sportsTypeNames.containsKey(sportsType) || !timeTypeNames.containsKey(timeType))
            return "sports_default_sync_end_time";

        // For example, sportsType 1 and timeType 2 give "running_sync_month_end_time".
        String key = String.format("%s_sync_%s_end_time", sportsTypeNames.get(sportsType), timeTypeNames.get(timeType));
        DebugLogger.logDebug(TAG, "getSportsSyncTimeKey key: " + key);
        return key;
    }

    /**
     * 获取身体数据的同步数据截至时间的key
     * @param timeType 时间维度
     * @param deviceId 设备id
     * @return
     */
    public static String getUserDetailHealthSyncTimeKey(int timeType, String deviceId) {
        DebugLogger.logDebug(TAG, "getUserDetailHealthSyncTimeKey timeType: " + timeType + "; deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            // With no device id the suffix is empty, so timeType 0 gives
            // "user_detail_health_sync_day_end_time". There is no map check here, so an unmapped
            // timeType puts the text "null" into the key.
            String key = String.format("user_detail_health_sync_%s_end_time%s", timeTypeNames.get(timeType), "");
            DebugLogger.logDebug(TAG, "getSportsSyncTimeKey deviceId is empty, key: " + key);
            return key;
        }
        String key = String.format("user_detail_health_sync_%s_end_time%s", timeTypeNames.get(timeType), deviceId);
        DebugLogger.logDebug(TAG, "getSportsSyncTimeKey key: " + key);
        return key;
    }
    public static String getUserDetailHealthLastAutoRefreshTimeKey(String deviceId) {
        DebugLogger.logDebug(TAG, "getUserDetailHealthLashAutoRefreshTimeKey deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) return "user_detail_health_last_auto_refresh_time_key";
        // The device id is appended with no separator after the base key.
        return "user_detail_health_last_auto_refresh_time_key" + deviceId;
    }
}
