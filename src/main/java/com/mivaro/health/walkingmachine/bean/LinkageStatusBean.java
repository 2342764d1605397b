/*
 * Holds one device status reply: code, desc and time strings plus a nested DataBean with the
 * device's ids, name, online flag, a string map of status values and two int fields.
 * DeviceConnectHelper fills it with Gson from the fetchDeviceStatus result, hands it to listeners
 * through onStatus, and reads the online flag and the "sn_state" entry. Both classes are
 * Parcelable. Each writeToParcel and its Parcel constructor must handle the same fields in the
 * same order, because a Parcel holds bare values with no field names.
 */
package com.mivaro.health.walkingmachine.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class LinkageStatusBean implements Parcelable {

    private String code;
    private String desc;
    private String time;
    /**
     * Null when the reply has no data object; DeviceConnectHelper then reports 8200 instead of
     * checking the device.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public LinkageStatusBean() {
    }

    /**
     * Writes the three strings, then data through writeParcelable, which records the class name
     * first; a null data is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.desc);
        dest.writeString(this.time);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Reads in the exact order writeToParcel writes, so a new field has to be added to both at the
     * same position.
     */
    protected LinkageStatusBean(Parcel in) {
        this.code = in.readString();
        this.desc = in.readString();
        this.time = in.readString();
        // DataBean's class loader lets the class named in the parcel be found; a null loader falls
        // back to the framework's loader, which may not see app classes.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<LinkageStatusBean> CREATOR = new Creator<LinkageStatusBean>() {
        @Override
        public LinkageStatusBean createFromParcel(Parcel source) {
            return new LinkageStatusBean(source);
        }

        @Override
        public LinkageStatusBean[] newArray(int size) {
            return new LinkageStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Per-device part of the reply; being Parcelable itself lets the outer bean nest it with
     * writeParcelable.
     */
    @Keep
    public static class DataBean implements Parcelable {

        private String deviceId;
        private String deviceName;
        private String modelId;
        /**
         * DeviceConnectHelper reads the "sn_state" entry of this map.
         */
        private Map<String, String> status;
        /**
         * Kept as text; DeviceConnectHelper treats only "1" as online.
         */
        private String online;
        private String groupId;
        private int scriptUpdateTime;
        private String bindFlag;
        private int familyId;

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

        public Map<String, String> getStatus() {
            return status;
        }

        public void setStatus(Map<String, String> status) {
            this.status = status;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getScriptUpdateTime() {
            return scriptUpdateTime;
        }

        public void setScriptUpdateTime(int scriptUpdateTime) {
            this.scriptUpdateTime = scriptUpdateTime;
        }

        public String getBindFlag() {
            return bindFlag;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        public int getFamilyId() {
            return familyId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public DataBean() {
        }

        /**
         * The order here must match DataBean(Parcel). The status map is a count followed by
         * key/value pairs: {a=1, b=2} writes 2, a, 1, b, 2 in the map's iteration order, and an
         * empty map writes just 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deviceId);
            dest.writeString(this.deviceName);
            dest.writeString(this.modelId);
            // Gson leaves status null when the JSON has no "status"; a null map is written as -1.
            dest.writeInt(this.status == null ? -1 : this.status.size());
            // Nothing follows the -1, so the reader goes straight on to online.
            if (this.status != null) {
                for (Map.Entry<String, String> entry : this.status.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
            dest.writeString(this.online);
            dest.writeString(this.groupId);
            dest.writeInt(this.scriptUpdateTime);
            dest.writeString(this.bindFlag);
            dest.writeInt(this.familyId);
        }

        protected DataBean(Parcel in) {
            this.deviceId = in.readString();
            this.deviceName = in.readString();
            this.modelId = in.readString();
            int statusSize = in.readInt();
            // -1 restores null and any other count builds a HashMap sized for it, so null and
            // empty maps come back as different values: -1 gives null and 0 gives an empty map.
            this.status = statusSize < 0 ? null : new HashMap<String, String>(statusSize);
            // With a count of -1 the loop body never runs, so put is never called on a null map.
            for (int i = 0; i < statusSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.status.put(key, value);
            }
            this.online = in.readString();
            this.groupId = in.readString();
            this.scriptUpdateTime = in.readInt();
            this.bindFlag = in.readString();
            this.familyId = in.readInt();
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "deviceId='" + deviceId + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", modelId='" + modelId + '\'' +
                    ", status=" + status +
                    ", online='" + online + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", scriptUpdateTime=" + scriptUpdateTime +
                    ", bindFlag='" + bindFlag + '\'' +
                    ", familyId=" + familyId +
                    '}';
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Nests DataBean.toString, so one string shows the whole reply; DeviceConnectHelper logs it
     * right after parsing.
     */
    @Override
    public String toString() {
        return "LinkageStatusBean{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", time='" + time + '\'' +
                ", data=" + data +
                '}';
    }
}
