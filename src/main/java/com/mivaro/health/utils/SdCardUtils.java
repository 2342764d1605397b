package com.mivaro.health.utils;

import android.os.Environment;

/**
 * Whether the shared storage (the "SD card") can be written.
 */
public class SdCardUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
