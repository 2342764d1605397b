// Stand-in for MPAndroidChart 3.0.x: components.Legend (settings only).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float formSize = 8f;
    private float xEntrySpace = 6f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void a(LegendForm form) {
        setForm(form);
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void a(LegendVerticalAlignment alignment) {
        setVerticalAlignment(alignment);
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void a(LegendHorizontalAlignment alignment) {
        setHorizontalAlignment(alignment);
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void a(LegendOrientation orientation) {
        setOrientation(orientation);
    }

    /** setDrawInside */
    public void a(boolean drawInside) {
        this.drawInside = drawInside;
    }

    /** setFormSize */
    public void a(float size) {
        formSize = size;
    }

    /** setXEntrySpace */
    public void b(float space) {
        xEntrySpace = space;
    }

    public LegendForm getForm() {
        return form;
    }
}
