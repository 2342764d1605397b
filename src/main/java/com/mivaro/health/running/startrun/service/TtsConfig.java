package com.mivaro.health.running.startrun.service;

/**
 * Where the offline TTS resources (bd_etts_*.dat) are kept: the folder name under the app's storage.
 */
public class TtsConfig {
    public static final String path = "baiduTTS";
}
