package com.mivaro.health.httplib.bean.sportsmeeting;

import java.util.List;

/**
 * Players who joined a race.
 */
public class GetJoinedPlayerInfoListRespBean {

    private List<JoinedPlayerInfoBean> userInfo;

    public List<JoinedPlayerInfoBean> getUserInfo() {
        return userInfo;
    }
}
