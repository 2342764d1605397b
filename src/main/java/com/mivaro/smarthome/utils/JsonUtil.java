package com.mivaro.smarthome.utils;

import com.mivaro.smarthome.request.DefaultJSONParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the top-level fields of a JSON reply ("code", "desc", "data", ...).
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /** The top-level fields of the JSON object text; empty for an empty text. */
    public static Map<String, DefaultJSONParser.JSONDataHolder> buildJSONMap(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<>();
        }
        return DefaultJSONParser.parseJSONObject(new JSONObject(json));
    }

    /** The field as text; "" when missing or null. */
    public static String getJSONValue(Map<String, DefaultJSONParser.JSONDataHolder> map, String key) {
        if (map == null) {
            return "";
        }
        DefaultJSONParser.JSONDataHolder holder = map.get(key);
        return holder == null ? "" : holder.getString();
    }
}
