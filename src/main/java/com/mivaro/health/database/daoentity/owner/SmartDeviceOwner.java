package com.mivaro.health.database.daoentity.owner;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import java.util.Date;

@Keep
public class SmartDeviceOwner implements Parcelable {
    private String ownerId;
    private String deviceId;
    private String modelId;
    private String ownerNum;
    private String attr;
    private String createUserId;
    private String lastModifyUserId;
    private Date createTime;
    private Date updateTime;
    private String nickName;
    private String birthday;
    private String height;
    private String gender;
    private String headImageUrl;
    private String weight;
    private String exp1;
    private String exp2;
    /** Not stored: marks how the owner list shows this member (StatusFlags.typeTwo, typeThree). */
    private String flag;

    public SmartDeviceOwner() {
    }

    public SmartDeviceOwner(String ownerId, String deviceId, String modelId, String ownerNum, String attr, String createUserId, String lastModifyUserId, Date createTime, Date updateTime, String nickName, String birthday, String height, String gender, String headImageUrl, String weight, String exp1, String exp2) {
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.modelId = modelId;
        this.ownerNum = ownerNum;
        this.attr = attr;
        this.createUserId = createUserId;
        this.lastModifyUserId = lastModifyUserId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.nickName = nickName;
        this.birthday = birthday;
        this.height = height;
        this.gender = gender;
        this.headImageUrl = headImageUrl;
        this.weight = weight;
        this.exp1 = exp1;
        this.exp2 = exp2;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return this.modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getOwnerNum() {
        return this.ownerNum;
    }

    public void setOwnerNum(String ownerNum) {
        this.ownerNum = ownerNum;
    }

    public String getAttr() {
        return this.attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getLastModifyUserId() {
        return this.lastModifyUserId;
    }

    public void setLastModifyUserId(String lastModifyUserId) {
        this.lastModifyUserId = lastModifyUserId;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadImageUrl() {
        return this.headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getExp1() {
        return this.exp1;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }

    public String getExp2() {
        return this.exp2;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    protected SmartDeviceOwner(Parcel in) {
        ownerId = in.readString();
        deviceId = in.readString();
        modelId = in.readString();
        ownerNum = in.readString();
        attr = in.readString();
        createUserId = in.readString();
        lastModifyUserId = in.readString();
        long createTimeMillis = in.readLong();
        createTime = createTimeMillis == -1 ? null : new Date(createTimeMillis);
        long updateTimeMillis = in.readLong();
        updateTime = updateTimeMillis == -1 ? null : new Date(updateTimeMillis);
        nickName = in.readString();
        birthday = in.readString();
        height = in.readString();
        gender = in.readString();
        headImageUrl = in.readString();
        weight = in.readString();
        exp1 = in.readString();
        exp2 = in.readString();
        flag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownerId);
        dest.writeString(deviceId);
        dest.writeString(modelId);
        dest.writeString(ownerNum);
        dest.writeString(attr);
        dest.writeString(createUserId);
        dest.writeString(lastModifyUserId);
        dest.writeLong(createTime == null ? -1 : createTime.getTime());
        dest.writeLong(updateTime == null ? -1 : updateTime.getTime());
        dest.writeString(nickName);
        dest.writeString(birthday);
        dest.writeString(height);
        dest.writeString(gender);
        dest.writeString(headImageUrl);
        dest.writeString(weight);
        dest.writeString(exp1);
        dest.writeString(exp2);
        dest.writeString(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmartDeviceOwner> CREATOR = new Creator<SmartDeviceOwner>() {
        @Override
        public SmartDeviceOwner createFromParcel(Parcel in) {
            return new SmartDeviceOwner(in);
        }

        @Override
        public SmartDeviceOwner[] newArray(int size) {
            return new SmartDeviceOwner[size];
        }
    };
}
