/*
 * Builds fixed cache paths under the app's external cache directory once, at class load. Every
 * path derives from healthDir or configDir. Directory paths end in a slash, except the glide, crop
 * and icon ones.
 */
package com.mivaro.health.commonlib;

import java.io.File;

import com.mivaro.health.commonlib.utils.AppUtils2;

public class AppStoragePaths {
    /**
     * Resolved when the class first loads, so AppUtils2.getContext() must already return a context
     * by then. A null from getExternalCacheDir() would throw here and fail the class's
     * initialization.
     */
    public static final String healthDir = AppUtils2.getContext().getExternalCacheDir().getPath() + "/health/";
    public static final String configDir = AppUtils2.getContext().getExternalCacheDir().getPath() + "/config/";

    public static final String glideCacheDir = healthDir + "glide";
    public static final String cropCacheDir = healthDir + "crop";
    public static final String iconCacheDir = healthDir + "icon";
    public static final String headDir = healthDir + "head/";

    public static final String shareDir = healthDir + "share/";
    public static final String voiceDir = healthDir+"voice/";
    public static final String VOICE_DIR = voiceDir;

    public static final String healthRootDir = healthDir;
    public static final String patchDir = healthRootDir + "patch" + File.separator;
    public static final String oldToNewApkFile = patchDir + "healthOldtoNew.apk";
    public static final String patchFile = patchDir + "suninghealth.patch";
}
