// Stand-in for MPAndroidChart 3.0.x: utils.ViewPortHandler under its ProGuard name. Keeps the chart size and the
// content rectangle inside the offsets.
package com.github.mikephil.charting.g;

import android.graphics.RectF;

public class i {
    protected final RectF contentRect = new RectF();
    protected float chartWidth;
    protected float chartHeight;

    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        chartWidth = width;
        chartHeight = height;
        contentRect.set(left, top, width - right, height - bottom);
    }

    /** contentTop */
    public float f() {
        return contentRect.top;
    }

    /** contentBottom */
    public float i() {
        return contentRect.bottom;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    /** isInBoundsLeft */
    public boolean g(float x) {
        return contentRect.left <= x + 1;
    }

    /** isInBoundsRight */
    public boolean h(float x) {
        return contentRect.right >= ((int) (x * 100f)) / 100f - 1;
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
