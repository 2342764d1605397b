/*
 * Holds a joined player's name, nickname, avatar and sex on top of the fields of BaseRaceNetInfo.
 * With getters only, these fields are filled by reflective JSON binding, not by callers.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class JoinedPlayerInfoBean extends BaseRaceNetInfo {
    private String name;
    private String nickname;
    private String headImg;
    private String uSex;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getuSex() {
        return uSex;
    }
}
