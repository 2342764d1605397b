/*
 * Drives a scrollable health-index line chart from four parallel base-class lists (label, index
 * value, report time and bean), using list position as each entry's x. setData replaces the lists,
 * appendData prepends older beans and replaceData appends newer ones, and both of those skip
 * report times already held. Each path then rebuilds through updateChart, which splits near-zero
 * values into their own set. initChart configures the axes, the marker and a gesture listener.
 * After a drag or fling ends at an edge, that listener asks the load listener for more data.
 */
package com.mivaro.health.chartlib.linechart;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bar.BaseChartManager;
import com.mivaro.health.chartlib.bean.HealthDataBean;
import com.mivaro.health.chartlib.listener.ChartGestureLogger;
import com.mivaro.health.chartlib.prefs.FloatUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */

public class LineChartManager extends BaseChartManager<HealthDataBean> {
    public static final String TAG = "c";
    private LineChart lineChart;
    //拆分出非0的数据集
    private LineDataSet nonZeroDataSet = null;
    private HealthMarkerView marker;
    /**
     * Kept so setRange can change its data type later; initChart creates it and installs it on the
     * left axis.
     */
    private OneDecimalFormatter leftAxisFormatter;

    public LineChartManager(LineChart lineChart, String timeLabel, int timeType, int dataType) {
        this.lineChart = lineChart;
        // The base-class chart and axis fields must be filled before initChart, which styles
        // xAxis, leftAxis and rightAxis directly.
        chart = this.lineChart;
        leftAxis = this.lineChart.getAxisLeft();
        rightAxis = this.lineChart.getAxisRight();
        xAxis = this.lineChart.getXAxis();

        // initChart reads both types when it builds the marker and the axis formatter, so they are
        // assigned first.
        this.timeType = timeType;
        this.dataType = dataType;

        // visibleLabelCount is chosen after setup, and updateChart applies it on every rebuild. A
        // timeType outside 0 to 3 leaves it at whatever the base class holds.
        initChart();

        // 刚开始进入页面看到的刻度
        // mVisibleLabelCount设置看到的x刻度数量 其他timeType只有重置的时候才用到
        if (this.timeType == 0) {
            visibleLabelCount = 23.5f;//今日
        } else if (this.timeType == 1) {
            visibleLabelCount = 6.5f;//本周
        } else if (this.timeType == 2) {
            visibleLabelCount = 30.5f;//本月
        } else if (this.timeType == 3) {
            visibleLabelCount = 11.5f;//本年
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void setData(List<HealthDataBean> list) {
        // All four lists are cleared together so index i names the same bean in each. Unlike the
        // append paths, this one does no report-time de-duplication.
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        beans.clear();
        for (HealthDataBean bean : list) {
            xAxisValues.add(getLabel(bean));
            yAxisValues.add(bean.getHealthIndex());
            reportTimes.add(bean.getReportTime());
            beans.add(bean);
        }
        updateChart(true, xAxisValues, yAxisValues);
    }

    /**
     * 加载前面的数据时调用（相对于日期来说），即加载发生日期在最前面时
     */
    @Override
    public void appendData(List<HealthDataBean> list) {
        // Walks the batch backwards and inserts each bean at index 0, so the batch keeps its own
        // order ahead of the old data: [A, B] over [C] gives [A, B, C].
        for (int i = list.size() - 1; i >= 0; i--) {
            HealthDataBean bean = list.get(i);
            // reportTimes grows during the loop, so a time repeated inside one batch keeps only
            // its last occurrence.
            if (!reportTimes.contains(bean.getReportTime())) {
                xAxisValues.add(0, String.valueOf(getLabel(bean)));
                yAxisValues.add(0, bean.getHealthIndex());
                reportTimes.add(0, bean.getReportTime());
                beans.add(0, bean);
            }
        }
        // Entry x values are list indexes, so prepending shifts every existing point right by the
        // number of beans inserted.
        updateChart(false, xAxisValues, yAxisValues);
    }

    /**
     * 加载后面的数据时调用
     */
    @Override
    public void replaceData(List<HealthDataBean> list) {
        // Newer beans go to the end in batch order, and the first occurrence of a repeated time
        // wins, so existing indexes do not move.
        for (HealthDataBean bean : list) {
            if (!reportTimes.contains(bean.getReportTime())) {
                xAxisValues.add(String.valueOf(getLabel(bean)));
                yAxisValues.add(bean.getHealthIndex());
                reportTimes.add(bean.getReportTime());
                beans.add(bean);
            }
        }
        updateChart(false, xAxisValues, yAxisValues);
    }


    @Override
    public void setMaxValue(float value) {
        lineChart.a(value);
    }


    @Override
    public void refresh() {
        DebugLogger.logDebug(TAG, "MyLineChartManager setInitChartData lineChart: " + lineChart + "; nonZeroDataSet: " + nonZeroDataSet);
        // Does nothing before updateChart has built a non-zero set. Otherwise it turns on the same
        // two set flags that appendData and replaceData get and that setData leaves off.
        if (nonZeroDataSet != null && lineChart != null) {
            nonZeroDataSet.f(true);
            nonZeroDataSet.c(true);
            lineChart.h();
            lineChart.invalidate();
        }
    }


    @Override
    public float getMaxValue() {
        // Returns the lowest visible x, not a y value, floored at 0: a view scrolled to -0.4 gives
        // 0.
        if (lineChart.getLowestVisibleX() < 0) {
            return 0;
        }
        return lineChart.getLowestVisibleX();
    }

    @Override
    public float getMinValue() {
        // Returns the highest visible x after clampHighestVisibleX has snapped a value just short
        // of the last index onto that index.
        return clampHighestVisibleX(lineChart.getHighestVisibleX());
    }

    @Override
    public void reset() {
        lineChart.invalidate();
    }

    /**
     * 切换类型的时候要对以下全局属性做重新赋值
     */
    @Override
    public void setRange(int dataType, int timeType) {
        // Only the stored types, the marker and the axis formatter change here. The chart is not
        // rebuilt and visibleLabelCount is not recomputed, so the loaded data picks up the new
        // types only on the next load.
        this.dataType = dataType;
        this.timeType = timeType;
        marker.setDataType(this.dataType);
        marker.setTimeType(this.timeType);
        leftAxisFormatter.setDataType(this.dataType);
    }

    @Override
    protected void updateChart(boolean isInitData, final List<String> xAxisValues, List<Float> yAxisValues) {
        DebugLogger.logDebug(TAG, "MyLineChartManager update isInitData: " + isInitData + "; xAxisValues: " + xAxisValues + "; yAxisValues: " + yAxisValues);
        // Index i of yAxisValues becomes entry x i in whichever set it lands in, so both sets
        // share one x axis. Example: [0, 5.2, 0, 7.1], with only the zeros accepted by isNearZero,
        // puts x 0 and 2 in the zero set and x 1 and 3 in the non-zero set.
        ArrayList<Entry> zeroDataEntries = new ArrayList<>();
        ArrayList<Entry> nonZeroDataEntries = new ArrayList<>();
        float maxValue = 0.0F;
        float minValue = Float.MAX_VALUE;
        //分成零和非零数据集
        for (int i = 0; i < yAxisValues.size(); i++) {
            float yValue = yAxisValues.get(i).floatValue();
            // Values accepted by FloatUtil.isNearZero go to the zero set and do not count toward
            // maxValue or minValue.
            if (FloatUtil.isNearZero(yValue)) {
                zeroDataEntries.add(new Entry(i, yValue));
            } else {
                nonZeroDataEntries.add(new Entry(i, yValue));
                if (yValue < minValue) {
                    minValue = yValue;
                }
                if (yValue > maxValue) {
                    maxValue = yValue;
                }
            }
        }
        //零值数据集
        LineDataSet zeroSet = new LineDataSet(zeroDataEntries, "zeroDataSet_LineChart");
        zeroSet.f(false);
        zeroSet.c(false);
        zeroSet.a(false);
        // 创建一个数据集,并给它一个类型
        nonZeroDataSet = new LineDataSet(nonZeroDataEntries, "nonZeroDataSet_LineChart");
        //样式设置
        styleDataSet(nonZeroDataSet);
        // setData passes true and the append paths pass false. refresh() later turns these same
        // flags on for the current set.
        if (isInitData) {
            nonZeroDataSet.f(false);
            nonZeroDataSet.c(false);
        } else {
            nonZeroDataSet.f(true);
            nonZeroDataSet.c(true);
        }
        // 在此可以添加多个dataset
        LineData lineData = new LineData();
        // Empty sets are left out, so a load with no values at all yields a LineData with no sets.
        if (!zeroDataEntries.isEmpty()) {
            lineData.a(zeroSet);
        }
        if (!nonZeroDataEntries.isEmpty()) {
            lineData.a(nonZeroDataSet);
        }
        //设置Y轴的范围
        if (nonZeroDataEntries.isEmpty()) {
            // When every value is near zero or the list is empty, the left axis uses the fixed
            // per-dataType range.
            applyDefaultAxisRange();
        } else {
            lineChart.getAxisLeft().u();
            lineChart.getAxisLeft().v();
            lineChart.getAxisLeft().d(0f);
        }
        lineChart.w();

        // Replaces the initChart formatter with one that returns "0" while the label list is
        // empty. Axis value v maps to label (int) v mod size: with 10 labels, 12.0 gives label 2
        // and 3.7 gives label 3.
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (LineChartManager.this.xAxisValues.isEmpty()) {
                    return "0";
                }
                // Size comes from the field and lookup from the parameter. All three callers pass
                // the field itself, so both name the same list.
                return xAxisValues.get((int) value % LineChartManager.this.xAxisValues.size());
            }
        });

        lineChart.setData(lineData);
        lineChart.h();
        lineChart.invalidate();

        // Re-applied after every rebuild, so a count changed by setOffsets survives new data.
        lineChart.b(visibleLabelCount, visibleLabelCount);
        // The limit line is drawn only for a non-zero limitValue and, through isInRange, only when
        // dataType is 0.
        if (limitValue != 0 && isInRange(dataType, timeType)) {
            setMaxValueWithLabel(limitValue, limitLabel);
        }
    }

    /**
     * 没有非零数据时设置默认的Y轴范围
     */
    private void applyDefaultAxisRange() {
        float max;
        float min;
        // dataType 0 gives 61 to 63, 1 or 2 give 13 to 15, and any other gives 0 to 0.
        // setAxisRange takes max before min.
        if (dataType == 0) {
            max = 63F;
            min = 61F;
        } else if (dataType == 1 || dataType == 2) {
            max = 15F;
            min = 13F;
        } else {
            max = 0F;
            min = 0F;
        }
        setAxisRange(max, min, 6);
    }

    @Override
    protected void initChart() {
        lineChart.getDescription().e(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        //是否可以拖动
        lineChart.setDragEnabled(true);
        //可同时在x轴和y轴方向上缩放,或者只有x轴或y轴
        lineChart.setPinchZoom(false);
        lineChart.setNoDataText("");
        lineChart.b(7f, 7f);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.h(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.a(false);
        l.e(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(Color.parseColor("#c1c1c1"));
        xAxis.c(1f);
        xAxis.setLabelCount(7, false);//默认展示7个label
        xAxis.a(false);
        xAxis.a(Color.parseColor("#c1c1c1"));
        xAxis.b(0.5f);
        xAxis.e(Color.parseColor("#666666"));
        xAxis.h(10f);
        xAxis.a(1f);
        // Serves only until the first updateChart installs its own formatter, which also handles
        // an empty label list.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xAxisValues.get((int) value % xAxisValues.size());
            }
        });
        leftAxis.d(0F);
        leftAxis.setLabelCount(6, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.c(true);
        leftAxis.a(true);
        leftAxis.a(R.color.color_c1c1c1);
        leftAxis.b(0.5f);
        leftAxis.a(Color.parseColor("#e0e0e0"));
        leftAxis.b(true);
        leftAxis.b(Color.parseColor("#c1c1c1"));
        leftAxis.i(15f);
        leftAxis.d(0f);
        leftAxis.a(1f);
        leftAxis.h(10f);
        leftAxis.e(Color.parseColor("#666666"));
        leftAxisFormatter = new OneDecimalFormatter(dataType);
        leftAxis.setValueFormatter(leftAxisFormatter);

        //禁止右侧Y轴的出现
        rightAxis.e(false);

        //设置marker
        marker = new HealthMarkerView(lineChart.getContext());
        // The marker receives both types and a back reference to this manager, so it must be built
        // after timeType and dataType are set.
        marker.setDataType(dataType);
        marker.setTimeType(timeType);
        marker.setChartView(lineChart);
        marker.setChartManager(this);
        lineChart.setMarker(marker);

        //取消滑动带的惯性
        lineChart.setDragDecelerationEnabled(false);
        // 监听滑动
        lineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // startX and endX are base-class fields taken from the touch x of these two
                // callbacks. The load check below uses only the chart's visible x range.
                startX = me.getX();
                super.a(me, lastPerformedGesture);
            }

            @Override
            public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                endX = me.getX();
                float highestVisibleX = lineChart.getHighestVisibleX();
                float lowestVisibleX = lineChart.getLowestVisibleX();
                DebugLogger.logDebug(TAG, "lowestVisibleX = " + lowestVisibleX + " highestVisibleX= " + highestVisibleX);
                // check if need load data
                if (me.getAction() == MotionEvent.ACTION_UP && (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG || lastPerformedGesture == ChartTouchListener.ChartGesture.FLING)) {
                    // Loading is checked only on ACTION_UP after a drag or fling, so taps never
                    // trigger it. Orientation 108 checks the right edge, 114 the left, and any
                    // other value does nothing.
                    if (getOrientation() == 108) {//在右边加载更多
                        // scroll to right
                        if (clampHighestVisibleX(highestVisibleX) >= xAxisValues.size() - 1) { // has scroll to right
                            // With 10 labels, a highest visible x of 8.95 snaps to 9 and counts as
                            // the right edge. A value of 8.8 does not, and calls onRefresh
                            // instead.
                            DebugLogger.logDebug(TAG, "right edge load more data");
                            if (listener != null) {
                                listener.onLoadStart();
                            }
                        } else {
                            if (listener != null) {
                                listener.onRefresh();
                            }
                        }
                    } else if (getOrientation() == 114) {//在左边加载更多
                        // scroll to left
                        if (lowestVisibleX <= 0) { // has scroll to left
                            // A lowest visible x at or below 0 means the first point is in view;
                            // stopping short of it calls onReset.
                            DebugLogger.logDebug(TAG, "left edge load more data");
                            if (listener != null) {
                                listener.onLoadEnd();
                            }
                        } else {
                            if (listener != null) {
                                listener.onReset();
                            }
                        }
                    }
                }
                super.b(me, lastPerformedGesture);
            }
        });
    }

    @Override
    public void notifyDataChanged() {
        // Chart cleanup runs only when a chart exists, but the four lists are always emptied. A
        // later appendData or replaceData therefore rebuilds from that batch alone.
        if (lineChart != null) {
            clearLimitLine();
            lineChart.E();
            lineChart.w();
        }
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        beans.clear();
    }

    private void styleDataSet(LineDataSet set) {
        //数据连接线的宽度。
        set.d(1.7f);
        set.c(4f);
        set.c(Color.parseColor("#b5152c"));
        set.h(Color.parseColor("#b5152c"));
        set.a(Color.parseColor("#b5152c"));
        //显示该属性，表示填充背景色
        set.f(true);
        //填充区域的渐变背景
        set.setFillDrawable(ContextCompat.getDrawable(lineChart.getContext(), R.drawable.chartlib_fade_accent));
        //依赖左侧Y轴
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        //折线上的字体大小
        set.a(10.7f);
        //折线上的字体颜色
        set.d(Color.parseColor("#666666"));
        //曲线模式
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.b(false);
    }


    /**
     * 修正最高可见X值，使其与数据位置对齐
     */
    private float clampHighestVisibleX(float currentHighestVisibleXX) {
        DebugLogger.logDebug(TAG, "checkAndResetHighestVisibleX highestVisibleX: " + currentHighestVisibleXX);
        // Returns the input untouched when there are no labels, or when it already lies at or
        // beyond the label count.
        if (this.xAxisValues == null || this.xAxisValues.isEmpty() || currentHighestVisibleXX >= this.xAxisValues.size()) {
            return currentHighestVisibleXX;
        }
        // 距最后一个点不足0.1时，对齐到最后一个点
        if (currentHighestVisibleXX > (this.xAxisValues.size() - 2 + 0.9) && currentHighestVisibleXX < this.xAxisValues.size() - 1) {
            // Snaps values in the open range (size - 1.1, size - 1) to size - 1: with 10 labels,
            // 8.95 becomes 9 while 8.9 stays.
            currentHighestVisibleXX = this.xAxisValues.size() - 1;
        }
        DebugLogger.logDebug(TAG, "checkAndResetHighestVisibleX, highestVisibleX after dealed value, highestVisibleX: " + currentHighestVisibleXX);
        return currentHighestVisibleXX;
    }

    @Override
    public void setOffsets(int xOffset, int yOffset) {
        DebugLogger.logDebug(this, "MyLineChartManager updateVisibleLabelCount startIndex: " + xOffset + "; endIndex: " + yOffset + "; mTimeType: " + timeType);
        // Only timeType 2 reacts. Showing indexes 0 to 30 gives 30.5 labels, the same as the
        // initial month count; other types ignore the call.
        if (this.timeType == 2) {//本月
            visibleLabelCount = yOffset - xOffset + 0.5f;
            DebugLogger.logDebug(this, "MyLineChartManager updateVisibleLabelCount mVisibleLabelCount: " + visibleLabelCount);
            lineChart.b(visibleLabelCount, visibleLabelCount);
            reset();
        }
    }

    @Override
    public boolean isInRange(int dataType, int timeType) {
        // Depends on dataType alone; the timeType argument is not consulted.
        return dataType == 0;
    }
}
