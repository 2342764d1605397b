/*
 * A frame holding one LineChart drawn by a SportLineChartManager in the accent color. It reuses
 * the simple line chart layout but hides that layout's description text. Its public methods
 * forward chart data, axis label counts and axis minimums to the manager. Like the weight view, it
 * intercepts every touch so the chart does not react to gestures.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.linechart.SportLineChartManager;

import java.util.ArrayList;

/**
 * PackageName：com.mivaro.health.chartlib.view
 */

public class StepFrequencyChartView extends FrameLayout {

    public static final String TAG = "d";

    private LineChart            lineChart;
    private SportLineChartManager chartManager;
    private TextView descriptionText;

    public StepFrequencyChartView(Context context) {
        this(context, null);
    }

    public StepFrequencyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout provides the linechart_latest_weight and tv_description views found in
        // initViews.
        LayoutInflater.from(context).inflate(R.layout.chartlib_layout_simple_line_chart_view, this);
        initViews();
    }

    private void initViews() {
        lineChart = (LineChart) findViewById(R.id.linechart_latest_weight);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        chartManager = new SportLineChartManager(lineChart, "SimpleStepFreChartManager", R.color.colorAccent);
        // The description text from the shared layout is hidden for this chart.
        descriptionText.setVisibility(GONE);
    }

    public void setChartData(ArrayList<String> x, ArrayList<String> y) {
        if (chartManager != null) {
            chartManager.setData(x, y);
        }
    }

    /**
     * Forwards the count and the forced flag to the X axis label setting of the manager.
     */
    public void setLineEnabled(int lableCount, boolean forced) {
        chartManager.setXAxisLabelCount(lableCount, forced);
    }

    /**
     * Forwards the count and the forced flag to the Y axis label setting of the manager.
     */
    public void setLineVisible(int lableCount, boolean forced) {
        chartManager.setYAxisLabelCount(lableCount, forced);
    }

    /**
     * The given value is passed to the manager's left axis minimum setter.
     */
    public void setYAxisMaximum(float max) {
        chartManager.setLeftAxisMinimum(max);
    }

    /**
     * The given value is passed to the manager's X axis minimum setter.
     */
    public void setXAxisMaximum(float max) {
        chartManager.setXAxisMinimum(max);
    }

    /**
     * 拦截所有触摸事件，处理与外层左右滑动的冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event routes the whole gesture to this frame, so the chart
        // inside receives no touch events.
        return true;
    }
}
