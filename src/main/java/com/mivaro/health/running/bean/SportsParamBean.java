/*
 * Parcelable bundle of parameters handed to the sports and report screens: sport type and subtype,
 * a report UUID, a code for the screen that opened the report, a role, two free text values, and
 * an optional backup record for resuming a run. The constructors cover common combinations and
 * leave the other fields at Java defaults. writeToParcel and the Parcel constructor must stay in
 * the same field order. The nested BackupParserBean travels as a Parcelable and is read back with
 * its own class loader.
 */
package com.mivaro.health.running.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.running.startrun.mvp.model.bean.BackupParserBean;

/**
 * 运动参数bean
 */
@Keep
public class SportsParamBean implements Parcelable{
    /*用于标记位，在报告页面可以分辨从哪个页面进入到报告页面*/
    public final static int TYPE_FROM_REPORT_CREATE = 0;
    public final static int TYPE_FROM_REPORT_LIST = 1;
    public final static int TYPE_FROM_PK_REPORT = 2;
    /**
     * These four codes are the expected values of mFrom, but nothing in the class enforces them.
     */
    public final static int TYPE_FROM_BACKUP =  3;
    // 运动类型
    private int mSportsType;

    //运动子类型
    private int mSportsSubType;

    // 跑步报告 UUID
    private String mUUID;

    /*标志从哪个页面来到报告页面*/
    private int mFrom;

    private int role;

    private String data1;

    private String data2;


    /**
     * 恢复运动
     */
    private BackupParserBean backupParserBean;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSportsType() {
        return mSportsType;
    }

    public void setSportsType(int sportsType) {
        this.mSportsType = sportsType;
    }

    public int getSportsSubType() {
        return mSportsSubType;
    }

    public void setSportsSubType(int subType) {
        this.mSportsSubType = subType;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String uuid) {
        this.mUUID = uuid;
    }

    public int getmFrom() {
        return mFrom;
    }

    public void setmFrom(int mFrom) {
        this.mFrom = mFrom;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public SportsParamBean() {
    }

    /**
     * Leaves mUUID null and mFrom at 0, and 0 equals TYPE_FROM_REPORT_CREATE, so a bean built this
     * way looks as if it came from report creation.
     */
    public SportsParamBean(int sportsType) {
        this.mSportsType = sportsType;
    }

    public SportsParamBean(int sportsType, String uuid, int from) {
        this.mSportsType = sportsType;
        this.mUUID = uuid;
        this.mFrom = from;
    }

    /**
     * The fullest constructor. role, data1, data2 and backupParserBean still need their setters.
     */
    public SportsParamBean(int sportsType, int subType, String uuid, int from) {
        this.mSportsType = sportsType;
        this.mSportsSubType = subType;
        this.mUUID = uuid;
        this.mFrom = from;
    }

    /**
     * Reads in the same order as writeToParcel: four ints and strings, then the role, the two text
     * values, and last the nested bean.
     */
    protected SportsParamBean(Parcel in) {
        mSportsType = in.readInt();
        mSportsSubType = in.readInt();
        // writeString and readString carry null, so a missing UUID or text value comes back as
        // null rather than an empty string.
        mUUID = in.readString();
        mFrom = in.readInt();
        role = in.readInt();
        data1 = in.readString();
        data2 = in.readString();
        // The nested object is unmarshalled with BackupParserBean's class loader. If null was
        // written, null comes back, so a bean that is not a resume case stays without a backup
        // record.
        backupParserBean = in.readParcelable(BackupParserBean.class.getClassLoader());
    }

    public static final Creator<SportsParamBean> CREATOR = new Creator<SportsParamBean>() {
        @Override
        public SportsParamBean createFromParcel(Parcel in) {
            return new SportsParamBean(in);
        }

        @Override
        public SportsParamBean[] newArray(int size) {
            return new SportsParamBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mSportsType);
        parcel.writeInt(mSportsSubType);
        parcel.writeString(mUUID);
        parcel.writeInt(mFrom);
        parcel.writeInt(role);
        parcel.writeString(data1);
        parcel.writeString(data2);
        // The nested bean is always written with the PARCELABLE_WRITE_RETURN_VALUE flag, whatever
        // flags were passed in.
        parcel.writeParcelable(backupParserBean, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    public BackupParserBean getBackupParserBean() {
        return backupParserBean;
    }

    public void setBackupParserBean(BackupParserBean backupParserBean) {
        this.backupParserBean = backupParserBean;
    }

    @Override
    public String toString() {
        // Includes the nested backup bean through its own toString, wrapped in quotes like the
        // text fields.
        return "SportsParamBean{" +
                "mSportsType=" + mSportsType +
                ", mSportsSubType=" + mSportsSubType +
                ", mUUID='" + mUUID + '\'' +
                ", mFrom=" + mFrom +
                ", role=" + role +
                ", data1='" + data1 + '\'' +
                ", data2='" + data2 + '\'' +
                ", backupParserBean='" + backupParserBean + '\'' +
                '}';
    }
}
