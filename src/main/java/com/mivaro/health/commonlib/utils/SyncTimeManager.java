/*
 * Keeps per-key timestamps in milliseconds in a private preferences file so callers can decide
 * whether a network sync is due. A single instance holds the file: the save methods record times,
 * and isSyncTimeExpired compares a stored time with the current clock.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络同步时间间隔管理
 */

public class SyncTimeManager {

    private volatile static SyncTimeManager instance;
    private static SharedPreferences prefs;

    private SyncTimeManager(Context context) {
        prefs = context.getSharedPreferences("SYNC_TIME_SP", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance; only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static SyncTimeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncTimeManager.class) {
                if (instance == null) {
                    instance = new SyncTimeManager(context);
                }
            }
        }
        return instance;
    }

    public void saveSyncTime(String key, long ms) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, ms);
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // already sees the new value.
        editor.apply();
        DebugLogger.logDebug(this, "saveSyncTime key= " + key);
    }

    public void saveSyncTimeNow(String key) {
        saveSyncTime(key, System.currentTimeMillis());
    }

    public long readSyncTime(String key, long defaultValue) {
        DebugLogger.logDebug(this, "readSyncTime key= " + key);
        return prefs.getLong(key, defaultValue);
    }

    public long readSyncTimeOrZero(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * 判断同步是否超过时间间隔
     *
     * @param key         存储间隔时间的key
     * @param intervalMs 时间间隔
     * @return true 超过时间间隔从网络获取。
     */
    public boolean isSyncTimeExpired(String key, int intervalMs) {
        long l = readSyncTimeOrZero(key);
        // A missing key reads as 0, so it counts as expired. For example, a time saved 1000 ms ago
        // with intervalMs 60000 gives false, and a stored time in the future also gives false.
        return ((System.currentTimeMillis() - l) >= intervalMs);
    }

    public void clearAllSyncTimes() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        DebugLogger.logDebug(this, "clearAllSyncTime");
    }
}
