/*
 * Holds string settings in one static map that all callers share, with put and remove wrappers.
 */
package com.mivaro.health.datacomm.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备参数存储仓库
 */

public class ConfigStore {

    /**
     * This map is public, so code can also read or change it directly.
     */
    public static Map<String, String> values = new HashMap<>();

    /**
     * Putting an existing key replaces its earlier value.
     */
    public static void put(String key, String value) {
        values.put(key, value);
    }

    public static void remove(String key) {
        values.remove(key);
    }


}
