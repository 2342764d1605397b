/*
 * Carries two separate lists, one of BiuUserBean and one of NonBiuUserBean entries. Each list is
 * stored and returned as the same reference, and either stays null until its setter runs.
 */
package com.mivaro.health.httplib.bean.friends;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class QueryPhonesRegisteredRespBean {
    private List<BiuUserBean> biuList;
    private List<NonBiuUserBean> nonBiuList;

    public List<BiuUserBean> getBiuList() {
        return biuList;
    }

    public void setBiuList(List<BiuUserBean> biuList) {
        this.biuList = biuList;
    }

    public List<NonBiuUserBean> getNonBiuList() {
        return nonBiuList;
    }

    public void setNonBiuList(List<NonBiuUserBean> nonBiuList) {
        this.nonBiuList = nonBiuList;
    }
}
