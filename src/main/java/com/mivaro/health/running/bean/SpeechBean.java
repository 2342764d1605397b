/*
 * Holds the figures for one spoken sports prompt and carries them between Android components as a
 * Parcelable. Callers fill it through setters. writeToParcel flattens it into a sequence of
 * primitives and the Parcel constructor rebuilds it from that sequence, so both must handle the
 * fields in the same order and with the same types. Every field starts at zero, so a value that
 * was never set reads back as 0 after a round trip.
 */
package com.mivaro.health.running.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SpeechBean implements Parcelable {
    private int sportType = 0; // 运动类型
    private int speechType = 0; // 语音类型
    private double distance = 0; // 里程
    private long time = 0; // 时间
    private double kcal = 0; // 消耗

    private int exceedMaxTotalHeight = 0; // 当前最大累计爬升
    private int leadDistance = 0; // 距离第一名距离
    private int behindDistance = 0; // 距离落后第一名距离
    private double exceedMaxDistance = 0; // 当前最大里程
    private long exceedMaxTime = 0; // 当前最大时间
    private int pkerCatchUp = 0; // pker队伍在你后面距离
    private int pkerBeCaughtUp = 0; // pker队伍在你前面距离
    /**
     * With no initializer, realTimeAltitude and totalHikingUp still start at 0 by Java default,
     * the same as the explicitly zeroed fields above.
     */
    private int realTimeAltitude; // 实时海拔
    private int totalHikingUp; // 当前已爬升

    /**
     * Leaves every field at zero so it can be filled field by field through the setters.
     */
    public SpeechBean() { }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getSpeechType() {
        return speechType;
    }

    public void setSpeechType(int speechType) {
        this.speechType = speechType;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public int getExceedMaxTotalHeight() {
        return exceedMaxTotalHeight;
    }

    public void setExceedMaxTotalHeight(int exceedMaxTotalHeight) {
        this.exceedMaxTotalHeight = exceedMaxTotalHeight;
    }

    public int getLeadDistance() {
        return leadDistance;
    }

    public void setLeadDistance(int leadDistance) {
        this.leadDistance = leadDistance;
    }

    public int getBehindDistance() {
        return behindDistance;
    }

    public void setBehindDistance(int behindDistance) {
        this.behindDistance = behindDistance;
    }

    public double getExceedMaxDistance() {
        return exceedMaxDistance;
    }

    public void setExceedMaxDistance(double exceedMaxDistance) {
        this.exceedMaxDistance = exceedMaxDistance;
    }

    public long getExceedMaxTime() {
        return exceedMaxTime;
    }

    public void setExceedMaxTime(long exceedMaxTime) {
        this.exceedMaxTime = exceedMaxTime;
    }

    public int getPkerCatchUp() {
        return pkerCatchUp;
    }

    public void setPkerCatchUp(int pkerCatchUp) {
        this.pkerCatchUp = pkerCatchUp;
    }

    public int getPkerBeCaughtUp() {
        return pkerBeCaughtUp;
    }

    public void setPkerBeCaughtUp(int pkerBeCaughtUp) {
        this.pkerBeCaughtUp = pkerBeCaughtUp;
    }

    public int getRealTimeAltitude() {
        return realTimeAltitude;
    }

    public void setRealTimeAltitude(int altitude) {
        this.realTimeAltitude = altitude;
    }

    public int getTotalHikingUp() {
        return totalHikingUp;
    }

    public void setTotalHikingUp(int totalHikingUp) {
        this.totalHikingUp = totalHikingUp;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field to only one side shifts
     * every later value, for example making the two ints after kcal read bytes that were written
     * as a double.
     */
    protected SpeechBean(Parcel in) {
        sportType = in.readInt();
        speechType = in.readInt();
        // distance and kcal are doubles and time is a long, so each read must use the matching
        // type call or the later offsets slip.
        distance = in.readDouble();
        time = in.readLong();
        kcal = in.readDouble();
        exceedMaxTotalHeight = in.readInt();
        leadDistance = in.readInt();
        behindDistance = in.readInt();
        exceedMaxDistance = in.readDouble();
        exceedMaxTime = in.readLong();
        pkerCatchUp = in.readInt();
        pkerBeCaughtUp = in.readInt();
        realTimeAltitude = in.readInt();
        totalHikingUp = in.readInt();
    }

    /**
     * Android rebuilds the object through this public static field named CREATOR, so the name and
     * modifiers must stay as they are.
     */
    public static final Creator<SpeechBean> CREATOR = new Creator<SpeechBean>() {
        @Override
        public SpeechBean createFromParcel(Parcel in) {
            return new SpeechBean(in);
        }

        @Override
        public SpeechBean[] newArray(int size) {
            return new SpeechBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(sportType);
        parcel.writeInt(speechType);
        parcel.writeDouble(distance);
        parcel.writeLong(time);
        parcel.writeDouble(kcal);
        parcel.writeInt(exceedMaxTotalHeight);
        parcel.writeInt(leadDistance);
        parcel.writeInt(behindDistance);
        parcel.writeDouble(exceedMaxDistance);
        parcel.writeLong(exceedMaxTime);
        parcel.writeInt(pkerCatchUp);
        parcel.writeInt(pkerBeCaughtUp);
        parcel.writeInt(realTimeAltitude);
        parcel.writeInt(totalHikingUp);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public String toString() {
        // Lists every field in the same order as the parcel layout, which makes log output easy to
        // compare with the read and write methods.
        return "SpeechBean{" +
                "sportType=" + sportType +
                ", speechType=" + speechType +
                ", distance=" + distance +
                ", time=" + time +
                ", kcal=" + kcal +
                ", exceedMaxTotalHeight=" + exceedMaxTotalHeight +
                ", leadDistance=" + leadDistance +
                ", behindDistance=" + behindDistance +
                ", exceedMaxDistance=" + exceedMaxDistance +
                ", exceedMaxTime=" + exceedMaxTime +
                ", pkerCatchUp=" + pkerCatchUp +
                ", pkerBeCaughtUp=" + pkerBeCaughtUp +
                ", realTimeAltitude=" + realTimeAltitude +
                ", totalHikingUp=" + totalHikingUp +
                '}';
    }
}
