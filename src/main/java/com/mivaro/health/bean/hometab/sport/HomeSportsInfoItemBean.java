/*
 * Holds one sports record shown as a home-tab card, with getters and setters, and can be passed
 * through an Android Parcel. writeToParcel writes the CardBean superclass data first and then this
 * class's fields. The Parcel constructor reads them back in the same order, so both lists must be
 * changed together. beginTime travels as a long, with -1 standing for null, and CREATOR is the
 * entry point Android uses to rebuild instances.
 */
package com.mivaro.health.bean.hometab.sport;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.ui.homeadjust.bean.CardBean;

import java.util.Date;

@Keep
public class HomeSportsInfoItemBean extends CardBean {

    private String uuid;
    private String userId;
    private String ownerId;
    private String title;
    private Date beginTime;
    private String distance;
    private int sportsTotalTime;
    private int sportsType;
    private int sportSubType;

    public HomeSportsInfoItemBean() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, after super(in) has consumed the
     * CardBean part. Swapping any two reads shifts every later value into the wrong field.
     */
    protected HomeSportsInfoItemBean(Parcel in) {
        super(in);
        uuid = in.readString();
        userId = in.readString();
        ownerId = in.readString();
        title = in.readString();
        long tmpBeginTime = in.readLong();
        // -1 is the marker writeToParcel writes for a null Date. For example, a Date of 1000 ms
        // comes back as new Date(1000), and a null Date comes back as null.
        beginTime = tmpBeginTime == -1 ? null : new Date(tmpBeginTime);
        distance = in.readString();
        sportsTotalTime = in.readInt();
        sportsType = in.readInt();
        sportSubType = in.readInt();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSportsTotalTime() {
        return sportsTotalTime;
    }

    public void setSportsTotalTime(int sportsTotalTime) {
        this.sportsTotalTime = sportsTotalTime;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must go first because the Parcel constructor calls super(in) before
        // reading this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(uuid);
        dest.writeString(userId);
        dest.writeString(ownerId);
        dest.writeString(title);
        // A null beginTime is written as -1 so the reader can restore null; a non-null one is
        // written as its epoch milliseconds.
        dest.writeLong(beginTime == null ? -1 : beginTime.getTime());
        dest.writeString(distance);
        dest.writeInt(sportsTotalTime);
        dest.writeInt(sportsType);
        dest.writeInt(sportSubType);
    }

    /**
     * Android finds this field by name to rebuild the bean; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<HomeSportsInfoItemBean> CREATOR = new Parcelable.Creator<HomeSportsInfoItemBean>() {
        @Override
        public HomeSportsInfoItemBean createFromParcel(Parcel source) {
            return new HomeSportsInfoItemBean(source);
        }

        @Override
        public HomeSportsInfoItemBean[] newArray(int size) {
            return new HomeSportsInfoItemBean[size];
        }
    };
}
