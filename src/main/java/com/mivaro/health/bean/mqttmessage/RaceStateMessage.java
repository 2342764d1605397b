/*
 * Adds a race id, a race state and an expiry to the common BaseMessage fields. It maps the generic
 * JSON keys param1 and param2 onto the named fields. Parcel reading and writing both handle the
 * base fields first and then raceId, raceState and expireTime in that order. CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.mivaro.health.bean.mqttmessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 比赛状态消息
 */
@Keep
public class RaceStateMessage extends BaseMessage implements Parcelable {

    /**
     * Gson fills raceId from JSON "param1" and raceState from "param2". expireTime has no
     * annotation and uses its own name as the key.
     */
    @SerializedName("param1")
    private String raceId;
    @SerializedName("param2")
    private String raceState;

    private String expireTime;

    /**
     * super(in) consumes the four base strings, then the three fields here are read in the order
     * writeToParcel writes them.
     */
    protected RaceStateMessage(Parcel in) {
        super(in);
        raceId = in.readString();
        raceState = in.readString();
        expireTime = in.readString();
    }

    public String getRaceId() {
        return raceId;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public String getRaceState() {
        return raceState;
    }

    public void setRaceState(String raceState) {
        this.raceState = raceState;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "RaceStateMessage{" +
                " messageType='" + messageType + '\'' +
                ", appid='" + appid + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", ins='" + ins + '\'' +
                ", raceId='" + raceId + '\'' +
                ", raceState='" + raceState + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor, or raceState and expireTime
        // swap values on the way back.
        super.writeToParcel(dest, flags);
        dest.writeString(raceId);
        dest.writeString(raceState);
        dest.writeString(expireTime);
    }

    /**
     * This CREATOR hides the one in BaseMessage, so reading through it keeps the race fields.
     */
    public static final Creator<RaceStateMessage> CREATOR = new Creator<RaceStateMessage>() {
        @Override
        public RaceStateMessage createFromParcel(Parcel in) {
            return new RaceStateMessage(in);
        }

        @Override
        public RaceStateMessage[] newArray(int size) {
            return new RaceStateMessage[size];
        }
    };
}
