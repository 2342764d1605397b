/*
 * Drives a BarChart for StepDataBean series. setData replaces the four parallel lists. appendData
 * prepends, and replaceData appends, only the beans whose report time is not already present. Each
 * of these calls updateChart, which splits the values into a zero set and a non-zero set, chooses
 * a default or automatic y range, rebuilds the bar data and x formatter, and re-applies the stored
 * limit line. A gesture listener records drag start and end X; on a released drag or fling, it
 * asks the ChartStateListener to load more or refresh, depending on direction and whether the
 * visible window touches an edge.
 */
package com.mivaro.health.chartlib.bar;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.mivaro.health.chartlib.bean.StepDataBean;
import com.mivaro.health.chartlib.listener.ChartGestureLogger;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.FloatUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图管理类
 */
public class StepBarChartManager extends BaseChartManager<StepDataBean> {
    public static final String TAG = "c";
    private BarChart barChart;
    private StepValueFormatter valueFormatter;
    private SportMarkerView marker;
    /**
     * Null until the first updateChart; kept so that refresh can change the settings of the set
     * currently on the chart.
     */
    private com.github.mikephil.charting.data.b nonZeroDataSet = null;
    /**
     * Set in initChart; updateChart switches its forced value computation on for dataType 3 and
     * off otherwise.
     */
    private ForcedYAxisRenderer leftRenderer = null;

    public StepBarChartManager(final BarChart barChart, String tag, int timeType, int dataType) {
        this.barChart = barChart;
        // chart and barChart refer to the same BarChart. The base class uses chart for its height
        // and context.
        chart = barChart;
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        xAxis = barChart.getXAxis();
        this.timeType = timeType;
        this.dataType = dataType;
        // initChart reads the axes, timeType and dataType assigned just above, so those
        // assignments must come first. The visible count is then derived from timeType.
        initChart();
        resetVisibleLabelCount();
    }

    @Override
    protected void initChart() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().e(false);
        barChart.getLegend().e(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setNoDataText("");
        barChart.setScaleEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        GradientBarRenderer mr = new GradientBarRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
        barChart.setRenderer(mr);
        xAxis = barChart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis.c(1f);
        xAxis.a(7, false);
        xAxis.h(10f);
        xAxis.e(Color.parseColor("#666666"));
        xAxis.b(Color.parseColor("#c1c1c1"));
        xAxis.a(1f);
        xAxis.a(Color.parseColor("#e0e0e0"));
        xAxis.b(0.5f);
        // The formatter is built over the xAxisValues list itself; each updateChart replaces it
        // with a new formatter over the list it is given.
        ListAxisFormatter xAxisFormatter = new ListAxisFormatter(xAxisValues);
        xAxis.a(xAxisFormatter);
        //Y轴左边
        leftAxis = barChart.getAxisLeft();
        leftAxis.d(0.0f);
        leftAxis.e(true);
        leftAxis.a(6, true);
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.i(25f);
        leftAxis.h(10f);
        leftAxis.e(Color.parseColor("#666666"));
        leftAxis.a(true);
        leftAxis.b(true);
        leftAxis.b(Color.parseColor("#c1c1c1"));
        leftAxis.a(1f);
        leftAxis.a(Color.parseColor("#e0e0e0"));
        leftAxis.b(0.5f);
        leftAxis.d(true);
        // Kept as a field so that setRange can switch its data type without rebuilding the axis.
        valueFormatter = new StepValueFormatter(dataType);
        leftAxis.a(valueFormatter);
        rightAxis = barChart.getAxisRight();
        rightAxis.e(false);
        Legend legend = barChart.getLegend();
        legend.a(false);
        legend.a(Legend.LegendVerticalAlignment.BOTTOM);
        legend.a(Legend.LegendHorizontalAlignment.LEFT);
        legend.a(Legend.LegendOrientation.HORIZONTAL);
        legend.a(Legend.LegendForm.SQUARE);
        legend.a(9f);
        legend.h(11f);
        legend.b(4f);
        marker = new SportMarkerView(barChart.getContext());
        marker.setDataType(dataType);
        marker.setTimeType(timeType);
        marker.setChartView(barChart);
        // The marker gets this manager as well as the chart, so it can read the manager's lists.
        marker.setChartManager(this);
        barChart.setMarker(marker);
        // Replaces the chart's default left y-axis renderer; updateChart later toggles its forced
        // axis value mode.
        leftRenderer = new ForcedYAxisRenderer(barChart.getViewPortHandler(), barChart.getAxisLeft(), barChart.a(YAxis.AxisDependency.LEFT));
        barChart.setRendererLeftYAxis(leftRenderer);
        barChart.setDragDecelerationEnabled(false);
        barChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.a(me, lastPerformedGesture);
                // Each new gesture clears dragging; it becomes true again only on a released drag
                // or fling.
                dragging = false;
                startX = me.getX();
            }

            @Override
            public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.b(me, lastPerformedGesture);
                endX = me.getX();
                float highestVisibleX = barChart.getHighestVisibleX();
                float lowestVisibleX = barChart.getLowestVisibleX();
                Log.d(TAG, "onChartGestureEnd lowestVisibleX = " + lowestVisibleX + " highestVisibleX= " + highestVisibleX);
                // Taps and other gestures fall through here, so only a finger lift after a drag or
                // fling can trigger loading or refreshing.
                if (me.getAction() == MotionEvent.ACTION_UP
                        && (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG || lastPerformedGesture == ChartTouchListener.ChartGesture.FLING)) {
                    // 手势释放
                    dragging = true;
                    if (getOrientation() == 108) {//往左滑动
                        // With 30 labels, the last index is 29, so a highest visible x of 29 or
                        // more means the rightmost bar is on screen.
                        if (highestVisibleX >= xAxisValues.size() - 1) {
                            //右边界到达最右边了，加载下一页数据
                            Log.d(TAG, "right edge load more data");
                            if (listener != null) {
                                listener.onLoadStart();
                            }
                        } else {
                            //刷新右边界数据的标签
                            if (listener != null) {
                                listener.onRefresh();
                            }
                        }
                    } else if (getOrientation() == 114) {//向右侧滑动
                        // A lowest visible x of 0 or less means the first bar is on screen.
                        if (lowestVisibleX <= 0) {
                            //左侧到达最左边，加载前一项
                            Log.d(TAG, "left edge load more data");
                            if (listener != null) {
                                listener.onLoadEnd();
                            }
                        } else {
                            //刷新左边数据的标签
                            if (listener != null) {
                                listener.onReset();
                            }
                        }
                    }
                }
            }

            @Override
            public void b(MotionEvent me, float scaleX, float scaleY) {

            }
        });
    }

    /**
     * 设置柱状图的样式
     */
    private void applyBarStyle(com.github.mikephil.charting.data.a_2 data) {
        data.a(false);
        data.a(getBarWidth());
        data.a(new com.github.mikephil.charting.b.g());
    }

    /**
     * 设置柱状图的宽
     */
    private float getBarWidth() {
        // Value by timeType: 0 gives 0.5, 1 gives 0.7, 2 gives 0.6, 3 gives 0.8, and any other
        // gives 0.85.
        float groupSpace = 0.85f;
        if (timeType == 0) {
            //柱子要窄一些
            groupSpace = 0.5f;
        } else if (timeType == 1) {
            groupSpace = 0.7f;
        } else if (timeType == 2) {
            groupSpace = 0.6f;
        } else if (timeType == 3) {
            groupSpace = 0.8f;
        }
        return groupSpace;
    }

    /**
     * 设置完整的图形数据
     *
     * @param values 值
     */
    @Override
    public void setData(List<StepDataBean> values) {
        // All four lists are cleared together and then refilled in input order, keeping index i
        // aligned across them; values must not be null.
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        beans.clear();
        //转换成图形数据
        for (StepDataBean item : values) {
            xAxisValues.add(getLabel(item));
            yAxisValues.add((float) item.getSportData());
            reportTimes.add(item.getReportTime());
            beans.add(item);
        }
        //刷新图形数据
        updateChart(true, xAxisValues, yAxisValues);
    }

    /**
     * 向头部添加数据
     *
     * @param values 加在头部的数据
     */
    @Override
    public void appendData(List<StepDataBean> values) {
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead dataList size: "
                + (values == null ? 0 : values.size()) + "; dataList: " + values);
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead mXAxisValues size(): "
                + (xAxisValues == null ? 0 : xAxisValues.size()) + " --- ; mXAxisValues: " + xAxisValues);
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead mYAxisValues size(): "
                + (yAxisValues == null ? 0 : yAxisValues.size()) + " --- ; mYAxisValues: " + yAxisValues);
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead mReportTimeList size: "
                + (reportTimes == null ? 0 : reportTimes.size()) + " --- ; mReportTimeList: " + reportTimes);
        // Walking backward while inserting at 0 keeps the input order. For example, [d1, d2, d3]
        // ends up as d1, d2, d3 ahead of the existing bars. Each insertion shifts the indexes of
        // the existing bars by one.
        for (int i = values.size() - 1; i >= 0; i--) {
            StepDataBean item = values.get(i);
            // A bean whose report time already equals one in the list is skipped, so reloading an
            // overlapping page adds no duplicate bar.
            if (!reportTimes.contains(item.getReportTime())) {
                xAxisValues.add(0, getLabel(item));
                yAxisValues.add(0, (float) item.getSportData());
                reportTimes.add(0, item.getReportTime());
                beans.add(0, item);
            }
        }
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead after ADD mXAxisValues size: "
                + xAxisValues.size() + " +++ ; mXAxisValues: " + xAxisValues);
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead after ADD mXAxisValues size: "
                + yAxisValues.size() + " +++ ; mYAxisValues: " + yAxisValues);
        DebugLogger.logDebug(TAG, "MyBarChartManager addHead after ADD mReportTimeList size: "
                + reportTimes.size() + " +++ ; mReportTimeList: " + reportTimes);
        updateChart(false, xAxisValues, yAxisValues);
    }

    /**
     * 向尾部添加数据
     *
     * @param values 加在尾部的数据
     */
    @Override
    public void replaceData(List<StepDataBean> values) {
        // New beans go to the end in input order, and report times already present are skipped
        // just as in appendData.
        for (StepDataBean item : values) {
            if (!reportTimes.contains(item.getReportTime())) {
                xAxisValues.add(getLabel(item));
                yAxisValues.add((float) item.getSportData());
                reportTimes.add(item.getReportTime());
                beans.add(item);
            }
        }
        updateChart(false, xAxisValues, yAxisValues);
    }


    /**
     * 重新设置图形
     */
    @Override
    protected void updateChart(boolean isInit, List<String> xValues, List<Float> yValues) {
        DebugLogger.logDebug(TAG, "MyBarChartManager update isInitData: " + isInit + "; xAxisValues: " + xValues + "; yAxisValues: " + yValues);
        // Near-zero values go into their own set, so every bar keeps its x index i from the lists
        // even though the two sets are styled differently.
        ArrayList<BarEntry> zeroYVals = new ArrayList<>();
        ArrayList<BarEntry> nonZeroYVals = new ArrayList<>();
        float chartMin = Float.MAX_VALUE;
        float chartMax = 0;
        for (int i = 0; i < yValues.size(); i++) {
            float yValue = yValues.get(i);
            if (FloatUtil.isNearZero(yValue)) {
                zeroYVals.add(new BarEntry(i, yValue));
            } else {
                if (dataType == 3) {
                    // For dataType 3, only the plotted entry is converted through
                    // DateUtil2.getMinutesFromSeconds; yAxisValues keeps the raw number.
                    yValue = DateUtil2.getMinutesFromSeconds(yValues.get(i).longValue());
                }
                nonZeroYVals.add(new BarEntry(i, yValue));
                if (yValue < chartMin) {
                    chartMin = yValue;
                }
                if (yValue > chartMax) {
                    chartMax = yValue;
                }
            }
        }
        com.github.mikephil.charting.data.b set2 = new com.github.mikephil.charting.data.b(zeroYVals, "Zero DATA");
        set2.c(false);
        set2.b(false);
        nonZeroDataSet = new com.github.mikephil.charting.data.b(nonZeroYVals, "NonZero DATA");
        nonZeroDataSet.c(Color.parseColor("#cce73759"));
        // setData passes true and both add paths pass false; refresh later applies the non-initial
        // settings to this same set.
        if (isInit) {
            nonZeroDataSet.c(false);
            nonZeroDataSet.b(false);
        } else {
            nonZeroDataSet.c(true);
            nonZeroDataSet.b(false);
        }

        //当数据为空，使用默认的y轴范围
        if (nonZeroYVals.isEmpty()) {
            setDefaultAxisRange();
        } else {
            barChart.getAxisLeft().u();
            barChart.getAxisLeft().v();
            barChart.getAxisLeft().d(0f);
        }

        com.github.mikephil.charting.data.a_2 barData = new com.github.mikephil.charting.data.a_2();
        barData.a(set2);
        barData.a(nonZeroDataSet);
        applyBarStyle(barData);

        barChart.w();
        //重新设置x轴坐标
        barChart.getXAxis().a(new ListAxisFormatter(xValues));
        barChart.setData(barData);
        // The forced computation on the left axis renderer is enabled only for dataType 3 and
        // disabled for every other type.
        if (leftRenderer != null && dataType == 3) {
            leftRenderer.setForceComputeAxisValues(true);
        } else if (leftRenderer != null) {
            leftRenderer.setForceComputeAxisValues(false);
        }
        barChart.h();
        DebugLogger.logDebug(TAG, "MyBarChartManager update mVisibleLabelCount: " + visibleLabelCount);
        //重新设置可见区域范围
        barChart.b(visibleLabelCount, visibleLabelCount);
        //重置y轴限制线
        if (limitValue != 0 && isInRange(dataType, timeType)) {
            setMaxValueWithLabel(limitValue, limitLabel);
        }
    }

    /**
     * Example: timeType 1 with dataType 0 gives a range of 7000 to 10000 with 6 forced labels.
     * Combinations not listed leave both bounds at 0, which setAxisRange accepts.
     */
    private void setDefaultAxisRange() {
        float defMax = 0;
        float defMin = 0;
        int labelCount = 6;
        if (timeType == 0) {//日
            if (dataType == 0) {
                defMax = 1000;
                defMin = 0;
            } else if (dataType == 1) {
                defMax = 2;
                defMin = 0;
            } else if (dataType == 2) {
                defMax = 50;
                defMin = 0;
            } else if (dataType == 3) {
                defMax = 30;
                defMin = 0;
            }
        } else if (timeType == 1
                || timeType == 2
                || timeType == 3) {//周，月，年
            if (dataType == 0) {
                defMax = 10000;
                defMin = 7000;
            } else if (dataType == 1) {
                defMax = 7;
                defMin = 4;
            } else if (dataType == 2) {
                defMax = 500;
                defMin = 200;
            } else if (dataType == 3) {
                defMax = 30;
                defMin = 0;
            }
        }
        setAxisRange(defMax, defMin, labelCount);
    }


    @Override
    public void setMaxValue(float maxVisibleValue) {
        barChart.a(maxVisibleValue);
    }

    /**
     * 重新绘制
     */
    @Override
    public void refresh() {
        DebugLogger.logDebug(TAG, "MyBarChartManager setInitChartData mBarChart: " + barChart + "; nonZeroSet: " + nonZeroDataSet);
        // Does nothing before the first updateChart, because nonZeroDataSet is still null then.
        if (nonZeroDataSet != null && barChart != null) {
            nonZeroDataSet.c(true);
            nonZeroDataSet.b(false);
            barChart.h();
            barChart.invalidate();
        }
    }

    @Override
    public float getMaxValue() {
        // Returns the lowest visible x, clamped so a negative start reads as 0.
        float startValue = barChart.getLowestVisibleX();
        if (startValue < 0) {
            return 0;
        }
        return barChart.getLowestVisibleX();
    }

    @Override
    public float getMinValue() {
        // Returns the highest visible x without clamping.
        return barChart.getHighestVisibleX();
    }

    @Override
    public void reset() {
        barChart.invalidate();
    }

    @Override
    public void setRange(int dataType, int timeType) {
        // Only stores the types, updates the marker and formatter, and resets visibleLabelCount
        // for the new timeType. Nothing is redrawn, and setOffsets may still adjust timeType 2.
        this.dataType = dataType;
        this.timeType = timeType;
        marker.setDataType(this.dataType);
        marker.setTimeType(this.timeType);
        valueFormatter.setType(this.dataType);
        resetVisibleLabelCount();
    }

    /** Fixed visible bar count per timeType: 24, 7, 31 or 12. Any other timeType leaves it as it is. */
    private void resetVisibleLabelCount() {
        if (this.timeType == 0) {
            visibleLabelCount = 24;
        } else if (this.timeType == 1) {
            visibleLabelCount = 7;
        } else if (this.timeType == 2) {
            visibleLabelCount = 31;
        } else if (this.timeType == 3) {
            visibleLabelCount = 12;
        }
    }

    @Override
    public void notifyDataChanged() {
        // clearLimitLine also redraws. The lists are emptied even when barChart is null.
        // limitValue is kept, so the next update can draw the limit line again.
        if (barChart != null) {
            clearLimitLine();
            barChart.E();
            barChart.w();
            barChart.getAxisLeft().u();
        }
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        beans.clear();
    }

    @Override
    public void setOffsets(int startIndex, int endIndex) {
        DebugLogger.logDebug(this, "MyBarChartManager updateVisibleLabelCount startIndex: "
                + startIndex + "; endIndex: " + endIndex + "; mTimeType: " + timeType);
        // Only timeType 2 changes the window. For example, startIndex 0 and endIndex 29 show 30
        // bars. Other types keep the count set by resetVisibleLabelCount.
        if (timeType == 2) {
            visibleLabelCount = endIndex - startIndex + 1;
            DebugLogger.logDebug(this, "MyBarChartManager updateVisibleLabelCount mVisibleLabelCount: "
                    + visibleLabelCount);
            barChart.b(visibleLabelCount, visibleLabelCount);
            reset();
        }
    }

    /**
     * 判断当前数据类型和时间类型下是否需要重置Y轴限制线
     */
    @Override
    public boolean isInRange(int dataType, int timeType) {
        // Examples: (0, 1) and (3, 2) give true; (3, 0) and (1, 2) give false.
        return (dataType == 0 || dataType == 3) && timeType != 0;
    }
}
