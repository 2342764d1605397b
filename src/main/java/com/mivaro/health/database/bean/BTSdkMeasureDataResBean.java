package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Indicators of one scale measurement as the scale SDK reports them.
 */
@Keep
public class BTSdkMeasureDataResBean {
    private List<BodyFatWeighIndicatorInfo> data;

    public List<BodyFatWeighIndicatorInfo> getData() {
        return data;
    }

    public void setData(List<BodyFatWeighIndicatorInfo> data) {
        this.data = data;
    }
}
