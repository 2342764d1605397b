// Stand-in for MPAndroidChart 3.0.x: charts.BarChart (plain bars through its data renderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;

public class BarChart extends a_2<com.github.mikephil.charting.data.a_2> implements com.github.mikephil.charting.d.a.a_2 {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBar;
    private com.github.mikephil.charting.f.b renderer =
            new com.github.mikephil.charting.f.b(this, getAnimator(), getViewPortHandler());

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPadding() {
        return data == null ? 0.5f : data.a() / 2f;
    }

    public void setRenderer(com.github.mikephil.charting.f.b renderer) {
        this.renderer = renderer;
        renderer.initBuffers();
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    public com.github.mikephil.charting.data.a_2 getBarData() {
        return data;
    }

    @Override
    public boolean d() {
        return drawBarShadow;
    }

    @Override
    public boolean c(YAxis.AxisDependency axis) {
        return (axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight).isInverted();
    }

    @Override
    public boolean e() {
        return highlightFullBar;
    }

    @Override
    public void h() {
        super.h();
        renderer.initBuffers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            renderer.drawData(canvas);
        }
    }
}
