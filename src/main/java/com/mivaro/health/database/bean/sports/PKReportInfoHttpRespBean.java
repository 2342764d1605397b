/*
 * Holds a report string and an isDelete value kept as an int rather than a boolean, so whatever
 * int is set passes through unchanged.
 */
package com.mivaro.health.database.bean.sports;

import android.support.annotation.Keep;

@Keep
public class PKReportInfoHttpRespBean {

    private int isDelete;
    private String report;

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
