package com.mivaro.health.database.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * The distance run in one interval of time (ms).
 */
@Keep
public class IntervalDistanceBean implements Parcelable {
    private double distance;
    private long time;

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

    public IntervalDistanceBean() {
    }

    protected IntervalDistanceBean(Parcel in) {
        distance = in.readDouble();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(distance);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IntervalDistanceBean> CREATOR = new Creator<IntervalDistanceBean>() {
        @Override
        public IntervalDistanceBean createFromParcel(Parcel in) {
            return new IntervalDistanceBean(in);
        }

        @Override
        public IntervalDistanceBean[] newArray(int size) {
            return new IntervalDistanceBean[size];
        }
    };

    public IntervalDistanceBean(double distance, long time) {
        this.distance = distance;
        this.time = time;
    }
}
