/*
 * Holds one supported device category as a Parcelable record of strings, longs, an int and a list
 * of DeviceProductInfo. The record can pass between Android components through the Parcel
 * constructor and writeToParcel, which must read and write the same fields in the same order.
 * cloneByNewProduct builds a copy that carries a single chosen product instead of the original
 * product list. All other members are plain getters and setters over the fields.
 */
package com.mivaro.health.database.daoentity.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.database.bean.device.DeviceProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的智能设备
 */
@Keep
public class SupportedSmartDeviceInfo implements Parcelable {
    private String thirdModelId;
    /**
     * 设备品牌id
     */
    private String resourceId;
    /**
     * 品类标签
     */
    private String modelCode;
    /**
     * 品类名称
     */
    private String modelName;
    /**
     * 品类图片
     */
    private String typeImg;
    /**
     * dicType
     */
    private String typeName;
    /**
     * modelkey
     */
    private long typeId;
    /**
     * 蓝牙错误副标题
     */
    private String modelFailMsg;
    /**
     * 蓝牙错误主标题
     */
    private String modelFailMsgTitle;
    /**
     * 扫描副标题
     */
    private String modelSearchMsg;
    /**
     * 扫描主标题
     */
    private String modelSearchMsgTitle;
    private long linkType;
    /**
     * 设备数据
     */
    private List<DeviceProductInfo> productList;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a value on only one side shifts every later read. modelPlatValue, typeCode,
     * brandName, brandCode and config are declared further down the class, but they are still
     * parcelled here, after productList.
     */
    protected SupportedSmartDeviceInfo(Parcel in) {
        thirdModelId = in.readString();
        resourceId = in.readString();
        modelCode = in.readString();
        modelName = in.readString();
        typeImg = in.readString();
        typeName = in.readString();
        typeId = in.readLong();
        modelFailMsg = in.readString();
        modelFailMsgTitle = in.readString();
        modelSearchMsg = in.readString();
        modelSearchMsgTitle = in.readString();
        linkType = in.readLong();
        // Pairs with writeTypedList. A null list that was written comes back as null, not as an
        // empty list.
        productList = in.createTypedArrayList(DeviceProductInfo.CREATOR);
        // modelPlatValue is written with writeInt, so it must be read with readInt. Using readLong
        // here would take an extra four bytes and misalign the strings that follow.
        modelPlatValue = in.readInt();
        typeCode = in.readString();
        brandName = in.readString();
        brandCode = in.readString();
        config = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor depends on: eleven
        // strings and longs, then linkType, productList, modelPlatValue, typeCode, brandName,
        // brandCode and config.
        dest.writeString(thirdModelId);
        dest.writeString(resourceId);
        dest.writeString(modelCode);
        dest.writeString(modelName);
        dest.writeString(typeImg);
        dest.writeString(typeName);
        dest.writeLong(typeId);
        dest.writeString(modelFailMsg);
        dest.writeString(modelFailMsgTitle);
        dest.writeString(modelSearchMsg);
        dest.writeString(modelSearchMsgTitle);
        dest.writeLong(linkType);
        // Each element is written through its own Parcelable methods and is read back with
        // DeviceProductInfo.CREATOR.
        dest.writeTypedList(productList);
        dest.writeInt(modelPlatValue);
        dest.writeString(typeCode);
        dest.writeString(brandName);
        dest.writeString(brandCode);
        dest.writeString(config);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or another special object.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field when it rebuilds instances from a Parcel.
     */
    public static final Creator<SupportedSmartDeviceInfo> CREATOR = new Creator<SupportedSmartDeviceInfo>() {
        @Override
        public SupportedSmartDeviceInfo createFromParcel(Parcel in) {
            return new SupportedSmartDeviceInfo(in);
        }

        @Override
        public SupportedSmartDeviceInfo[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new SupportedSmartDeviceInfo[size];
        }
    };

    @Keep
    public SupportedSmartDeviceInfo() {
    }

    /**
     * 平台标识
     */
    private int modelPlatValue;

    /**
     * 根据product,new对象
     */
    public SupportedSmartDeviceInfo cloneByNewProduct(DeviceProductInfo product){
        // Copies every field except productList, brandName, brandCode and config. Those last three
        // stay null in the copy.
        SupportedSmartDeviceInfo supportedSmartDeviceInfo = new SupportedSmartDeviceInfo();
        supportedSmartDeviceInfo.setThirdModelId(thirdModelId);
        supportedSmartDeviceInfo.setResourceId(resourceId);
        supportedSmartDeviceInfo.setModelCode(modelCode);
        supportedSmartDeviceInfo.setModelName(modelName);
        supportedSmartDeviceInfo.setTypeImg(typeImg);
        supportedSmartDeviceInfo.setTypeName(typeName);
        supportedSmartDeviceInfo.setTypeId(typeId);
        supportedSmartDeviceInfo.setModelFailMsg(modelFailMsg);
        supportedSmartDeviceInfo.setModelFailMsgTitle(modelFailMsgTitle);
        supportedSmartDeviceInfo.setModelSearchMsg(modelSearchMsg);
        supportedSmartDeviceInfo.setModelSearchMsgTitle(modelSearchMsgTitle);
        supportedSmartDeviceInfo.setLinkType(linkType);
        supportedSmartDeviceInfo.setModelPlatValue(modelPlatValue);
        supportedSmartDeviceInfo.setTypeCode(typeCode);
        // Given product P, the copy's productList is a new list holding only P. If product is
        // null, productList is left null rather than set to an empty list.
        if(null!=product){
            List<DeviceProductInfo> productInfoList = new ArrayList<>();
            productInfoList.add(product);
            supportedSmartDeviceInfo.setProductList(productInfoList);
        }
        return supportedSmartDeviceInfo;
    }

    public String getThirdModelId() {
        return thirdModelId;
    }

    public void setThirdModelId(String thirdModelId) {
        this.thirdModelId = thirdModelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }


    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getModelFailMsg() {
        return modelFailMsg;
    }

    public void setModelFailMsg(String modelFailMsg) {
        this.modelFailMsg = modelFailMsg;
    }

    public String getModelFailMsgTitle() {
        return modelFailMsgTitle;
    }

    public void setModelFailMsgTitle(String modelFailMsgTitle) {
        this.modelFailMsgTitle = modelFailMsgTitle;
    }

    public String getModelSearchMsg() {
        return modelSearchMsg;
    }

    public void setModelSearchMsg(String modelSearchMsg) {
        this.modelSearchMsg = modelSearchMsg;
    }

    public String getModelSearchMsgTitle() {
        return modelSearchMsgTitle;
    }

    public void setModelSearchMsgTitle(String modelSearchMsgTitle) {
        this.modelSearchMsgTitle = modelSearchMsgTitle;
    }

    public long getLinkType() {
        return linkType;
    }

    public void setLinkType(long linkType) {
        this.linkType = linkType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible in this object.
     */
    public List<DeviceProductInfo> getProductList() {
        return productList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setProductList(List<DeviceProductInfo> productList) {
        this.productList = productList;
    }

    public int getModelPlatValue() {
        return modelPlatValue;
    }

    public void setModelPlatValue(int modelPlatValue) {
        this.modelPlatValue = modelPlatValue;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Although declared here, typeCode is the fifteenth value in the parcel, right after
     * modelPlatValue. cloneByNewProduct copies it.
     */
    private String typeCode;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * brandName and brandCode are parcelled but not carried over by cloneByNewProduct.
     */
    private String brandName;
    private String brandCode;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * config is the last value written to and read from the parcel. cloneByNewProduct does not
     * copy it.
     */
    private String config;
}
