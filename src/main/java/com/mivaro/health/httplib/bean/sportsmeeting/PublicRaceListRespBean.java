/*
 * Wraps the list of public races from a reply; the list is null when the key is missing.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PublicRaceListRespBean {
    private List<PublicRaceListItemBean> list;

    public List<PublicRaceListItemBean> getList() {
        return list;
    }

    public void setList(List<PublicRaceListItemBean> list) {
        this.list = list;
    }
}
