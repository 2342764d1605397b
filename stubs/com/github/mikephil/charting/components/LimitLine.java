// Stand-in for MPAndroidChart 3.0.x: components.LimitLine.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private float[] dash;
    private Paint.Style textStyle = Paint.Style.FILL_AND_STROKE;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    /** enableDashedLine */
    public void a(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** setLineColor */
    public void a(int color) {
        lineColor = color;
    }

    /** setLineWidth */
    public void a(float width) {
        lineWidth = width;
    }

    /** setLabelPosition */
    public void a(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /** getTextStyle */
    public Paint.Style e() {
        return textStyle;
    }
}
