package com.mivaro.health.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPrefsUtils {
    /**
     * Created from the first context passed in and reused after that, always the "spsaveutil"
     * file. Creation is not synchronized.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("spsaveutil", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 判断SharedPreferences中是否包括某个key
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        // A null context or empty key gives false without touching storage.
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.contains(key);
    }

    /**
     * 向SharedPreferences存数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        // commit writes to disk synchronously on the calling thread.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 用于List数据的保存。<br>
     * 使用示例：List<String> 或者 List<T> catch_list
     */
    public static <T> void putList(Context context, String key, List<T> dataList) {
        // A null or empty list is not saved, so any earlier value under key stays.
        if (null == dataList || dataList.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(dataList);
        putString(context, key, strJson);
    }

    /**
     * 用于List数据的读取。<br>
     * 使用示例：List<String> :   Type type = new TypeToken<List<String>>(){}.getType();<br>
     * 对象数据类型：Type type = new TypeToken<List<T>>(){}.getType(); 或者Type type = new TypeToken<T>(){}.getType();<br>
     * catch_list = SharedPrefsUtils.getList(mContext, "testArray", type);<br>
     */
    public static <T> List<T> getList(Context context,String key,Type type){
        // A missing key gives a new empty list. type must match what was stored, e.g. new
        // TypeToken<List<String>>(){}.getType().
        List<T> dataList = new ArrayList<T>();
        String strJson = getPreferences(context).getString(key, null);
        if (null == strJson) {
            return dataList;
        }
        Gson gson = new Gson();
        dataList = gson.fromJson(strJson, type);
        return dataList;
    }

}
