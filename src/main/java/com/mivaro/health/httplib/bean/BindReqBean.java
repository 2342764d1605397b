package com.mivaro.health.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device to bind, chosen on the scan screen and handed on to the add-member screen.
 */
public class BindReqBean implements Parcelable {

    private String deviceId;
    private String deviceName;
    private String modelId;
    private String modelUrl;
    private String pid;
    private String skuCode;

    public BindReqBean() {
    }

    protected BindReqBean(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        modelId = in.readString();
        modelUrl = in.readString();
        pid = in.readString();
        skuCode = in.readString();
    }

    public static final Creator<BindReqBean> CREATOR = new Creator<BindReqBean>() {
        @Override
        public BindReqBean createFromParcel(Parcel in) {
            return new BindReqBean(in);
        }

        @Override
        public BindReqBean[] newArray(int size) {
            return new BindReqBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(modelId);
        dest.writeString(modelUrl);
        dest.writeString(pid);
        dest.writeString(skuCode);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }
}
