/*
 * Wraps the list of the user's unfinished races from a reply; the list is null, not empty, when
 * the key is absent.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GetUserUnfinishedRacesRespBean {
    private List<UserUnfinishedRaceItem> list;

    public List<UserUnfinishedRaceItem> getList() {
        return list;
    }

    public void setList(List<UserUnfinishedRaceItem> list) {
        this.list = list;
    }
}
