package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

/**
 * One sign-up for a race.
 */
@Keep
public class SignupForRaceParam {
    private int raceId;
    private String realName;
    private String workNo;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
