package com.mivaro.smarthome.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the smart-home requests.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
