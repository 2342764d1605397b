// Stand-in for the Baidu TTS SDK (not served by a registry): client.TtsMode.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
