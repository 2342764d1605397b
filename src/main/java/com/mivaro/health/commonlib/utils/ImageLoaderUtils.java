package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * {@link ImageLoaderUtil} under the name some screens use.
 */
public class ImageLoaderUtils {
    private static final ImageLoaderUtils INSTANCE = new ImageLoaderUtils();

    private ImageLoaderUtils() {
    }

    public static ImageLoaderUtils getInstance() {
        return INSTANCE;
    }

    /** Loads the picture, showing the placeholder while loading and on failure. */
    public void loadImage(Context context, int placeholderResId, String imageUrl, ImageView imageView) {
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, placeholderResId, imageUrl, imageView);
    }
}
