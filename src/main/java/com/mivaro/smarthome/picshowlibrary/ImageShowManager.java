package com.mivaro.smarthome.picshowlibrary;

/**
 * Holds the image loader that the picture viewer draws with.
 */
public class ImageShowManager {

    private static ImageLoader imageLoader;

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }
}
