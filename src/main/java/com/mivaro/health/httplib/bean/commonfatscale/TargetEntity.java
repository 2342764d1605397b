/*
 * Holds one fitness target as ten strings and implements Parcelable so it can be passed through
 * Android Parcels, including inside the fitnessTargetList of UserInfo. writeToParcel and the
 * Parcel constructor are a matched pair that must write and read the same fields in the same
 * order, and CREATOR is how Parcel code rebuilds instances.
 */
package com.mivaro.health.httplib.bean.commonfatscale;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class TargetEntity implements Parcelable {
    /**
     * Every field, values and times included, is a string; nothing here parses or validates them.
     */
    private String mcId;
    private String id;
    private String ownerId;    /**
     * 设定目标的名字
     */
    private String targetName;    /**
     * 设定目标时的当前数值
     */
    private String currentData1;    /**
     * 设定目标的目标值
     */
    private String targetData1;    /**
     * 目标截止时间
     */
    private String targetTime;    /**
     * 第一次开始设定目标时间
     */
    private String createTime;
    private String status;    /**
     * 达成此目标的计划说明
     */
    private String targetComment;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getCurrentData1() {
        return currentData1;
    }

    public void setCurrentData1(String currentData1) {
        this.currentData1 = currentData1;
    }

    public String getTargetData1() {
        return targetData1;
    }

    public void setTargetData1(String targetData1) {
        this.targetData1 = targetData1;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTargetComment() {
        return targetComment;
    }

    public void setTargetComment(String targetComment) {
        this.targetComment = targetComment;
    }

    /**
     * 0 means the parcelled data holds no file descriptors, which fits since only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings in declaration order and ignores flags; a new field must go at the
     * same position here and in the Parcel constructor, or every later field is read into the
     * wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mcId);
        parcel.writeString(id);
        parcel.writeString(ownerId);
        parcel.writeString(targetName);
        parcel.writeString(currentData1);
        parcel.writeString(targetData1);
        parcel.writeString(targetTime);
        parcel.writeString(createTime);
        parcel.writeString(status);
        parcel.writeString(targetComment);
    }

    /**
     * Empty constructor for building a target field by field through the setters.
     */
    public TargetEntity() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; fields are assigned directly, so a null
     * string comes back as null.
     */
    protected TargetEntity(Parcel parcel) {
        mcId = parcel.readString();
        id = parcel.readString();
        ownerId = parcel.readString();
        targetName = parcel.readString();
        currentData1 = parcel.readString();
        targetData1 = parcel.readString();
        targetTime = parcel.readString();
        createTime = parcel.readString();
        status = parcel.readString();
        targetComment = parcel.readString();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild this type, for example when
     * UserInfo passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<TargetEntity> CREATOR = new Parcelable.Creator<TargetEntity>() {

        @Override
        public TargetEntity createFromParcel(Parcel parcel) {
            return new TargetEntity(parcel);
        }

        @Override
        public TargetEntity[] newArray(int i) {
            // Returns an array of i nulls for the caller to fill.
            return new TargetEntity[i];
        }
    };
}
