package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the sdk image cache's drawable: a bitmap drawable at the resources' density.
 */
public class SuningDrawable extends BitmapDrawable {

    public SuningDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
