package com.mivaro.newstatistics.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key/value cache of StatisticManager (one preferences file). Writes are applied at
 * once; commit() writes them through to disk before it returns. A missing key reads as "".
 */
final class CacheStore {

    private static final String FILE_NAME = "sa2_statistics_cache";
    private static final String SEPARATOR = "!#@#!";

    private final SharedPreferences preferences;

    private CacheStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    static CacheStore create(Context context) {
        return new CacheStore(context);
    }

    synchronized String get(String key) {
        return preferences.getString(key, "");
    }

    synchronized void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Adds value to the records under key, joined by the separator that
     * StatisticManager.splitJsonBatches splits on.
     */
    synchronized void append(String key, String value) {
        String old = get(key);
        put(key, old.length() == 0 ? value : old + SEPARATOR + value);
    }

    synchronized void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    synchronized void commit() {
        preferences.edit().commit();
    }
}
