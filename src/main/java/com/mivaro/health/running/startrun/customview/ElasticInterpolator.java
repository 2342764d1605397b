/*
 * Maps progress t to a decaying sine that starts at 0 (sin(-π/2) + 1) and settles toward 1 with
 * shrinking overshoots; period sets each swing's length in units of t.
 */
package com.mivaro.health.running.startrun.customview;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    //振荡周期
    private float period;

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        // 衰减正弦：2^(-10t) * sin((t - period/4) * 2π / period) + 1
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
