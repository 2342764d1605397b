package com.mivaro.ble.scale.bean;

import java.util.List;

/**
 * 体脂指标：名称、键、数值、结果、单位、说明与结果区间
 */
public class BodyInfoBean {
    private String indicatorName;
    private String indicatorKey;
    private String indicatorValue;
    private String indicatorResult;
    private String indicatorUnit;
    private String indicatorNote;
    private String indicatorDesc;
    private String indicatorLine;
    private List<ResultRange> indicatorResultRange;

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorKey() {
        return indicatorKey;
    }

    public void setIndicatorKey(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    public String getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public String getIndicatorResult() {
        return indicatorResult;
    }

    public void setIndicatorResult(String indicatorResult) {
        this.indicatorResult = indicatorResult;
    }

    public String getIndicatorUnit() {
        return indicatorUnit;
    }

    public void setIndicatorUnit(String indicatorUnit) {
        this.indicatorUnit = indicatorUnit;
    }

    public String getIndicatorNote() {
        return indicatorNote;
    }

    public void setIndicatorNote(String indicatorNote) {
        this.indicatorNote = indicatorNote;
    }

    public String getIndicatorDesc() {
        return indicatorDesc;
    }

    public void setIndicatorDesc(String indicatorDesc) {
        this.indicatorDesc = indicatorDesc;
    }

    public String getIndicatorLine() {
        return indicatorLine;
    }

    public void setIndicatorLine(String indicatorLine) {
        this.indicatorLine = indicatorLine;
    }

    public List<ResultRange> getIndicatorResultRange() {
        return indicatorResultRange;
    }

    public void setIndicatorResultRange(List<ResultRange> indicatorResultRange) {
        this.indicatorResultRange = indicatorResultRange;
    }
}
