package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.graphics.Bitmap;

/**
 * Stand-in for the sdk image loader's result: the loaded picture, null when loading failed.
 */
public class ImageInfo {

    private final Bitmap bitmap;

    public ImageInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
