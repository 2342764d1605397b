package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * A race the user has not finished.
 */
public class UserUnfinishedRaceItem {

    private int matchId;

    public int getMatchId() {
        return matchId;
    }
}
