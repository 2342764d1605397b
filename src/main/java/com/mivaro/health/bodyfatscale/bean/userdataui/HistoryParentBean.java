/*
 * One parent row of the measurement history, added on top of HistroyBaseBean. It holds the display
 * labels and values for the second and third columns (weight and body fat), a daytime flag, an int
 * report status, and the BodyFatWeighDataRecord the row was built from. The numbers are kept as
 * text, so this class does no formatting.
 */
package com.mivaro.health.bodyfatscale.bean.userdataui;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

@Keep
public class HistoryParentBean extends HistroyBaseBean {

    /**
     * Defaults to false; the getter is isDaytime and the setter is setDaytime.
     */
    private boolean isDaytime;
    private String weightName; //第二段数值，如体重
    private String fatName; //第三段数值，如体脂率
    private String weightNum; //体重数
    private String fatNum; //体脂率
    /**
     * A plain int with no named values defined here; it reads as 0 when never set.
     */
    private int reportStatus; //报告状态

    public boolean isDaytime() {
        return isDaytime;
    }

    public void setDaytime(boolean daytime) {
        isDaytime = daytime;
    }

    public String getWeightName() {
        return weightName;
    }

    public void setWeightName(String weightName) {
        this.weightName = weightName;
    }

    public String getFatName() {
        return fatName;
    }

    public void setFatName(String fatName) {
        this.fatName = fatName;
    }

    public String getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(String weightNum) {
        this.weightNum = weightNum;
    }

    public String getFatNum() {
        return fatNum;
    }

    public void setFatNum(String fatNum) {
        this.fatNum = fatNum;
    }

    public BodyFatWeighDataRecord getFatWeighDataRecord() {
        return fatWeighDataRecord;
    }

    public void setFatWeighDataRecord(BodyFatWeighDataRecord fatWeighDataRecord) {
        this.fatWeighDataRecord = fatWeighDataRecord;
    }

    /**
     * An ordinary field, even though it is declared after its accessors; the setter keeps the same
     * record object it is given rather than a copy.
     */
    private BodyFatWeighDataRecord fatWeighDataRecord;

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }
}
