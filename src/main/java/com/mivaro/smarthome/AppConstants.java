package com.mivaro.smarthome;

import com.mivaro.health.commonlib.AppStoragePaths;

/**
 * Paths of the smart-home updater: its patch is downloaded into the app's patch folder.
 */
public class AppConstants {
    public static final String PATCH_DIR = AppStoragePaths.patchDir;
}
