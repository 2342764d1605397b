package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

/**
 * Start or end one race.
 */
@Keep
public class ControlRaceParam {
    private int raceId;
    private int actionType;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
