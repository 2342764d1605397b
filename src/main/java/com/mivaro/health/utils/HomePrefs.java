package com.mivaro.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HomePrefs {
    private static volatile HomePrefs instance;
    private SharedPreferences preferences;

    private HomePrefs(Context context) {
        preferences = context.getSharedPreferences("home_just", Context.MODE_PRIVATE);
    }

    /**
     * The application context is kept, so the singleton doesn't hold on to an Activity.
     */
    public static HomePrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (HomePrefs.class) {
                if (instance == null) {
                    instance = new HomePrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 通过类型，调用对应的API更新数据
     *
     * @param key   SharedPreferences key
     * @param value 更新的值
     */
    public void put(String key, Object value) {
        // The editor call is chosen by simple class name. A null value throws
        // NullPointerException. Other types, such as Double, are skipped, but commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = preferences.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    /**
     * 存储数据
     * @param key    key值
     * @param value  存储的数据
     */
    public void save(String key, Object value) {
        // Same as put.
        put(key, value);
    }

}
