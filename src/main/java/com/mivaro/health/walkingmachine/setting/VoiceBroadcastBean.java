/*
 * Holds the voice broadcast settings (an on/off switch, a voice type, an interval type and an
 * interval value) and carries them across Android Parcels. Its field defaults equal the defaults
 * VoiceSettingManager.loadVoiceSettings uses for missing preference keys, so a new bean and a
 * first load agree.
 */
package com.mivaro.health.walkingmachine.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceBroadcastBean implements Parcelable {

    private boolean voiceAvailable = true;
    private int voiceType = 1;
    private int broadcastIntervalType = 2;          // 2: broadcast by time
    private int broadcastIntervalValue = 5; //5 minutes

    public VoiceBroadcastBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, a byte for the switch then
     * three ints; changing one side without the other shifts every later field.
     */
    private VoiceBroadcastBean(Parcel in) {
        voiceAvailable = in.readByte() != 0;
        voiceType = in.readInt();
        broadcastIntervalType = in.readInt();
        broadcastIntervalValue = in.readInt();
    }

    public boolean getVoiceAvailable() {
        return voiceAvailable;
    }

    public void setVoiceAvailable(boolean voiceAvailable) {
        this.voiceAvailable = voiceAvailable;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getBroadcastIntervalType() {
        return broadcastIntervalType;
    }

    public void setBroadcastIntervalType(int broadcastIntervalType) {
        this.broadcastIntervalType = broadcastIntervalType;
    }

    public int getBroadcastIntervalValue() {
        return broadcastIntervalValue;
    }

    public void setBroadcastIntervalValue(int broadcastIntervalValue) {
        this.broadcastIntervalValue = broadcastIntervalValue;
    }

    @Override
    public String toString() {
        return "VoiceBroadcastBean{" +
                "isVoiceAvailable=" + voiceAvailable +
                ", voiceType=" + voiceType +
                ", broadcastIntervalType=" + broadcastIntervalType +
                ", broadcastIntervalValue=" + broadcastIntervalValue +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 for true and 0 for false, which the reading
        // constructor turns back with a nonzero test.
        dest.writeByte((byte) (voiceAvailable ? 1 : 0));
        dest.writeInt(voiceType);
        dest.writeInt(broadcastIntervalType);
        dest.writeInt(broadcastIntervalValue);
    }

    @Override
    public int describeContents() {
        // 0, as the bean holds no file descriptors.
        return 0;
    }

    /**
     * Parcel readers find the bean through this static CREATOR; both callbacks delegate to the
     * helper methods below.
     */
    public static final Creator<VoiceBroadcastBean> CREATOR = new Creator<VoiceBroadcastBean>() {
        @Override
        public VoiceBroadcastBean createFromParcel(Parcel in) {
            return createBean(in);
        }

        @Override
        public VoiceBroadcastBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public VoiceBroadcastBean createBean(Parcel in) {
            return new VoiceBroadcastBean(in);
        }

        public VoiceBroadcastBean[] newBeanArray(int size) {
            return new VoiceBroadcastBean[size];
        }
    };
}
