/*
 * Describes one race, adding a name, mode, two time limits, a lap count, start and end positions
 * and a selfJoinRunning code to the inherited raceId and raceType. It implements Parcelable, so it
 * can be written to an android.os.Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must move the ten fields in the same order, because a Parcel is read back
 * sequentially with no field names. RaceInfoWithStateBean extends both halves by appending its own
 * fields after this block.
 */
package com.mivaro.health.database.bean.sportsmeeting;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RaceInfoBean extends RaceBaseInfo implements Parcelable {
    private String  raceName;
    private int raceMode;
    private long maxRaceTime;//运动最大时间
    private long preStartTime;//开跑前等待时间
    /**
     * No-arg constructor leaves every field at its default: null strings and positions, and 0 for
     * the numbers.
     */
    public RaceInfoBean() {
    }

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public int getRaceMode() {
        return raceMode;
    }

    public void setRaceMode(int raceMode) {
        this.raceMode = raceMode;
    }

    public long getMaxRaceTime() {
        return maxRaceTime;
    }

    public void setMaxRaceTime(long maxRaceTime) {
        this.maxRaceTime = maxRaceTime;
    }

    public long getPreStartTime() {
        return preStartTime;
    }

    public void setPreStartTime(long preStartTime) {
        this.preStartTime = preStartTime;
    }

    public static Parcelable.Creator<RaceInfoBean> getCREATOR() {
        return CREATOR;
    }

    private int lapNumber;// 圈数;
    private LatLngBean startPosition;
    private LatLngBean endPosition ;
    private int selfJoinRunning;




    /**
     * Reads fields in exactly the order writeToParcel writes them: raceId, raceName, raceMode,
     * lapNumber, both positions, selfJoinRunning, the two longs, and raceType last. It is
     * protected so the subclass can call it first and then keep reading its own fields from the
     * same Parcel.
     */
    protected RaceInfoBean(Parcel in) {
        this.raceId = in.readInt();
        this.raceName = in.readString();
        this.raceMode = in.readInt();
        this.lapNumber = in.readInt();
        // Passing LatLngBean's class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        this.startPosition = in.readParcelable(LatLngBean.class.getClassLoader());
        this.endPosition = in.readParcelable(LatLngBean.class.getClassLoader());
        this.selfJoinRunning = in.readInt();
        this.maxRaceTime = in.readLong();
        this.preStartTime = in.readLong();
        this.raceType = in.readInt();
    }

    /**
     * The framework looks up this public static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<RaceInfoBean> CREATOR = new Creator<RaceInfoBean>() {

        @Override
        public RaceInfoBean createFromParcel(Parcel source) {
            return new RaceInfoBean(source);
        }

        @Override
        public RaceInfoBean[] newArray(int size) {
            return new RaceInfoBean[size];
        }
    };

    public int getLapNumber() {
        return lapNumber;
    }

    public void setLapNumber(int lapNumber) {
        this.lapNumber = lapNumber;
    }

    public LatLngBean getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(LatLngBean startPosition) {
        this.startPosition = startPosition;
    }

    public LatLngBean getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(LatLngBean endPosition) {
        this.endPosition = endPosition;
    }

    public int getSelfJoinRunning() {
        return selfJoinRunning;
    }

    public void setSelfJoinRunning(int selfJoinRunning) {
        this.selfJoinRunning = selfJoinRunning;
    }

    /**
     * Returning 0 declares that the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same point in the Parcel constructor. A mismatch
     * shifts every later read: inserting an int before selfJoinRunning would make the constructor
     * load that int as selfJoinRunning.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.raceId);
        dest.writeString(this.raceName);
        dest.writeInt(this.raceMode);
        dest.writeInt(this.lapNumber);
        dest.writeParcelable(this.startPosition, flags);
        dest.writeParcelable(this.endPosition, flags);
        dest.writeInt(this.selfJoinRunning);
        dest.writeLong(this.maxRaceTime);
        dest.writeLong(this.preStartTime);
        dest.writeInt(this.raceType);
    }

    @Override
    public String toString() {
        return "RaceInfoBean{" +
                "raceName='" + raceName + '\'' +
                ", raceMode=" + raceMode +
                ", lapNumber=" + lapNumber +
                ", startPosition=" + startPosition +
                ", endPosition=" + endPosition +
                ", selfJoinRunning=" + selfJoinRunning +
                ", maxRaceTime=" + maxRaceTime +
                ", preStartTime=" + preStartTime +
                ", raceId=" + raceId +
                ", raceType=" + raceType +
                '}';
    }
}
