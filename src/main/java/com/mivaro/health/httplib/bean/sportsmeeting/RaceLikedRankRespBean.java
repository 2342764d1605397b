/*
 * Wraps the ranked list of liked entries for a race; the list is null when the key is missing.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RaceLikedRankRespBean {
    private List<RaceLikedRankItemBean> list;

    public List<RaceLikedRankItemBean> getList() {
        return list;
    }

    public void setList(List<RaceLikedRankItemBean> list) {
        this.list = list;
    }
}
