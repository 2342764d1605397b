/*
 * Carries one device entry of a scene as plain strings, and passes it between Android components
 * through a Parcel. writeToParcel writes the eleven fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Any added or reordered field must change both
 * places together. SceneBean nests a list of these through CREATOR.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场景编辑页面已添加的情景模式的bean
 */
public class SceneAddedDevBean implements Parcelable {

    private String mcId;//添加成功模式id，非空
    private String modelId;//模式ID，非空
    /**
     * Held as raw text. This class never parses or checks it, so the format described below holds
     * only if whoever calls setCmd keeps it.
     */
    private String cmd;//指令(必填)格式:"cmd":{"active_scene":"1" },
    // 表示激⽓气模式, 数字表示选中格式:"cmd":{"active_scene":1 },表示激⽓气模式, 数字表示选中第几个按钮，
    // 下标从1开始美⽆无氧风据据此此也可以判断显示哪个按钮为选中状态默认:"cmd":{"mode_ver":"2"},表示高风风,
    // 数字默认选不为0的codemap第⼀一个⾃自定义流式⽅方案:	(用于所有品类的拼接指令)cmdType取值为：	DEFAULT:云端兜底		UST:U控		YST：云控本地		CUSTOM:自定义，增量指令时使用，取值为default
//	指令示例头部必须是prop结尾		"cmd": {"humi":"level","temp":1}
    private String cmdDesc;//代表中控自定义的设备指令描述
    private String iconUrl;//表示图片的URL地址
    private String roomName;//房间名，区分不同房间下的相似设备
    private String mcName;//设备名，例如新风
    private String mcIcon;//设备图标

    /**
     * 做一个标识用来区分点击按钮来查找详情的已添加的设备（用来区分不同状态的背景）默认：针对已添加的设备
     * "1":已选中
     * "0":未选中
     */
    private String actionType;
    private String cmdShowType;//自定义流式：自定义指令 4

    /**
     * Kept as text. Nothing in this class checks that the value is one of the two listed.
     */
    private String isDeleted;//0（已删除）1（未删除）

    /**
     * Sets only the selection flag. Every other field stays null until its setter runs, and a
     * Parcel round trip carries those nulls through writeString and readString unchanged.
     */
    public SceneAddedDevBean(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCmdShowType() {
        return cmdShowType;
    }

    public void setCmdShowType(String cmdShowType) {
        this.cmdShowType = cmdShowType;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmdDesc() {
        return cmdDesc;
    }

    public void setCmdDesc(String cmdDesc) {
        this.cmdDesc = cmdDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened contents hold no file descriptors, which fits since only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. A Parcel stores no field names, so the read order in the
        // Parcel constructor must match it field for field.
        dest.writeString(this.mcId);
        dest.writeString(this.modelId);
        dest.writeString(this.cmd);
        dest.writeString(this.cmdDesc);
        dest.writeString(this.iconUrl);
        dest.writeString(this.actionType);
        dest.writeString(this.cmdShowType);
        dest.writeString(this.isDeleted);
        dest.writeString(this.roomName);
        dest.writeString(this.mcName);
        dest.writeString(this.mcIcon);
    }

    /**
     * Leaves all eleven fields null, including actionType, unlike the one-argument constructor.
     */
    public SceneAddedDevBean() {
    }

    protected SceneAddedDevBean(Parcel in) {
        // Reads in the same order as writeToParcel. A mismatch would not fail; it would silently
        // put each value into the wrong field.
        this.mcId = in.readString();
        this.modelId = in.readString();
        this.cmd = in.readString();
        this.cmdDesc = in.readString();
        this.iconUrl = in.readString();
        this.actionType = in.readString();
        this.cmdShowType = in.readString();
        this.isDeleted = in.readString();
        this.roomName = in.readString();
        this.mcName = in.readString();
        this.mcIcon = in.readString();
    }

    /**
     * Parcelable requires this static field. SceneBean passes it to createTypedArrayList to
     * rebuild its content list.
     */
    public static final Parcelable.Creator<SceneAddedDevBean> CREATOR = new Parcelable.Creator<SceneAddedDevBean>() {
        @Override
        public SceneAddedDevBean createFromParcel(Parcel source) {
            return new SceneAddedDevBean(source);
        }

        @Override
        public SceneAddedDevBean[] newArray(int size) {
            // The array comes back filled with nulls; the Parcel machinery fills it.
            return new SceneAddedDevBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints nine of the eleven fields. actionType and cmdShowType do not appear in the
        // output.
        return "SceneAddedDevBean{" +
                "mcId='" + mcId + '\'' +
                ", modelId='" + modelId + '\'' +
                ", cmd='" + cmd + '\'' +
                ", cmdDesc='" + cmdDesc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", isDeleted='" + isDeleted + '\'' +
                ", roomName='" + roomName + '\'' +
                ", mcName='" + mcName + '\'' +
                ", mcIcon='" + mcIcon + '\'' +
                '}';
    }
}
