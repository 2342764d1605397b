package com.mivaro.ble.scale.bean;

/**
 * 指标结果区间：名称与取值
 */
public class ResultRange {
    private String rangeName;
    private String rangeValue;

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public String getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
    }
}
