/*
 * Holds the four fields shared by the MQTT message types and passes them through a Parcel.
 * Subclasses call super(in) and super.writeToParcel, so these four strings always sit at the start
 * of a subclass's Parcel data. Gson fills messageContent from the JSON key "data".
 */
package com.mivaro.health.bean.mqttmessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: MQTT消息基类
 */
@Keep
public class BaseMessage implements Parcelable {

    /**
     * The fields are package-private so subclasses in this package can read them directly, as
     * their toString methods do.
     */
    String messageType;
    String appid;
    /**
     * Gson maps the JSON key "data" to messageContent in both directions. A JSON field named
     * messageContent would therefore be ignored.
     */
    @SerializedName("data")
    String messageContent;
    String ins;

    /**
     * Reads messageType, appid, messageContent and ins in that order. Subclass constructors rely
     * on this to leave the Parcel positioned at their own data.
     */
    protected BaseMessage(Parcel in) {
        messageType = in.readString();
        appid = in.readString();
        messageContent = in.readString();
        ins = in.readString();
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "messageType='" + messageType + '\'' +
                ", appid='" + appid + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", ins='" + ins + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the Parcel constructor, and subclasses append their fields after
        // these four.
        dest.writeString(messageType);
        dest.writeString(appid);
        dest.writeString(messageContent);
        dest.writeString(ins);
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel in) {
            return new BaseMessage(in);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
}
