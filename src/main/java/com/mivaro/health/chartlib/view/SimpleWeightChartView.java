/*
 * A frame holding one LineChart, inflated from a layout and drawn by a SimpleLineChartManager in
 * the accent color. setChartData forwards the x and y string lists to that manager. The frame
 * intercepts every touch, so the chart inside does not react to gestures.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.linechart.SimpleLineChartManager;

import java.util.ArrayList;

/**
 * PackageName：com.mivaro.health.chartlib.view
 */

public class SimpleWeightChartView extends FrameLayout {

    public static final String TAG = "SimpleWeightChartView";

    private LineChart            lineChart;
    private SimpleLineChartManager chartManager;


    public SimpleWeightChartView(Context context) {
        this(context, null);
    }

    public SimpleWeightChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chartlib_layout_simple_line_chart_view, this);
        initChart();
    }

    private void initChart() {
        lineChart = (LineChart) findViewById(R.id.linechart_latest_weight);
        // The manager receives the chart, a tag string and a color resource id. It is created
        // once, in the constructor path.
        chartManager = new SimpleLineChartManager(lineChart, "SimpleLineChartManager", R.color.colorAccent);
    }

    public void setChartData(ArrayList<String> x, ArrayList<String> y) {
        if (chartManager != null) {
            chartManager.setData(x, y);
        }
    }

    /**
     * 拦截所有触摸事件，处理与外层左右滑动的冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event, including the first down event, routes the whole gesture
        // to this frame's own onTouchEvent. The chart inside gets no touches, so it cannot be
        // highlighted or zoomed.
        return true;
    }
}
