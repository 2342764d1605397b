package com.mivaro.smarthome.picshowlibrary;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one image into a view for the picture viewer.
 */
public interface ImageLoader {

    void loadImage(Context context, String imagePath, ImageView imageView, int defaultImgRes);
}
