/*
 * Holds who a device belongs to: an owner id, the id of the user who created the entry, and a
 * nickname, all as strings. It is a Parcelable, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same three fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.mivaro.health.bodyfatscale.bean.deviceowner;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.friends.bean.BaseInfoBean;

@Keep
public class DeviceOwnerBean extends BaseInfoBean implements Parcelable{
    private String ownerId;
    private String createUserId;
    private String nickName;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getTarget() {
        return nickName;
    }


    public DeviceOwnerBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes (ownerId, createUserId, nickName);
     * changing one side alone would put values into the wrong fields. Nothing from BaseInfoBean is
     * read or written here.
     */
    protected DeviceOwnerBean(Parcel in) {
        this.ownerId = in.readString();
        this.createUserId = in.readString();
        this.nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ownerId);
        dest.writeString(this.createUserId);
        dest.writeString(this.nickName);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }

    public static final Creator<DeviceOwnerBean> CREATOR = new Creator<DeviceOwnerBean>() {
        @Override
        public DeviceOwnerBean createFromParcel(Parcel source) {
            return new DeviceOwnerBean(source);
        }

        @Override
        public DeviceOwnerBean[] newArray(int size) {
            return new DeviceOwnerBean[size];
        }
    };
}
