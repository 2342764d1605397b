// Stand-in for MPAndroidChart 3.0.x: components.AxisBase under its ProGuard name (fields b/c/d/e = entries,
// centered entries, entry count, decimals; u = axis maximum, as the library's renderers use them).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends ComponentBase {
    public float[] b = new float[0];
    public float[] c = new float[0];
    public int d;
    public int e;
    public float u;
    public float axisMinimum;
    public float axisRange;
    protected boolean customAxisMax;
    protected boolean customAxisMin;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float granularity = 1f;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected float axisLineWidth = 1f;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean drawLimitLinesBehindData;
    protected boolean centerAxisLabels;
    protected final List<LimitLine> limitLines = new ArrayList<>();
    protected com.github.mikephil.charting.b.d valueFormatter;

    /** setDrawGridLines */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setDrawLabels */
    public void c(boolean enabled) {
        drawLabels = enabled;
    }

    /** setDrawLimitLinesBehindData */
    public void d(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    /** isCenterAxisLabelsEnabled */
    public boolean c() {
        return centerAxisLabels && d > 0;
    }

    /** setGridColor */
    public void a(int color) {
        gridColor = color;
    }

    /** setAxisLineColor */
    public void b(int color) {
        axisLineColor = color;
    }

    /** setAxisLineWidth */
    public void a(float width) {
        axisLineWidth = width;
    }

    /** setGridLineWidth */
    public void b(float width) {
        gridLineWidth = width;
    }

    /** setGranularity */
    public void c(float granularity) {
        this.granularity = granularity;
    }

    /** setAxisMinimum */
    public void d(float min) {
        customAxisMin = true;
        axisMinimum = min;
        axisRange = Math.abs(u - min);
    }

    /** setAxisMaximum */
    public void e(float max) {
        customAxisMax = true;
        u = max;
        axisRange = Math.abs(max - axisMinimum);
    }

    /** resetAxisMaximum */
    public void u() {
        customAxisMax = false;
    }

    /** resetAxisMinimum */
    public void v() {
        customAxisMin = false;
    }

    /** getAxisMaximum */
    public float t() {
        return u;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** setLabelCount */
    public void a(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setLabelCount(int count, boolean force) {
        a(count, force);
    }

    /** getLabelCount */
    public int j() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** setValueFormatter */
    public void a(com.github.mikephil.charting.b.d formatter) {
        valueFormatter = formatter;
    }

    public com.github.mikephil.charting.b.d getFormatter() {
        return valueFormatter;
    }

    /** addLimitLine */
    public void a(LimitLine line) {
        limitLines.add(line);
    }

    /** removeAllLimitLines */
    public void m() {
        limitLines.clear();
    }

    /** getLimitLines */
    public List<LimitLine> n() {
        return limitLines;
    }

    /** The label of the entry at index, through the formatter (as the axis renderer draws it). */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= d) {
            return "";
        }
        return valueFormatter == null ? String.valueOf(b[index]) : valueFormatter.a(b[index], this);
    }

    /** calculate(dataMin, dataMax): the range unless fixed by the caller. */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = customAxisMax ? u : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        axisMinimum = min;
        u = max;
        axisRange = Math.abs(max - min);
    }
}
