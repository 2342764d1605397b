/*
 * Stand-in for the maker's voice-controller SDK: a song of a play answer (an audio with album and
 * artist).
 */
package com.mivaro.voicecontroller.bean.audio;

public class MusicInfo extends AudioInfo {

    private final String album;
    private final String artist;

    public MusicInfo(String id, String title, String playUrl, String imageUrl, String album, String artist) {
        super(id, title, playUrl, imageUrl);
        this.album = album;
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }
}
