/*
 * Base holder for raceId and raceType, shared by the race beans in this package.
 */
package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class RaceBaseInfo {
    /**
     * Protected so the Parcel constructors in RaceInfoBean and its subclass can assign these
     * fields directly.
     */
    protected int raceId;
    protected int raceType;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    @Override
    public String toString() {
        return "RaceBaseInfo{" +
                "raceId=" + raceId +
                ", raceType=" + raceType +
                '}';
    }
}
