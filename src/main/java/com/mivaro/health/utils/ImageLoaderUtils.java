package com.mivaro.health.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.commonlib.utils.AppUtils2;

/**
 * Shared Glide loading helpers. The context argument is never used; requests always go through the
 * application context.
 */
public class ImageLoaderUtils {

    private static volatile ImageLoaderUtils instance;

    public static ImageLoaderUtils getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderUtils.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 图片加载，带占位图和错误图
     * @param placeholderImg 占位图
     * @param url 图片地址
     * @param target 目标
     */
    public void load2(Context context, int placeholderImg, String url, ImageView target) {
        // The scheme is fixed first, so "//" URLs load. With the application context, the load is
        // not tied to the caller's lifecycle.
        String httpUrl = HttpUtils.fixUrlScheme(url);
        // noAnimation turns off the fade-in. DiskCacheStrategy.ALL caches both the original and
        // the transformed image. The same drawable covers both loading and failure.
        Glide.with(AppUtils2.getContext())
                .load(httpUrl)
                .apply(RequestOptions
                        .noAnimation()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .placeholder(placeholderImg)
                        .error(placeholderImg))
                .into(target);
    }

    /**
     * @param errorImg 错误图
     * @param url 图片地址
     * @param target 目标
     */
    public void loadWithoutPlaceholder(Context context, int errorImg, String url, ImageView target) {
        // No placeholder is shown while loading. errorImg appears only when the load fails.
        String httpUrl = HttpUtils.fixUrlScheme(url);
        Glide.with(AppUtils2.getContext())
                .load(httpUrl)
                .apply(RequestOptions
                        .noAnimation()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .error(errorImg))
                .into(target);
    }
}
