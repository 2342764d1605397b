/*
 * Holds the single integer race id returned after a race is created, which is 0 if the reply lacks
 * it.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class CreateRaceRespBean {
    private int raceId;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }
}
