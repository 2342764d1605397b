/*
 * Describes one candidate opponent in a head-to-head match: profile fields, a report id and run
 * figures, plus a friend flag. Besides being filled from JSON, it implements Parcelable so it can
 * be passed between Android components. The Parcel constructor reads the eleven fields in exactly
 * the order writeToParcel writes them, and CREATOR is the hook Android calls to rebuild instances.
 * Any new field must be added to both methods at the same position, or later values will be read
 * into the wrong fields.
 */
package com.mivaro.health.httplib.bean.sports.pk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PKSelectablePartnerInfoRespBean implements Parcelable {
    private String nickname;
    private String custnum;
    private String constellation;
    private String headImg;
    private String reportUuid;
    private int averagePace;
    private double distance;
    /**
     * Run time is a String here, unlike the int time fields of the record bean, so it is passed on
     * as text.
     */
    private String runTime;
    private String uBirthday;
    private String uSex;


    // 是否是好友
    private int isFriend;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCustnum() {
        return custnum;
    }

    public void setCustnum(String custnum) {
        this.custnum = custnum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getReportUuid() {
        return reportUuid;
    }

    public void setReportUuid(String reportUuid) {
        this.reportUuid = reportUuid;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getuBirthday() {
        return uBirthday;
    }

    public void setuBirthday(String uBirthday) {
        this.uBirthday = uBirthday;
    }

    public String getuSex() {
        return uSex;
    }

    public void setuSex(String uSex) {
        this.uSex = uSex;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Reads values back in write order: five strings, an int, a double, three strings, then the
     * friend int. A mismatch in order or type shifts every value that follows.
     */
    protected PKSelectablePartnerInfoRespBean(Parcel in) {
        nickname = in.readString();
        custnum = in.readString();
        constellation = in.readString();
        headImg = in.readString();
        reportUuid = in.readString();
        averagePace = in.readInt();
        distance = in.readDouble();
        runTime = in.readString();
        uBirthday = in.readString();
        uSex = in.readString();
        // Read last because writeToParcel writes it last.
        isFriend = in.readInt();
    }

    /**
     * Flags are ignored; every field is written unconditionally, and null strings are written
     * through Parcel.writeString, which supports null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(custnum);
        dest.writeString(constellation);
        dest.writeString(headImg);
        dest.writeString(reportUuid);
        dest.writeInt(averagePace);
        dest.writeDouble(distance);
        dest.writeString(runTime);
        dest.writeString(uBirthday);
        dest.writeString(uSex);
        dest.writeInt(isFriend);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this static field by name when reading the class from a Parcel; newArray sizes
     * typed arrays for lists of parcels.
     */
    public static final Creator<PKSelectablePartnerInfoRespBean> CREATOR = new Creator<PKSelectablePartnerInfoRespBean>() {
        @Override
        public PKSelectablePartnerInfoRespBean createFromParcel(Parcel in) {
            return new PKSelectablePartnerInfoRespBean(in);
        }

        @Override
        public PKSelectablePartnerInfoRespBean[] newArray(int size) {
            return new PKSelectablePartnerInfoRespBean[size];
        }
    };

    /**
     * Returned as the raw int from the reply; no mapping to a boolean is made here.
     */
    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }
}
