/*
 * Stand-in for the maker's voice-controller SDK (com.mivaro.voicecontroller, not served by any
 * registry): an audio of a play answer.
 */
package com.mivaro.voicecontroller.bean.audio;

public class AudioInfo {

    private final String id;
    private final String title;
    private final String playUrl;
    private final String imageUrl;

    public AudioInfo(String id, String title, String playUrl, String imageUrl) {
        this.id = id;
        this.title = title;
        this.playUrl = playUrl;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
