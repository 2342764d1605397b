/*
 * Holds a state code and its value as strings and carries them across Android Parcels. The
 * standard equals and hashCode look only at the state code, so list lookups and hash sets treat
 * two beans with the same code as one entry, whatever their values. equalsCustom also checks the
 * value, for an exact match. writeToParcel and the private Parcel constructor must keep the same
 * field order: state, then value.
 */
package com.mivaro.health.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class DeviceStateBean implements Parcelable {
    /**
     * <p>
     * 状态码
     */
    private String state;
    /**
     * <p>
     * 值
     */
    private String value;

    public DeviceStateBean() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DeviceStateBean{" +
                "state='" + state + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans with state "on" and values "1" and "0" count as equal here. This is what lets
        // indexOf in PushType1ContentBean.merageWith find the entry to replace when only the value
        // changed. A null state matches only another null state.
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DeviceStateBean)) {
            return false;
        }

        DeviceStateBean another = (DeviceStateBean) obj;
        if (state != null ? !state.equals(another.state) : another.state != null) {
            return false;
        }

        return true;
    }

    /**
     * 同时比较 state 和 value
     *
     * @param obj
     * @return
     */
    public boolean equalsCustom(Object obj) {
        // Both fields are compared null-safely: a null state or value matches only a null in the
        // same field of the other bean.
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DeviceStateBean)) {
            return false;
        }

        DeviceStateBean another = (DeviceStateBean) obj;
        if (state != null ? !state.equals(another.state) : another.state != null) {
            return false;
        }

        if (value != null ? !value.equals(another.value) : another.value != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The state code only, as equals compares; a null code counts as 0. State "a" gives 97.
        int result = state != null ? state.hashCode() : 0;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // State is written before value, and the Parcel constructor reads them back in this order.
        // Reordering only one side would swap the two fields.
        dest.writeString(this.state);
        dest.writeString(this.value);
    }

    private DeviceStateBean(Parcel in) {
        this.state = in.readString();
        this.value = in.readString();
    }

    /**
     * Parcel readers such as readTypedList in PushType1ContentBean use this to rebuild each
     * element through the private constructor.
     */
    public static final Creator<DeviceStateBean> CREATOR = new Creator<DeviceStateBean>() {
        @Override
        public DeviceStateBean createFromParcel(Parcel source) {
            return new DeviceStateBean(source);
        }

        @Override
        public DeviceStateBean[] newArray(int size) {
            return new DeviceStateBean[size];
        }
    };
}
