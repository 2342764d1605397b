package com.mivaro.health.commonlib;

/**
 * Folders of the app's files under the names the voice prompts use.
 */
public class CommonConstants {
    public static final String voiceDir = AppStoragePaths.voiceDir;
}
