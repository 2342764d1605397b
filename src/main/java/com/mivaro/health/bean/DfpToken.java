/*
 * Holds a token string and a long time value, and moves both through an Android Parcel.
 * writeToParcel writes the token and then the time, and the Parcel constructor reads them back in
 * that same order. An instance made with the no-argument constructor has a null token and time 0
 * until the setters run.
 */
package com.mivaro.health.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class DfpToken implements Parcelable {

    /**
     * 各个子系统的DFT_TOKEN值,用于子系统查询防控系统中的设备指纹认证结果，
     * 该值对各子系统下该设备的每次认证请求都是唯一的。
     */
    private String dftToken;

    /**
     * 要记录防刷系统生成该token的时间
     */
    private long time;

    public String getDftToken() {
        return dftToken;
    }

    public void setDftToken(String dftToken) {
        this.dftToken = dftToken;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dftToken);
        dest.writeLong(this.time);
    }

    public DfpToken() {
    }

    /**
     * Reads a string and then a long, matching writeToParcel. Changing the order or type on one
     * side alone would misread the data.
     */
    protected DfpToken(Parcel in) {
        this.dftToken = in.readString();
        this.time = in.readLong();
    }

    public static final Creator<DfpToken> CREATOR = new Creator<DfpToken>() {
        @Override
        public DfpToken createFromParcel(Parcel source) {
            return new DfpToken(source);
        }

        @Override
        public DfpToken[] newArray(int size) {
            return new DfpToken[size];
        }
    };
}
