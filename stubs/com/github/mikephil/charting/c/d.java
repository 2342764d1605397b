// Stand-in for MPAndroidChart 3.0.x: highlight.Highlight under its ProGuard name.
package com.github.mikephil.charting.c;

public class d {
    protected final float x;
    protected final float y;
    protected final int dataSetIndex;
    protected int stackIndex = -1;

    public d(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    /** getX */
    public float a() {
        return x;
    }

    /** getY */
    public float b() {
        return y;
    }

    /** getDataSetIndex */
    public int f() {
        return dataSetIndex;
    }

    /** getStackIndex */
    public int g() {
        return stackIndex;
    }
}
