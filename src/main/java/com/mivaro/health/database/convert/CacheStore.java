/*
 * Reads and writes small string and long values in Android SharedPreferences through static
 * methods, using one of three private preference files. The token, its expiry time and the
 * supported earphone list live in the shared cache file. Music page data and its update time live
 * in a separate music file, and per-device user guides live in a third file keyed by device
 * serial. Every method depends on the static context being assigned first; until then getters
 * return their defaults and setters silently do nothing.
 */
package com.mivaro.health.database.convert;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 缓存存储通用类
 *
 */
public class CacheStore {
    private static final String CACHE_NAME = "database_cache";

    public static String tokenExpiredTimeKey = "token_expired_time";
    public static String tokenValueKey = "token_value";
    public static String earphoneDevicesKey = "earphone_support_devices";
    /**
     * Must be assigned before any call; a null context turns every getter into a default-value
     * return and every setter into a no-op.
     */
    public static Context context;

    /**
     * 获取token过期时间
     */
    public static String getTokenExpiredTime() {
        if (context == null) return "";
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, 0);
        return sp.getString(tokenExpiredTimeKey, "");
    }

    /**
     * 设置token过期时间
     */
    public static void setTokenExpiredTime(String expiredTime) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tokenExpiredTimeKey, expiredTime);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored here.
        editor.commit();
    }

    /**
     * 获取登录用户 Token
     */
    public static String getToken() {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, 0);
        return sp.getString(tokenValueKey, "");
    }

    /**
     * 设置登录用户 Token
     */
    public static void setToken(String token) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tokenValueKey, token);
        editor.commit();
    }

    /**
     * 获取音乐页面数据
     */
    public static String getMusicPageData() {
        if (context == null) return "";
        // The music values sit in their own preference file, separate from CACHE_NAME, so clearing
        // or editing one file leaves the other untouched.
        SharedPreferences sp = context.getSharedPreferences("music_page", 0);
        return sp.getString("music_page_data", "");
    }

    /**
     * 设置音乐页面数据
     */
    public static void setMusicPageData(String token) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("music_page", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("music_page_data", token);
        editor.commit();
    }

    /**
     * 获取音乐页面数据更新时间
     */
    public static long getMusicPageUpdateTime() {
        // With no stored value, or no context, this returns the current time, so a never-saved
        // page looks as if it was just updated rather than infinitely old.
        long defaultTime = System.currentTimeMillis();
        if (context == null) return defaultTime;
        SharedPreferences sp = context.getSharedPreferences("music_page", 0);
        return sp.getLong("music_page_data_update_time", defaultTime);
    }

    /**
     * 设置音乐页面数据更新时间
     */
    public static void setMusicPageUpdateTime(long milliseconds) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("music_page", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("music_page_data_update_time", milliseconds);
        editor.commit();
    }

    /**
     * 获取支持的耳机设备列表
     */
    public static String getEarphoneSupportDevices() {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, 0);
        return sp.getString(earphoneDevicesKey, "");
    }

    /**
     * 设置支持的耳机设备列表
     */
    public static void setEarphoneSupportDevices(String value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(earphoneDevicesKey, value);
        editor.commit();
    }



    // 获取设备配置用户引导
    public static String getUserGuide(String sn) {
        // A null or empty serial returns an empty string before the context is even checked, since
        // it could not serve as a preference key.
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        String customTestResult = "";
        if (context == null) return customTestResult;
        SharedPreferences sp = context.getSharedPreferences("device_config_user_guide", 0);
        // Each device serial is its own key, so one device's guide never overwrites another's.
        return sp.getString(sn, "");
    }

    // 存入设备配置用户引导
    public static void setUserGuide(String sn, String str) {
        // A null or empty serial is ignored, so nothing is ever stored under an empty key.
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("device_config_user_guide", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(sn, str);
        editor.commit();
    }

    // 清除设备配置用户引导
    public static void clearUserGuide() {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("device_config_user_guide", 0);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every serial's guide in this file only; the token and music files are not
        // affected.
        editor.clear();
        editor.commit();
    }
}
