// Stand-in for MPAndroidChart 3.0.x (not served by a registry): animation.ChartAnimator under its ProGuard name.
package com.github.mikephil.charting.animation;

public class a_2 {
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    /** getPhaseY */
    public float a() {
        return phaseY;
    }

    /** getPhaseX */
    public float b() {
        return phaseX;
    }
}
