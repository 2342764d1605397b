// Stand-in for MPAndroidChart 3.0.x: data.LineDataSet (style settings under real and ProGuard names).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;
    private int circleColor = Color.rgb(140, 234, 255);
    private int circleHoleColor = Color.WHITE;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawHighlightIndicators = true;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** setMode */
    public void a(Mode mode) {
        setMode(mode);
    }

    public Mode getMode() {
        return mode;
    }

    /** setLineWidth */
    public void d(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** setCircleRadius */
    public void c(float radius) {
        circleRadius = radius;
    }

    /** setCircleColor */
    public void h(int color) {
        circleColor = color;
    }

    /** setCircleColorHole */
    public void i(int color) {
        circleHoleColor = color;
    }

    /** setHighLightColor */
    public void a(int color) {
        highLightColor = color;
    }

    /** setDrawFilled */
    public void f(boolean enabled) {
        drawFilled = enabled;
    }

    /** setDrawCircles */
    public void e(boolean enabled) {
        drawCircles = enabled;
    }

    /** setDrawCircleHole */
    public void d(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** setDrawHighlightIndicators */
    public void a(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** setFillDrawable */
    public void a(Drawable drawable) {
        setFillDrawable(drawable);
    }
}
