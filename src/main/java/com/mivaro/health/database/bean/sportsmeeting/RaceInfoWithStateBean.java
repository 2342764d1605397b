/*
 * Extends a race description with the current role, the race status, the actual start and end
 * times, a report id, a raceInfoSource code and a raceFinishType code. All of these travel through
 * the same Parcel as the parent's fields. The Parcel constructor first lets RaceInfoBean read its
 * ten fields and then reads these seven, mirroring writeToParcel. A separate CREATOR is declared
 * here so that unparcelling rebuilds this subclass rather than the parent.
 */
package com.mivaro.health.database.bean.sportsmeeting;

import android.os.Parcel;
import android.support.annotation.Keep;

@Keep
public class RaceInfoWithStateBean extends RaceInfoBean {
    private int role;//当前角色
    private int status;//比赛状态 prepare: 1;under: 2;finish: 3;
    private long realStartTime;//真正的开跑时间
    private long realEndTime;//比赛结束的时间
    private String matchReportId;//比赛报告id


    public int getRaceFinishType() {
        return raceFinishType;
    }

    public void setRaceFinishType(int raceFinishType) {
        this.raceFinishType = raceFinishType;
    }

    private int raceFinishType;
    private int raceInfoSource;


    public int getRaceInfoSource() {
        return raceInfoSource;
    }

    public void setRaceInfoSource(int raceInfoSource) {
        this.raceInfoSource = raceInfoSource;
    }

    public String getMatchReportId() {
        return matchReportId;
    }

    public void setMatchReportId(String matchReportId) {
        this.matchReportId = matchReportId;
    }

    /**
     * No-arg constructor; every added field starts at 0 or null.
     */
    public RaceInfoWithStateBean() {
    }

    /**
     * super(in) must run first because the parent's fields sit at the front of the Parcel. Reading
     * these seven before it would, for example, take the parent's raceId as role.
     */
    protected RaceInfoWithStateBean(Parcel in) {
        super(in);
        this.role = in.readInt();
        this.status = in.readInt();
        this.realStartTime = in.readLong();
        this.realEndTime = in.readLong();
        this.matchReportId = in.readString();
        this.raceInfoSource = in.readInt();
        this.raceFinishType = in.readInt();
    }

    /**
     * Declared again here because the framework looks up CREATOR on the class recorded in the
     * Parcel. Relying on the inherited field would rebuild a plain RaceInfoBean and leave the
     * seven added values unread.
     */
    public static final Creator<RaceInfoWithStateBean> CREATOR = new Creator<RaceInfoWithStateBean>() {

        @Override
        public RaceInfoWithStateBean createFromParcel(Parcel source) {
            return new RaceInfoWithStateBean(source);
        }

        @Override
        public RaceInfoWithStateBean[] newArray(int size) {
            return new RaceInfoWithStateBean[size];
        }
    };

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent block first, then role, status, both real times, matchReportId, raceInfoSource
        // and raceFinishType, matching the constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.role);
        dest.writeInt(this.status);
        dest.writeLong(this.realStartTime);
        dest.writeLong(this.realEndTime);
        dest.writeString(this.matchReportId);
        dest.writeInt(this.raceInfoSource);
        dest.writeInt(this.raceFinishType);
    }

    @Override
    public String toString() {
        // Fields private to RaceInfoBean are read through its getters, while raceId and raceType
        // are protected and used directly.
        return "RaceInfoWithStateBean{" +
                "raceId=" + raceId +
                ", raceType=" + raceType +
                ", raceName='" + getRaceName() + '\'' +
                ", raceMode=" + getRaceMode() +
                ", lapNumber=" + getLapNumber() +
                ", startPosition=" + getStartPosition() +
                ", endPosition=" + getEndPosition() +
                ", selfJoinRunning=" + getSelfJoinRunning() +
                ", maxRaceTime=" + getMaxRaceTime() +
                ", preStartTime=" + getPreStartTime() +
                ", role=" + role +
                ", status(prepare:1,under:2,finish:3)=" + status +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", matchReportId=" + matchReportId +
                '}';
    }
}
