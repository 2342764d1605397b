// Stand-in for MPAndroidChart 3.0.x: highlight.Highlight (real name over the ProGuard-named core).
package com.github.mikephil.charting.highlight;

public class Highlight extends com.github.mikephil.charting.c.d {
    public Highlight(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
