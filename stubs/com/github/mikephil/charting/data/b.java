// Stand-in for MPAndroidChart 3.0.x: data.BarDataSet under its ProGuard name.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class b extends DataSet<BarEntry> implements com.github.mikephil.charting.d.b.a_2 {
    private int barShadowColor = Color.rgb(215, 215, 215);
    private int barBorderColor = Color.BLACK;
    private float barBorderWidth;
    private int highLightAlpha = 120;

    public b(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public int e() {
        return barBorderColor;
    }

    @Override
    public float d() {
        return barBorderWidth;
    }

    @Override
    public int c() {
        return barShadowColor;
    }

    @Override
    public int f() {
        return highLightAlpha;
    }

    @Override
    public BarEntry b(float x, float y) {
        return entryNearX(x);
    }
}
