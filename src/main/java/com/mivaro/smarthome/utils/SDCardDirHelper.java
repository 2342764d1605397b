package com.mivaro.smarthome.utils;

/**
 * The external storage check under the name the smart-home screens use.
 */
public class SDCardDirHelper {

    private SDCardDirHelper() {
    }

    /** Whether external storage is mounted and writable. */
    public static boolean checkSDCard() {
        return FileUtil.isExistSDcard();
    }
}
