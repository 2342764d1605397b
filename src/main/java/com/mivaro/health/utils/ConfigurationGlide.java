package com.mivaro.health.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.mivaro.health.commonlib.AppStoragePaths;

import java.io.File;

/**
 * Glide module that moves the disk cache into the app's own directory whenever external storage is
 * mounted.
 */
public class ConfigurationGlide implements GlideModule {
    // 缓存为250mb
    private static final int CACHE_SIZE = 250 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The external-cache factory is only a fallback. When storage is mounted, the later
        // setDiskCache call replaces it, because the builder keeps the last factory set.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, CACHE_SIZE)); // 手机默认路径缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String glideCacheDir = AppStoragePaths.glideCacheDir; // 手动设置自定义缓存路径
            File file = new File(glideCacheDir);
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cache is capped at CACHE_SIZE, 250 * 1024 * 1024 = 262,144,000 bytes. A failed
            // mkdirs is only logged, so this still runs.
            builder.setDiskCache(new DiskLruCacheFactory(glideCacheDir, CACHE_SIZE));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
