package com.mivaro.health.database.bean.health.VtbleScale;

import android.support.annotation.Keep;

/**
 * The heart-rate range of fat burning.
 */
@Keep
public class VtbleScaleBurnFatRate {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
