/*
 * A FrameLayout that inflates a line-chart layout, hides its description text and hands all chart
 * work to a ChartManager built around the inflated LineChart. The constructors inflate the layout
 * and then call initViews, so the chart, the description view and the manager exist before any
 * public setter runs. Each setter forwards its arguments to the manager unchanged. Touch events
 * are intercepted, so the chart inside never receives gestures.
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
import com.mivaro.health.chartlib.manager.ChartManager;

import java.util.ArrayList;

public class SimpleStepFreqView extends FrameLayout {
    public static final String TAG = "SimpleStepFreqView";
    private LineChart chart;
    private TextView descriptionView;
    private ChartManager chartManager;

    public SimpleStepFreqView(Context context) {
        this(context, null);
    }

    public SimpleStepFreqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // lookups in initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.chartlib_layout_simple_line_chart_view, this);
        // 初始化布局
        initViews();
    }

    private void initViews() {
        chart = (LineChart) findViewById(R.id.linechart_latest_weight);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        chartManager = new ChartManager(chart, "SimpleStepFreChartManager", R.color.colorAccent);
        descriptionView.setVisibility(GONE);
    }

    public void setData(ArrayList<String> datesList, ArrayList<String> latestWeightList) {

        if (chartManager != null) {
            chartManager.setData(datesList, latestWeightList);
        }
    }

    public void setLineVisible(int lineId, boolean visible) {
        chartManager.setLineVisible(lineId, visible);
    }

    public void setLineEnabled(int lineId, boolean enabled) {
        chartManager.setLineEnabled(lineId, enabled);
    }

    public void setYAxisMaximum(float value) {
        chartManager.setYAxisMaximum(value);
    }

    public void setXAxisMaximum(float max) {
        chartManager.setXAxisMaximum(max);
    }

    /**
     * Returning true claims every touch sequence from its first event, so the children, including
     * the chart, never see touches and the events go to this view's own onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return true;
    }
}
