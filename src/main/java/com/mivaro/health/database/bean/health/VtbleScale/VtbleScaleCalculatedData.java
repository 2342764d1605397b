package com.mivaro.health.database.bean.health.VtbleScale;

import android.support.annotation.Keep;

/**
 * The body-composition result the scale SDK calculates (code 0 is success).
 */
@Keep
public class VtbleScaleCalculatedData {
    private int code;
    private VtbleScaleDetailData details;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VtbleScaleDetailData getDetails() {
        return details;
    }

    public void setDetails(VtbleScaleDetailData details) {
        this.details = details;
    }
}
