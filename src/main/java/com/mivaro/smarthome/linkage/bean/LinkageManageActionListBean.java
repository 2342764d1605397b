/*
 * Holds one execute-task entry of a linkage as a plain data object that Gson can read and write
 * and that Android can pass between components in a Parcel. The fields marked @Expose are the ones
 * Gson keeps when it is set up to honor that annotation. tipsShow, id, modelId, deviceStatus,
 * cmdShowType and createTime lack the mark, so such a Gson instance skips them. All 18 fields do
 * travel through the Parcel, and the Parcel constructor reads them in exactly the order
 * writeToParcel writes them, so the two methods must be changed together.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LinkageManageActionListBean implements Parcelable {
    /**
     * Default label text. The no-argument and actionType constructors keep it, while the Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    private String tipsShow = "+ 添加执行任务";
    @Expose
    private String configId;
    @Expose
    private String name;
    @Expose
    private String groupId;
    @Expose
    private String groupName;
    @Expose
    private String propertyId;
    @Expose
    private String actionDesc;
    @Expose
    private String actionData;
    @Expose
    private String iconUrl;
    @Expose
    private String symbol;
    @Expose
    private int actionType;
    @Expose
    private String deviceId;
    private String id;
    @Expose
    private int orderNo;
    private String modelId;
    /**
     * Defaults to 1 for objects made by the public constructors; the Parcel path restores the
     * written value instead.
     */
    private int deviceStatus = 1;
    private String cmdShowType;

    private String createTime;

    /**
     * Leaves every field at its declared default: tipsShow holds the label, deviceStatus is 1,
     * actionType and orderNo are 0, and all other fields are null.
     */
    public LinkageManageActionListBean() {
    }

    /**
     * Sets only actionType, so tipsShow stays the preset label and deviceStatus stays 1.
     */
    public LinkageManageActionListBean(int actionType) {
        this.actionType = actionType;
    }

    public String getTipsShow() {
        return tipsShow;
    }

    public void setTipsShow(String tipsShow) {
        this.tipsShow = tipsShow;
    }

    /**
     * Returns the same field as getActionType, so the item type and the action type are one value.
     * setActionType changes both.
     */
    public int getItemType() {
        return actionType;
    }

    public String getCmdShowType() {
        return cmdShowType;
    }

    public void setCmdShowType(String cmdShowType) {
        this.cmdShowType = cmdShowType;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    @Override
    public String toString() {
        // Leaves out modelId and cmdShowType, so two beans that differ only in those fields print
        // the same.
        return "LinkageManageActionListBean{" +
                "tipsShow='" + tipsShow + '\'' +
                ", id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", configId='" + configId + '\'' +
                ", actionType=" + actionType +
                ", actionData='" + actionData + '\'' +
                ", actionDesc='" + actionDesc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", orderNo=" + orderNo +
                ", createTime='" + createTime + '\'' +
                ", groupId='" + groupId + '\'' +
                ", propertyId='" + propertyId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", deviceStatus=" + deviceStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 18 fields: 15 strings and 3 ints (actionType, orderNo, deviceStatus). writeString
     * accepts null, so null string fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tipsShow);
        dest.writeString(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.configId);
        dest.writeInt(this.actionType);
        dest.writeString(this.actionData);
        dest.writeString(this.actionDesc);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.orderNo);
        dest.writeString(this.createTime);
        dest.writeString(this.groupId);
        dest.writeString(this.propertyId);
        dest.writeString(this.groupName);
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeInt(this.deviceStatus);
        // modelId and cmdShowType are written last, after deviceStatus, although they are declared
        // earlier; the reader follows this write order, not the declaration order.
        dest.writeString(this.modelId);
        dest.writeString(this.cmdShowType);
    }

    /**
     * Reads in the same sequence as writeToParcel. Adding a field in one method but not at the
     * same position in the other shifts every later read, for example reading an int where a
     * string was written.
     */
    protected LinkageManageActionListBean(Parcel in) {
        this.tipsShow = in.readString();
        this.id = in.readString();
        this.deviceId = in.readString();
        this.configId = in.readString();
        this.actionType = in.readInt();
        this.actionData = in.readString();
        this.actionDesc = in.readString();
        this.iconUrl = in.readString();
        this.orderNo = in.readInt();
        this.createTime = in.readString();
        this.groupId = in.readString();
        this.propertyId = in.readString();
        this.groupName = in.readString();
        this.name = in.readString();
        this.symbol = in.readString();
        this.deviceStatus = in.readInt();
        this.modelId = in.readString();
        this.cmdShowType = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<LinkageManageActionListBean> CREATOR = new Parcelable.Creator<LinkageManageActionListBean>() {
        @Override
        public LinkageManageActionListBean createFromParcel(Parcel source) {
            return new LinkageManageActionListBean(source);
        }

        @Override
        public LinkageManageActionListBean[] newArray(int size) {
            return new LinkageManageActionListBean[size];
        }
    };
}
