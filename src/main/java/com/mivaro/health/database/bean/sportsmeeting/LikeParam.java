/*
 * Adds likedUserId to the raceId and raceType inherited from RaceBaseInfo, so one object carries
 * all three values.
 */
package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class LikeParam extends RaceBaseInfo {

    private String likedUserId;

    public String getLikedUserId() {
        return likedUserId;
    }

    public void setLikedUserId(String likedUserId) {
        this.likedUserId = likedUserId;
    }
}
