// Stand-in for MPAndroidChart 3.0.x: components.ComponentBase (setters under real and ProGuard names).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected Typeface typeface;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** setEnabled */
    public void e(boolean enabled) {
        setEnabled(enabled);
    }

    /** setTextSize */
    public void h(float size) {
        textSize = size;
    }

    /** setTextColor */
    public void e(int color) {
        textColor = color;
    }

    /** setXOffset */
    public void i(float offset) {
        xOffset = offset;
    }

    /** getTypeface */
    public Typeface y() {
        return typeface;
    }

    /** getTextSize */
    public float z() {
        return textSize;
    }

    /** getTextColor */
    public int A() {
        return textColor;
    }
}
