/*
 * Turns a voice-controller audio list into a player AudioList, copying the list id and building
 * one AudioItem per entry. convert picks the path from the first element only: a MusicInfo there
 * sends the whole list through convertMusic, and anything else, including an empty list, goes
 * through convertGeneric.
 */
package cn.mivaro.health.music.audio;

import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.bean.AudioType;
import com.mivaro.voicecontroller.bean.audio.AudioInfo;
import com.mivaro.voicecontroller.bean.audio.AudioInfoList;
import com.mivaro.voicecontroller.bean.audio.MusicInfo;

public class AudioInfoConverter {
    /**
     * The type is decided by element 0 alone. An empty list cannot be inspected, so it takes the
     * generic path and yields an empty AudioList that still carries the source id.
     */
    public static AudioList convert(AudioInfoList<? extends AudioInfo> audioInfoList) {
        if (audioInfoList.size() == 0) {
            return convertGeneric(audioInfoList);
        }

        if (audioInfoList.get(0) instanceof MusicInfo) {
            // The cast relies on the first element being a MusicInfo and treats every later
            // element the same way.
            return convertMusic((AudioInfoList<MusicInfo>) audioInfoList);
        } else {
            return convertGeneric(audioInfoList);
        }
    }

    /**
     * Copies album and artist in addition to the common fields, and tags each item TYPE_MUSIC so
     * the player can tell music lists apart.
     */
    private static AudioList convertMusic(AudioInfoList<MusicInfo> audioInfoList) {
        AudioList audioList = new AudioList();
        audioList.setId(audioInfoList.getId());

        for (MusicInfo musicInfo : audioInfoList) {
            AudioItem audioItem = new AudioItem();
            audioItem.setId(musicInfo.getId());
            audioItem.setAlbum(musicInfo.getAlbum());
            audioItem.setArtist(musicInfo.getArtist());
            audioItem.setTitle(musicInfo.getTitle());
            audioItem.setPlayUrl(musicInfo.getPlayUrl());
            audioItem.setImageUrl(musicInfo.getImageUrl());
            audioItem.setType(AudioType.TYPE_MUSIC);

            audioList.add(audioItem);
        }

        return audioList;
    }

    /**
     * Copies only the id, title, play URL and image URL. Album and artist stay unset and the type
     * is TYPE_NONE. It is public, so callers can force this path whatever the element type.
     */
    public static AudioList convertGeneric(AudioInfoList<? extends AudioInfo> audioInfoList) {
        AudioList audioList = new AudioList();
        audioList.setId(audioInfoList.getId());


        for (AudioInfo musicInfo : audioInfoList) {
            AudioItem audioItem = new AudioItem();
            audioItem.setId(musicInfo.getId());
            audioItem.setTitle(musicInfo.getTitle());
            audioItem.setPlayUrl(musicInfo.getPlayUrl());
            audioItem.setImageUrl(musicInfo.getImageUrl());
            audioItem.setType(AudioType.TYPE_NONE);
            audioList.add(audioItem);
        }

        return audioList;
    }
}
