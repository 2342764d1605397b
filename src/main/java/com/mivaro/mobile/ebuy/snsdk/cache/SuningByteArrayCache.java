package com.mivaro.mobile.ebuy.snsdk.cache;

import android.util.LruCache;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 保存byte[]数据的内存缓存，以KB为单位计算容量
 * 清除策略为LRU算法
 */
public class SuningByteArrayCache extends LruCache<String, byte[]> {
    private static final String TAG = "SuningByteArrayCache";

    public SuningByteArrayCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, byte[] oldValue, byte[] newValue) {
        if (SuningLog.logEnabled) {
            SuningLog.d(TAG, "entryRemoved : " + key);
        }
    }

    @Override
    protected int sizeOf(String key, byte[] value) {
        // Any remainder rounds up to a whole KB: 1023 bytes counts as 1 KB and 2047 bytes counts as
        // 2 KB. maxSize is therefore in KB.
        return value != null ? (value.length / 1024 + (value.length % 1024 != 0 ? 1 : 0)) : 0;
    }

    protected void destory() {
        // Calls entryRemoved once for each remaining entry.
        evictAll();
    }
}
