/*
 * Holds a string et and an int pageSize behind plain accessors; no default or range is applied, so
 * pageSize is 0 until set.
 */
package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class GetRaceRecordsParam {

    private String et;
    private int pageSize;

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
