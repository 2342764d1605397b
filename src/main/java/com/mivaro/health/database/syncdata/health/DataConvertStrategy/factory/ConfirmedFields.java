package com.mivaro.health.database.syncdata.health.DataConvertStrategy.factory;

import android.support.annotation.Keep;

/**
 * Display name, unit and description of one body-composition indicator.
 */
@Keep
public class ConfirmedFields {
    private String indicatorName;
    private String unit;
    private String desc;

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
