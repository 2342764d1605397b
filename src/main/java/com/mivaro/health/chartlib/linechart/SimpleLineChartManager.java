/*
 * Sets up a line chart that cannot be dragged or scaled, and fills it from parallel string lists.
 * setData keeps the x strings for the axis formatter, parses each y string into an entry at its
 * index, then installs one freshly styled data set. Axis labels show each x string reformatted
 * from a full timestamp to month-day. Point values are drawn with one decimal through the shared
 * decimalFormat.
 */
package com.mivaro.health.chartlib.linechart;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.prefs.DateUtil2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单折线图，数值保留一位小数
 */

public class SimpleLineChartManager {
    private LineChart lineChart;
    private XAxis xAxis;                //X轴
    private YAxis leftAxis;             //左侧Y轴
    private YAxis rightAxis;            //右侧Y轴
    private ArrayList<Entry> entries = new ArrayList<Entry>();
    private List<String> xValues = new ArrayList<>();

    /**
     * One "0.0" pattern shared by the value formatter of every data set this manager builds, so 7
     * is drawn as 7.0.
     */
    private DecimalFormat decimalFormat;

    public SimpleLineChartManager(LineChart lineChart, String timeLabel, int timeType) {
        this.lineChart = lineChart;
        this.leftAxis = this.lineChart.getAxisLeft();
        this.rightAxis = this.lineChart.getAxisRight();
        this.xAxis = this.lineChart.getXAxis();
        this.decimalFormat = new DecimalFormat("0.0");
        setupChart();
    }

    private void setupChart() {

        lineChart.getDescription().e(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        //是否可以拖动
        lineChart.setDragEnabled(false);
        lineChart.setNoDataText("");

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

        // X轴显示为月-日
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Returns an empty label until setData fills xValues. After that, axis value v
                // maps to xValues[(int) v mod size], which must be in yyyy-MM-dd HH:mm:ss form.
                if (xValues.size() == 0) {
                    return "";
                }
                return DateUtil2.convertDateFormat(xValues.get((int) value % xValues.size()), "yyyy-MM-dd HH:mm:ss", "MM-dd");
            }
        });
        xAxis.e(Color.parseColor("#475669"));
        xAxis.h(10f);


        //y轴
        leftAxis.d(0F);
        leftAxis.b(false);
        leftAxis.c(false);
        leftAxis.a(Color.parseColor("#c1c1c1"));
        leftAxis.b(0.7f);

        rightAxis.d(0F);
        rightAxis.e(false);
    }

    /**
     * 刷新数据
     */
    public void setData(ArrayList<String> xAxis, ArrayList<String> yValues) {
        // xValues is cleared and refilled rather than replaced, so the formatter created in
        // setupChart keeps reading the current labels.
        xValues.clear();
        xValues.addAll(xAxis);
        entries.clear();
        for (int i = 0; i < yValues.size(); i++) {
            // Each y string must parse as a float, or Float.valueOf throws NumberFormatException.
            // Its index becomes the x, so labels and values line up only when both lists have the
            // same length.
            entries.add(new Entry(i, Float.valueOf(yValues.get(i)).floatValue()));
        }
        // 创建一个数据集,并给它一个类型
        LineDataSet set1 = new LineDataSet(entries, "");

        //样式设置
        styleDataSet(set1);

        // The chart shows only this single set; installing the new LineData drops whatever was
        // shown before.
        LineData lineData = new LineData(set1);

        lineChart.w();
        lineChart.setData(lineData);

        lineChart.invalidate();
    }

    private void styleDataSet(LineDataSet set) {
        set.d(1.7f);
        set.c(4f);
        set.c(Color.parseColor("#6293FF"));
        set.h(Color.parseColor("#6293FF"));
        set.f(true);
        set.setFillDrawable(ContextCompat.getDrawable(lineChart.getContext(), R.drawable.simple_chartlib_fade_accent));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.a(10.7f);
        set.d(Color.parseColor("#475669"));

        // Point labels use the shared one-decimal format, so 12.34 is drawn as 12.3.
        set.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return decimalFormat.format(value);
            }
        });

        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

}
