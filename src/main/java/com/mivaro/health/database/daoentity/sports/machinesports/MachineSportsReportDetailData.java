/*
 * Holds one machine-sports report as plain fields, so Gson can build it from JSON and Android
 * components can pass it to each other as a Parcelable. Gson reads and writes the fields directly,
 * and the annotated field takes its value from the JSON key id. Parcelling goes through
 * writeToParcel, and the static CREATOR rebuilds an object through the protected Parcel
 * constructor, so those two must keep one field order. @Keep stops code shrinking from removing or
 * renaming the class, and both Gson's reflection and the CREATOR lookup depend on it.
 */
package com.mivaro.health.database.daoentity.sports.machinesports;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MachineSportsReportDetailData implements Parcelable {

    private String uuid;
    /**
     * Gson maps the JSON key id to this field, so the Java field can be renamed without touching
     * the JSON, but the key id must stay.
     */
    @SerializedName("id")
    private String reportId;
    private String userId;
    private String deviceId;
    private String reportSummary;
    private String exp1;
    /**
     * This is the only int field, and it is written with writeInt between the uuid and exp2
     * strings; every other field is a String.
     */
    private int sportsType;// 运动类型
    private String exp2;

    public MachineSportsReportDetailData() {
    }

    /**
     * Reads must follow the exact order writeToParcel uses: reportId, userId, deviceId,
     * reportSummary, exp1, uuid, sportsType, exp2. Every field is read here.
     */
    protected MachineSportsReportDetailData(Parcel in) {
        reportId = in.readString();
        userId = in.readString();
        deviceId = in.readString();
        reportSummary = in.readString();
        exp1 = in.readString();
        uuid = in.readString();
        sportsType = in.readInt();
        exp2 = in.readString();
    }

    /**
     * Android finds this public static field by name to unparcel the class; createFromParcel hands
     * off to the Parcel constructor, and newArray only allocates an array of null slots.
     */
    public static final Creator<MachineSportsReportDetailData> CREATOR = new Creator<MachineSportsReportDetailData>() {
        @Override
        public MachineSportsReportDetailData createFromParcel(Parcel in) {
            return new MachineSportsReportDetailData(in);
        }

        @Override
        public MachineSportsReportDetailData[] newArray(int size) {
            return new MachineSportsReportDetailData[size];
        }
    };

    /**
     * Arguments come in the order uuid, reportId, userId, deviceId, reportSummary, sportsType,
     * exp1, exp2, which matches neither the field order nor the parcel order, so callers must
     * follow this signature.
     */
    public MachineSportsReportDetailData(
            String uuid, String reportId, String userId, String deviceId, String reportSummary,
            int sportsType, String exp1, String exp2) {
        this.uuid = uuid;
        this.reportId = reportId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.reportSummary = reportSummary;
        this.sportsType = sportsType;
        this.exp1 = exp1;
        this.exp2 = exp2;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // reportId goes first and uuid sixth; moving any write here without the same move in the
        // Parcel constructor shifts every later read onto the wrong field.
        dest.writeString(reportId);
        dest.writeString(userId);
        dest.writeString(deviceId);
        dest.writeString(reportSummary);
        dest.writeString(exp1);
        dest.writeString(uuid);
        dest.writeInt(sportsType);
        dest.writeString(exp2);
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReportSummary() {
        return reportSummary;
    }

    public void setReportSummary(String reportSummary) {
        this.reportSummary = reportSummary;
    }

    public String getExp1() {
        return exp1;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public String getExp2() {
        return exp2;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    @Override
    public String toString() {
        return "MachineSportsReportDetailData{" +
                "uuid='" + uuid + '\'' +
                ", reportId='" + reportId + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", reportSummary='" + reportSummary + '\'' +
                ", sportsType=" + sportsType +
                ", exp1='" + exp1 + '\'' +
                ", exp2='" + exp2 + '\'' +
                '}';
    }
}
