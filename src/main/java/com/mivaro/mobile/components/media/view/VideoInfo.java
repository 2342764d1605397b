package com.mivaro.mobile.components.media.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a video stands, handed from one player screen to the next: its path and title, the
 * position reached (ms) and whether it was playing, muted or finished.
 */
public class VideoInfo implements Parcelable {
    private final String videoPath;
    private final String videoTitle;
    private final int playProgress;
    private final boolean playing;
    private final boolean mute;
    private final boolean completed;

    public VideoInfo(String videoPath, String videoTitle, int playProgress, boolean playing, boolean mute,
                     boolean completed) {
        this.videoPath = videoPath;
        this.videoTitle = videoTitle;
        this.playProgress = playProgress;
        this.playing = playing;
        this.mute = mute;
        this.completed = completed;
    }

    protected VideoInfo(Parcel in) {
        videoPath = in.readString();
        videoTitle = in.readString();
        playProgress = in.readInt();
        playing = in.readByte() != 0;
        mute = in.readByte() != 0;
        completed = in.readByte() != 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeString(videoTitle);
        dest.writeInt(playProgress);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
