/*
 * Configures a line chart for sport figures that cannot be dragged or scaled, and fills it from
 * parallel string lists. The constructor styles the axes and legend, then installs an empty
 * LineData so the chart holds data before the first setData. setData parses each y string into an
 * entry at its index and replaces the chart data with one styled set. The public setters adjust
 * axis label counts and minimums after construction.
 */
package com.mivaro.health.chartlib.linechart;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mivaro.health.chartlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育运动折线图
 */

public class SportLineChartManager {
    private LineChart lineChart;
    private XAxis xAxis;                //X轴
    private YAxis leftAxis;             //左侧Y轴
    private YAxis rightAxis;            //右侧Y轴
    private LineDataSet dataSet;
    private LineData lineData;
    private ArrayList<Entry> entries = new ArrayList<Entry>();
    private List<String> xValues = new ArrayList<>();

    public SportLineChartManager(LineChart lineChart, String timeLabel, int timeType) {
        this.lineChart = lineChart;
        this.leftAxis = this.lineChart.getAxisLeft();
        this.rightAxis = this.lineChart.getAxisRight();
        this.xAxis = this.lineChart.getXAxis();
        setupChart();
        initEmptyData(timeLabel, timeType);
    }

    private void setupChart() {
        //设置
        lineChart.getDescription().e(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        //是否可以拖动
        lineChart.setDragEnabled(false);

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.h(11f);

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.a(false);
        l.e(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.c(1f);
        xAxis.setLabelCount(7, false);
        xAxis.a(Color.parseColor("#c1c1c1"));
        xAxis.b(0.7f);

        xAxis.e(Color.parseColor("#abb5c0"));
        xAxis.h(10f);
        xAxis.b(Color.parseColor("#abb5c0"));
        xAxis.a(false);

        //y轴
        leftAxis.d(0F);
        leftAxis.b(true);
        leftAxis.c(true);
        leftAxis.a(Color.parseColor("#c1c1c1"));
        leftAxis.b(0.7f);
        leftAxis.setLabelCount(3, false);
        leftAxis.a(false);
        leftAxis.e(Color.parseColor("#abb5c0"));
        leftAxis.b(Color.parseColor("#abb5c0"));

        rightAxis.d(0F);
        rightAxis.e(false);
    }

    private void initEmptyData(String timeLabel, int timeType) {

        dataSet = new LineDataSet(null, timeLabel);
        styleDataSet(dataSet);
        // An empty LineData goes in right away, so the chart holds data with no sets until setData
        // replaces it.
        lineData = new LineData();
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * 刷新数据
     */
    public void setData( ArrayList<String> xAxis, ArrayList<String> yValues) {
        // xValues and entries are cleared and refilled on each call. Every y string must parse as
        // a float, or Float.valueOf throws NumberFormatException, and its list index becomes the
        // entry x.
        xValues.clear();
        xValues.addAll(xAxis);
        entries.clear();
        for (int i = 0; i < yValues.size(); i++) {
            entries.add(new Entry(i, Float.valueOf(yValues.get(i)).floatValue()));
        }
        // 创建一个数据集,并给它一个类型
        LineDataSet set1 = new LineDataSet(entries, "");
        //样式设置
        styleDataSet(set1);

        // This local LineData shadows the field. The field keeps the empty LineData from
        // initEmptyData while the chart shows this one.
        LineData lineData = new LineData(set1);

        lineChart.w();
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    private void styleDataSet(LineDataSet set) {
        set.d(2f);
        set.d(false);
        set.e(false);
        set.b(false);
        set.c(Color.parseColor("#7f9cff"));
        set.f(true);
        set.setFillDrawable(ContextCompat.getDrawable(lineChart.getContext(), R.drawable.chartlib_sport_report_fade_accent));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.a(10.7f);
        set.d(Color.parseColor("#666666"));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
    }

    /**
     * 设置X轴的显示个数
     * <p>
     * forced:true表示強制设置label个数
     */
    public void setXAxisLabelCount(int count, boolean forced) {
        // invalidate() follows, so the new x label count shows at once.
        lineChart.getXAxis().setLabelCount(count, forced);
        lineChart.invalidate();
    }

    /**
     * 设置Y轴的显示个数
     * <p>
     * force:true表示強制设置label个数
     */
    public void setYAxisLabelCount(int count, boolean force) {
        // Same as the x setter but for the left axis, which setupChart starts at 3 labels without
        // forcing.
        lineChart.getAxisLeft().setLabelCount(count, force);
        lineChart.invalidate();
    }


    /**
     * 设置最小值
     */
    public void setLeftAxisMinimum(float minVal) {
        // Unlike the label-count setters, this does not call invalidate(), so the new minimum
        // appears on the chart's next redraw.
        lineChart.getAxisLeft().e(minVal);
    }


    public void setXAxisMinimum(float minVal) {
        // Same pattern for the x axis, again without invalidate().
        lineChart.getXAxis().e(minVal);
    }

}
