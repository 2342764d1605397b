/*
 * Holds a weekly sport response: a list of SportsWeekDataInfo entries and one SportsWeekTotalInfo
 * summary. Both are stored and returned as given, so either is null when unset.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SportsWeekDataRespBean {

    private List<SportsWeekDataInfo> list;
    private SportsWeekTotalInfo total;

    public List<SportsWeekDataInfo> getList() {
        return list;
    }

    public void setList(List<SportsWeekDataInfo> list) {
        this.list = list;
    }

    public SportsWeekTotalInfo getTotal() {
        return total;
    }

    public void setTotal(SportsWeekTotalInfo total) {
        this.total = total;
    }

}
