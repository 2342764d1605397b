/*
 * Holds a yearly sport response: a list of SportsYearDataInfo entries and one SportsYearTotalInfo
 * summary. Both are stored and returned as given, so either is null when unset.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SportsYearDataRespBean {

    private List<SportsYearDataInfo> list;
    private SportsYearTotalInfo total;

    public List<SportsYearDataInfo> getList() {
        return list;
    }

    public void setList(List<SportsYearDataInfo> list) {
        this.list = list;
    }

    public SportsYearTotalInfo getTotal() {
        return total;
    }

    public void setTotal(SportsYearTotalInfo total) {
        this.total = total;
    }

}
