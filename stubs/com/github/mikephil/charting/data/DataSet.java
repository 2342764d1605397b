// Stand-in for MPAndroidChart 3.0.x: data.DataSet (entries and the style settings the callers make).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> entries;
    protected final String label;
    protected final List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected boolean highlightEnabled = true;
    protected boolean drawValues = true;
    protected float valueTextSize = 17f;
    protected int valueTextColor = Color.BLACK;
    protected int highLightColor = Color.rgb(255, 187, 115);
    protected IValueFormatter valueFormatter;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public List<T> getValues() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** getEntryCount */
    public int B() {
        return entries.size();
    }

    /** getEntryForIndex */
    public T f(int index) {
        return entries.get(index);
    }

    /** xMin, xMax, yMin, yMax of the entries. */
    public float[] getBounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T e : entries) {
            b[0] = Math.min(b[0], e.getX());
            b[1] = Math.max(b[1], e.getX());
            b[2] = Math.min(b[2], e.getY());
            b[3] = Math.max(b[3], e.getY());
        }
        return b;
    }

    /** The entry closest to x (the one a tap at x selects), or null. */
    public T entryNearX(float x) {
        T best = null;
        for (T e : entries) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    /** setColor */
    public void c(int color) {
        colors.clear();
        colors.add(color);
    }

    /** getColors */
    public List<Integer> i() {
        return colors;
    }

    /** getColor */
    public int j() {
        return colors.get(0);
    }

    /** setDrawValues */
    public void c(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** setHighlightEnabled */
    public void b(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** isHighlightEnabled */
    public boolean m() {
        return highlightEnabled;
    }

    /** setValueTextSize */
    public void a(float size) {
        valueTextSize = size;
    }

    /** setValueTextColor */
    public void d(int color) {
        valueTextColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /** setAxisDependency */
    public void a(YAxis.AxisDependency dependency) {
        setAxisDependency(dependency);
    }

    /** getAxisDependency */
    public YAxis.AxisDependency z() {
        return axisDependency;
    }

    /** getHighLightColor */
    public int h() {
        return highLightColor;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
