package com.mivaro.health.database.daoentity.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.bean.device.SmartDeviceInfoExp1;
import java.util.Date;

@Keep
public class SmartDeviceInfo implements Parcelable {
    private String deviceId;
    private String nickName;
    private String deviceName;
    private String userId;
    private String modelId;
    private String modelName;
    private String modelType;
    private String groupId;
    private String ownerId;
    private Date bindedTime;
    private Date lastReprotTime;
    private int usedTimes;
    private String version;
    private String categoryId;
    private String categoryName;
    private int bindState;
    private String imageUrl;
    private String familyId;
    private long linkType;
    private String linkTypeName;
    private DeviceProductInfo productInfo;
    private SmartDeviceInfoExp1 exp1;
    private String exp2;
    private int modelPlatId;

    public SmartDeviceInfo() {
    }

    public SmartDeviceInfo(String deviceId, String nickName, String deviceName, String userId, String modelId, String modelName, String modelType, String groupId, String ownerId, Date bindedTime, Date lastReprotTime, int usedTimes, String version, String categoryId, String categoryName, int bindState, String imageUrl, String familyId, long linkType, String linkTypeName, DeviceProductInfo productInfo, SmartDeviceInfoExp1 exp1, String exp2, int modelPlatId) {
        this.deviceId = deviceId;
        this.nickName = nickName;
        this.deviceName = deviceName;
        this.userId = userId;
        this.modelId = modelId;
        this.modelName = modelName;
        this.modelType = modelType;
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.bindedTime = bindedTime;
        this.lastReprotTime = lastReprotTime;
        this.usedTimes = usedTimes;
        this.version = version;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.bindState = bindState;
        this.imageUrl = imageUrl;
        this.familyId = familyId;
        this.linkType = linkType;
        this.linkTypeName = linkTypeName;
        this.productInfo = productInfo;
        this.exp1 = exp1;
        this.exp2 = exp2;
        this.modelPlatId = modelPlatId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModelId() {
        return this.modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return this.modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Date getBindedTime() {
        return this.bindedTime;
    }

    public void setBindedTime(Date bindedTime) {
        this.bindedTime = bindedTime;
    }

    public Date getLastReprotTime() {
        return this.lastReprotTime;
    }

    public void setLastReprotTime(Date lastReprotTime) {
        this.lastReprotTime = lastReprotTime;
    }

    public int getUsedTimes() {
        return this.usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getBindState() {
        return this.bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFamilyId() {
        return this.familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public long getLinkType() {
        return this.linkType;
    }

    public void setLinkType(long linkType) {
        this.linkType = linkType;
    }

    public String getLinkTypeName() {
        return this.linkTypeName;
    }

    public void setLinkTypeName(String linkTypeName) {
        this.linkTypeName = linkTypeName;
    }

    public DeviceProductInfo getProductInfo() {
        return this.productInfo;
    }

    public void setProductInfo(DeviceProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public SmartDeviceInfoExp1 getExp1() {
        return this.exp1;
    }

    public void setExp1(SmartDeviceInfoExp1 exp1) {
        this.exp1 = exp1;
    }

    public String getExp2() {
        return this.exp2;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    public int getModelPlatId() {
        return this.modelPlatId;
    }

    public void setModelPlatId(int modelPlatId) {
        this.modelPlatId = modelPlatId;
    }

    protected SmartDeviceInfo(Parcel in) {
        deviceId = in.readString();
        nickName = in.readString();
        deviceName = in.readString();
        userId = in.readString();
        modelId = in.readString();
        modelName = in.readString();
        modelType = in.readString();
        groupId = in.readString();
        ownerId = in.readString();
        long bindedTimeMillis = in.readLong();
        bindedTime = bindedTimeMillis == -1 ? null : new Date(bindedTimeMillis);
        long lastReprotTimeMillis = in.readLong();
        lastReprotTime = lastReprotTimeMillis == -1 ? null : new Date(lastReprotTimeMillis);
        usedTimes = in.readInt();
        version = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        bindState = in.readInt();
        imageUrl = in.readString();
        familyId = in.readString();
        linkType = in.readLong();
        linkTypeName = in.readString();
        productInfo = in.readParcelable(DeviceProductInfo.class.getClassLoader());
        exp1 = in.readParcelable(SmartDeviceInfoExp1.class.getClassLoader());
        exp2 = in.readString();
        modelPlatId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(nickName);
        dest.writeString(deviceName);
        dest.writeString(userId);
        dest.writeString(modelId);
        dest.writeString(modelName);
        dest.writeString(modelType);
        dest.writeString(groupId);
        dest.writeString(ownerId);
        dest.writeLong(bindedTime == null ? -1 : bindedTime.getTime());
        dest.writeLong(lastReprotTime == null ? -1 : lastReprotTime.getTime());
        dest.writeInt(usedTimes);
        dest.writeString(version);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(bindState);
        dest.writeString(imageUrl);
        dest.writeString(familyId);
        dest.writeLong(linkType);
        dest.writeString(linkTypeName);
        dest.writeParcelable(productInfo, flags);
        dest.writeParcelable(exp1, flags);
        dest.writeString(exp2);
        dest.writeInt(modelPlatId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmartDeviceInfo> CREATOR = new Creator<SmartDeviceInfo>() {
        @Override
        public SmartDeviceInfo createFromParcel(Parcel in) {
            return new SmartDeviceInfo(in);
        }

        @Override
        public SmartDeviceInfo[] newArray(int size) {
            return new SmartDeviceInfo[size];
        }
    };

    /** Some callers spell the model id setter this way. */
    public void setModleId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public String toString() {
        return "SmartDeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", userId='" + userId + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", modelType='" + modelType + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", bindState=" + bindState +
                ", categoryId='" + categoryId + '\'' +
                ", linkType=" + linkType +
                ", modelPlatId=" + modelPlatId +
                '}';
    }

    /** Stores the product info as JSON text in PRODUCT_INFO. */
    public static class ProductInfoConverter {
        public DeviceProductInfo convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, DeviceProductInfo.class);
        }

        public String convertToDatabaseValue(DeviceProductInfo entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    /** Stores the extension info as JSON text in EXP1. */
    public static class Exp1Converter {
        public SmartDeviceInfoExp1 convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, SmartDeviceInfoExp1.class);
        }

        public String convertToDatabaseValue(SmartDeviceInfoExp1 entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }
}
