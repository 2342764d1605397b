/*
 * Describes one past race in the user's history, and can be sent between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the seven fields in the same order:
 * match id, name, entrant count, start time, role, report id, then background URL. Both methods
 * must change together, or values will land in the wrong fields. The role is kept as a raw int.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RaceRecordItemBean implements Parcelable {
    private int matchId;
    private String matchName;
    private int participateNumber;
    private String startTime;
    private int role;
    private String matchReportId;
    private String backgroundUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public int getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(int participateNumber) {
        this.participateNumber = participateNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMatchReportId() {
        return matchReportId;
    }

    public void setMatchReportId(String matchReportId) {
        this.matchReportId = matchReportId;
    }

    /**
     * Must mirror writeToParcel: int, string, int, string, int, string, string.
     */
    protected RaceRecordItemBean(Parcel in) {
        matchId = in.readInt();
        matchName = in.readString();
        participateNumber = in.readInt();
        startTime = in.readString();
        role = in.readInt();
        matchReportId = in.readString();
        backgroundUrl = in.readString();
    }

    /**
     * Flags are unused; all seven fields are written every time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matchId);
        dest.writeString(matchName);
        dest.writeInt(participateNumber);
        dest.writeString(startTime);
        dest.writeInt(role);
        dest.writeString(matchReportId);
        dest.writeString(backgroundUrl);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild items and to create typed arrays.
     */
    public static final Creator<RaceRecordItemBean> CREATOR = new Creator<RaceRecordItemBean>() {
        @Override
        public RaceRecordItemBean createFromParcel(Parcel in) {
            return new RaceRecordItemBean(in);
        }

        @Override
        public RaceRecordItemBean[] newArray(int size) {
            return new RaceRecordItemBean[size];
        }
    };
}
