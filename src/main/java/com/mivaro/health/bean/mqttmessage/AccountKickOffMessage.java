/*
 * Adds four string fields to the common BaseMessage fields and passes them through a Parcel after
 * the base ones. Reading and writing both start with the superclass so the four base strings come
 * first. The only constructor takes a Parcel, so CREATOR is the shown way to make an instance.
 * toString prints the base and own fields together.
 */
package com.mivaro.health.bean.mqttmessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * Desc: 账号被踢下线消息
 */
@Keep
public class AccountKickOffMessage extends BaseMessage implements Parcelable {

    private String deviceId;
    private String expireTime;
    private String loginTime;
    private String appplt;

    /**
     * super(in) reads the four base strings first, which matches super.writeToParcel in
     * writeToParcel. Only after that are the four fields here read, in the same order they are
     * written.
     */
    protected AccountKickOffMessage(Parcel in) {
        super(in);
        deviceId = in.readString();
        expireTime = in.readString();
        loginTime = in.readString();
        appplt = in.readString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getAppplt() {
        return appplt;
    }

    public void setAppplt(String appplt) {
        this.appplt = appplt;
    }

    @Override
    public String toString() {
        // Reads the base fields directly, since BaseMessage declares them package-private and this
        // class is in the same package.
        return "AccountKickOffMessage{" +
                "messageType='" + messageType + '\'' +
                ", appid='" + appid + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", ins='" + ins + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", appplt='" + appplt + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, then deviceId, expireTime, loginTime and appplt. This order
        // must stay in step with the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(deviceId);
        dest.writeString(expireTime);
        dest.writeString(loginTime);
        dest.writeString(appplt);
    }

    /**
     * This CREATOR hides BaseMessage.CREATOR, so a Parcel read as this type also restores the four
     * subclass fields.
     */
    public static final Creator<AccountKickOffMessage> CREATOR = new Creator<AccountKickOffMessage>() {
        @Override
        public AccountKickOffMessage createFromParcel(Parcel in) {
            return new AccountKickOffMessage(in);
        }

        @Override
        public AccountKickOffMessage[] newArray(int size) {
            return new AccountKickOffMessage[size];
        }
    };
}
