package com.mivaro.health.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 复合数据类型弱引用缓存类。
 */
public class WeakRefCache {
    /**
     * Values are held weakly, so get can return null once nothing else references them. Callers
     * must handle null.
     */
    private static volatile WeakRefCache instance;
    /**
     * Only getInstance is synchronized. put, putList and get access this HashMap without locking.
     */
    private Map<String, WeakReference<Object>> cache = new HashMap<>();

    public static WeakRefCache getInstance() {
        if (instance == null) {
            synchronized (WeakRefCache.class) {
                if (instance == null) {
                    instance = new WeakRefCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        WeakReference<Object> weakReference = new WeakReference<Object>(value);
        cache.put(key, weakReference);
    }

    /**
     * Stores a copy of the list. Only the weak reference points to that copy. A null list is
     * ignored and leaves any earlier entry in place.
     */
    public void putList(String key, List value) {
        if (value == null) {
            return;
        }
        List listCopy = new ArrayList();
        listCopy.addAll(value);
        WeakReference<Object> weakReference = new WeakReference<Object>(listCopy);
        cache.put(key, weakReference);
    }

    /**
     * Returns null for an unknown key or a collected value.
     */
    public Object get(String key) {
        WeakReference<Object> weakReference = (WeakReference<Object>) cache.get(key);
        if (weakReference != null) {
            return weakReference.get();
        }
        return cache.get(key);
    }

}
