// Stand-in for MPAndroidChart 3.0.x: data.BarEntry (plain, unstacked bars).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** isStacked */
    public boolean d() {
        return false;
    }

    /** getPositiveSum */
    public float e() {
        return Math.max(getY(), 0f);
    }

    /** getNegativeSum */
    public float f() {
        return Math.max(-getY(), 0f);
    }

    /** getRanges */
    public com.github.mikephil.charting.c.g[] c() {
        return new com.github.mikephil.charting.c.g[]{new com.github.mikephil.charting.c.g(0f, getY())};
    }
}
