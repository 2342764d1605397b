package com.mivaro.smarthome.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把JSON报文解析成 key -> JSONDataHolder 的Map
 */
public class DefaultJSONParser {

    /**
     * One holder per top-level key of the object.
     */
    public static Map<String, JSONDataHolder> parseJSONObject(JSONObject object) throws JSONException {
        Map<String, JSONDataHolder> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, new JSONDataHolder(object.get(key)));
        }
        return map;
    }

    /**
     * 一个JSON值
     */
    public static class JSONDataHolder {
        private Object data;

        public JSONDataHolder(Object value) {
            data = value == JSONObject.NULL ? null : value;
        }

        /**
         * The value as text; "" for a JSON null.
         */
        public String getString() {
            return data == null ? "" : String.valueOf(data);
        }
    }
}
