/*
 * Wraps a SportsReportInfoRespBean report together with its own trackImg string, which sits beside
 * the trackImg inside the report. Its only logic is toString.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

@Keep
public class SportsReportResBean {

    private String trackImg;
    private SportsReportInfoRespBean report;

    public SportsReportInfoRespBean getReport() {
        return report;
    }

    public void setReport(SportsReportInfoRespBean report) {
        this.report = report;
    }

    public String getTrackImg() {
        return trackImg;
    }

    public void setTrackImg(String trackImg) {
        this.trackImg = trackImg;
    }

    /**
     * Builds the text with report's toString. SportsReportInfoRespBean does not override toString,
     * so report prints as its class name and hash. Null fields print as null.
     */
    @Override
    public String toString() {
        return "SportsReportResBean{" +
                   "report=" + report +
                   ", trackImg='" + trackImg + '\'' +
                   '}';
    }

}
