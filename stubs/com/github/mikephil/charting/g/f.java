// Stand-in for MPAndroidChart 3.0.x: utils.Transformer under its ProGuard name. Maps values linearly from the
// visible x range and the axis range onto the content rectangle.
package com.github.mikephil.charting.g;

import android.graphics.RectF;

public class f {
    protected final i viewPortHandler;
    protected float xMin;
    protected float xRange = 1f;
    protected float yMin;
    protected float yRange = 1f;

    public f(i viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** prepareMatrixValuePx */
    public void a(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0 ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0 ? 1f : deltaY;
    }

    private float px(float x) {
        return viewPortHandler.contentLeft() + (x - xMin) / xRange * viewPortHandler.contentRect.width();
    }

    private float py(float y) {
        return viewPortHandler.i() - (y - yMin) / yRange * viewPortHandler.contentRect.height();
    }

    /** rectValueToPixel */
    public void a(RectF r) {
        r.set(px(r.left), py(r.top), px(r.right), py(r.bottom));
    }

    /** pointValuesToPixel: pairs of x, y */
    public void a(float[] pts) {
        for (int j = 0; j + 1 < pts.length; j += 2) {
            pts[j] = px(pts[j]);
            pts[j + 1] = py(pts[j + 1]);
        }
    }
}
