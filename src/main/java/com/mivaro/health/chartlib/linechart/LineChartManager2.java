/*
 * Feeds a list of HealthDataBean readings into an MPAndroidChart LineChart and keeps four parallel
 * lists (labels, values, report times, beans) in step, with one entry per x index. setData,
 * appendData and replaceData each rebuild those lists and then call updateChart. updateChart
 * splits the values into a near-zero series and a non-zero series, sets the y range from the
 * non-zero values and redraws. initChart runs once from the constructor; it styles the axes,
 * builds the marker and y formatter that setRange later retunes, and registers a gesture listener
 * that reports drag or fling releases at either end of the data to the inherited listener.
 * notifyDataChanged empties the chart and all four lists.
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bar.BaseChartManager;
import com.mivaro.health.chartlib.bean.HealthDataBean;
import com.mivaro.health.chartlib.listener.ChartGestureLogger;
import com.mivaro.health.chartlib.prefs.FloatUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class LineChartManager2 extends BaseChartManager<HealthDataBean> {
    public static final String TAG = "f";
    /**
     * Kept in a field so setRange can push new data and time types into the marker after
     * construction.
     */
    private HealthMarkerView marker;
    /**
     * Kept in a field so setRange can change its data type after construction.
     */
    private OneDecimalFormatter yAxisFormatter;
    private LineChart lineChart;

    /**
     * The non-zero series built by the last updateChart; null until then, and refresh does nothing
     * while it is null.
     */
    private LineDataSet nonZeroDataSet = null;

    /**
     * The axis fields and both type fields are assigned before initChart because initChart reads
     * all of them: it styles the axes and builds the formatter and marker with dataType and
     * timeType.
     */
    public LineChartManager2(LineChart lineChart, String timeLabel, int timeType, int dataType) {
        this.lineChart = lineChart;
        this.chart = lineChart;
        this.leftAxis = lineChart.getAxisLeft();
        this.rightAxis = lineChart.getAxisRight();
        this.xAxis = lineChart.getXAxis();

        this.timeType = timeType;
        this.dataType = dataType;

        // The visibleLabelCount chosen below is not used here; updateChart and setOffsets later
        // pass it to lineChart.b. Time types other than 0 to 3 keep the inherited value.
        initChart();

        // 初始化的visibleLabelCount需要这样设置
        if (this.timeType == 0) {
            visibleLabelCount = 23.5f;
        } else if (this.timeType == 1) {
            visibleLabelCount = 6.5f;
        } else if (this.timeType == 2) {
            // setOffsets recomputes this for time type 2 as right offset minus left offset plus
            // 0.5, so offsets 0 and 30 give this same 30.5.
            visibleLabelCount = 30.5f;
        } else if (this.timeType == 3) {
            visibleLabelCount = 11.5f;
        }
    }

    @Override
    public void setData(List<HealthDataBean> beans) {
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        this.beans.clear();
        for (HealthDataBean bean : beans) {
            xAxisValues.add(getLabel(bean));
            yAxisValues.add(Float.valueOf(bean.getHealthIndex()));
            reportTimes.add(bean.getReportTime());
            this.beans.add(bean);
        }
        updateChart(true, xAxisValues, yAxisValues);
    }

    @Override
    public void appendData(List<HealthDataBean> beans) {
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        this.beans.clear();
        for (int i = beans.size() - 1; i >= 0; i--) {
            HealthDataBean bean = beans.get(i);
            // 避免重复add
            if (!reportTimes.contains(bean.getReportTime())) {
                xAxisValues.add(0, String.valueOf(getLabel(bean)));
                yAxisValues.add(0, Float.valueOf(bean.getHealthIndex()));
                reportTimes.add(0, bean.getReportTime());
                this.beans.add(0, bean);
            }
        }

        updateChart(false, xAxisValues, yAxisValues);
    }

    @Override
    public void replaceData(List<HealthDataBean> beans) {
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        this.beans.clear();
        for (HealthDataBean bean : beans) {
            if (!reportTimes.contains(bean.getReportTime())) {
                xAxisValues.add(String.valueOf(getLabel(bean)));
                yAxisValues.add(Float.valueOf(bean.getHealthIndex()));
                reportTimes.add(bean.getReportTime());
                this.beans.add(bean);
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
        if (nonZeroDataSet != null && lineChart != null) {
            nonZeroDataSet.f(true);
            nonZeroDataSet.c(true);
            lineChart.h();
            lineChart.invalidate();
        }
    }

    @Override
    public float getMaxValue() {
        return lineChart.getLowestVisibleX() < 0 ? 0 : lineChart.getLowestVisibleX();
    }

    @Override
    public float getMinValue() {
        return clampHighestVisibleX(lineChart.getHighestVisibleX());
    }

    @Override
    public void reset() {
        lineChart.invalidate();
    }

    @Override
    public void setRange(int dataType, int timeType) {
        this.dataType = dataType;
        this.timeType = timeType;
        marker.setDataType(this.dataType);
        marker.setTimeType(this.timeType);

        yAxisFormatter.setDataType(this.dataType);
    }

    @Override
    protected void updateChart(boolean isInitData, List<String> xAxisValues, List<Float> yAxisValues) {
        DebugLogger.logDebug(TAG, "MyLineChartManager update isInitData: " + isInitData + "; xAxisValues: " + xAxisValues + "; yAxisValues: " + yAxisValues);

        // Both series use the value's list position as x, so every x indexes xAxisValues,
        // reportTimes and beans alike.
        ArrayList<Entry> zeroDataValues = new ArrayList<>();
        ArrayList<Entry> nonZeroDataValues = new ArrayList<>();

        // Min and max are taken over non-zero values only, so near-zero readings never affect the
        // y range.
        float denseMinValue = Float.MAX_VALUE;
        float denseMaxValue = 0;


        for (int i = 0; i < yAxisValues.size(); i++) {
            float value = yAxisValues.get(i);
            if (FloatUtil.isNearZero(value)) {
                zeroDataValues.add(new Entry(i, value));
            } else {
                nonZeroDataValues.add(new Entry(i, value));
                if (value < denseMinValue) {
                    denseMinValue = value;
                }
                if (value > denseMaxValue) {
                    denseMaxValue = value;
                }
            }
        }

        // The zero series is always built but only added to lineData when it has entries.
        LineDataSet zeroDataSet = new LineDataSet(zeroDataValues, "zeroDataSet_LineChart");
        zeroDataSet.f(false);
        zeroDataSet.c(false);
        zeroDataSet.a(false);

        nonZeroDataSet = new LineDataSet(nonZeroDataValues, "nonZeroDataSet_LineChart");
        styleDataSet(nonZeroDataSet);
        // setData passes true, so both flag calls get false; appendData and replaceData pass
        // false, so they get true, the state refresh also sets.
        if (isInitData) {
            nonZeroDataSet.f(false);
            nonZeroDataSet.c(false);
        } else {
            nonZeroDataSet.f(true);
            nonZeroDataSet.c(true);
        }

        LineData lineData = new LineData();
        // Empty series are left out, so lineData can hold zero, one or two data sets.
        if (!zeroDataValues.isEmpty()) {
            lineData.a(zeroDataSet);
        }

        if (!nonZeroDataValues.isEmpty()) {
            lineData.a(nonZeroDataSet);
        }

        // With no non-zero value, the fixed per-dataType bounds from resetYAxisRange are used
        // instead.
        if (nonZeroDataValues.isEmpty()) {
            resetYAxisRange();
        } else {
            lineChart.getAxisLeft().u();
            lineChart.getAxisLeft().v();
            // The bounds are the non-zero max plus 10% rounded up and the min less 10% rounded
            // down: for values 58.3 and 62.0 the call is applyAxisRange(69, 52, 6, false).
            applyAxisRange((float) Math.ceil(denseMaxValue * 1.1), (float) Math.floor(denseMinValue * 0.9), 6, false);
        }

        lineChart.w();

        // Replaces the formatter set in initChart with one that returns "0" when there are no
        // labels. Otherwise x is truncated and wrapped by the label count, so with 7 labels x = 8
        // shows label 1.
        lineChart.getXAxis().a(new com.github.mikephil.charting.b.d() {
            @Override
            public String a(float value, AxisBase aAxis) {
                if (LineChartManager2.this.xAxisValues.isEmpty()) {
                    return "0";
                }
                return xAxisValues.get((int) value % LineChartManager2.this.xAxisValues.size());
            }
        });

        lineChart.setData(lineData);

        lineChart.h();
        lineChart.invalidate();

        // visibleLabelCount is applied to both arguments after every data update, so a value
        // changed by setOffsets carries over to later updates.
        lineChart.b(visibleLabelCount, visibleLabelCount);

        // A limit line is added only when a limit value is set and isInRange holds, which in this
        // class means dataType is 0.
        if (limitValue != 0 && isInRange(dataType, timeType)) {
            setMaxValueWithLabel(limitValue, limitLabel);
        }

    }

    /**
     * Fixed y bounds for a chart with no non-zero value: 63 and 61 for dataType 0, 15 and 13 for
     * dataType 1 or 2, and 0 and 0 for any other type, with the same 6 and false arguments that
     * updateChart uses.
     */
    private void resetYAxisRange() {
        float maxVal;
        float minVal;
        if (dataType == 0) {
            maxVal = 63;
            minVal = 61;
        } else if (dataType == 1 || dataType == 2) {
            maxVal = 15;
            minVal = 13;
        } else {
            maxVal = 0;
            minVal = 0;
        }
        applyAxisRange(maxVal, minVal, 6, false);
    }

    @Override
    protected void initChart() {
        lineChart.getDescription().e(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setNoDataText("");
        lineChart.b(7f, 7f);

        Legend legend = lineChart.getLegend();
        legend.a(Legend.LegendForm.LINE);
        legend.h(11f);
        legend.a(Legend.LegendVerticalAlignment.BOTTOM);
        legend.a(Legend.LegendHorizontalAlignment.LEFT);
        legend.a(Legend.LegendOrientation.HORIZONTAL);
        legend.a(false);
        legend.e(false);

        XAxis xAxis = this.xAxis;
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(Color.parseColor("#c1c1c1"));
        xAxis.c(1.0f);
        xAxis.a(7, false);
        xAxis.a(false);
        xAxis.a(Color.parseColor("#CCFFFFFF"));
        xAxis.b(0.5f);
        xAxis.e(Color.parseColor("#CCFFFFFF"));
        xAxis.h(10f);
        xAxis.a(1f);
        // Maps x to a label by truncating it and wrapping it by the label count; updateChart later
        // replaces this formatter.
        xAxis.a(new com.github.mikephil.charting.b.d() {
            @Override
            public String a(float value, AxisBase aAxis) {
                return xAxisValues.get((int) value % xAxisValues.size());
            }
        });

        YAxis leftAxis = this.leftAxis;
        leftAxis.d(0f);
        leftAxis.a(6, true);
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.c(true);
        leftAxis.a(true);
        leftAxis.a(R.color.color_c1c1c1);
        leftAxis.b(0.5f);
        leftAxis.a(Color.parseColor("#CCFFFFFF"));
        leftAxis.b(true);
        leftAxis.b(Color.parseColor("#CCFFFFFF"));
        leftAxis.i(15f);
        leftAxis.d(0f);
        leftAxis.a(1f);
        leftAxis.h(10f);
        leftAxis.e(Color.parseColor("#CCFFFFFF"));

        // The formatter and marker both start from the dataType and timeType set in the
        // constructor.
        yAxisFormatter = new OneDecimalFormatter(dataType);
        leftAxis.a(yAxisFormatter);

        YAxis rightAxis = this.rightAxis;
        rightAxis.e(false);

        marker = new HealthMarkerView(lineChart.getContext());
        marker.setContentFormatPattern("0.00");
        marker.setBackgroundDrawable(R.drawable.chartlib_user_detail_bg_bar_clicked);
        marker.setMarkerContentColor(R.color.color_6293FF);
        marker.setDataType(dataType);
        marker.setTimeType(timeType);
        marker.setChartView(lineChart);
        // The marker gets a reference back to this manager as well as to the chart.
        marker.setChartManager(this);
        lineChart.setMarker(marker);
        lineChart.setDragDecelerationEnabled(false);

        // The overrides record the event's x into the inherited startX and endX, and call super
        // only after their own work.
        lineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                startX = me.getX();
                super.a(me, lastPerformedGesture);
            }

            @Override
            public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                endX = me.getX();
                final float highestVisibleX = lineChart.getHighestVisibleX();
                final float lowestVisibleX = lineChart.getLowestVisibleX();
                DebugLogger.logDebug(ChartGestureLogger.TAG, "lowestVisibleX = " + lowestVisibleX + " highestVisibleX= " + highestVisibleX);
                // Only a finger-up after a drag or fling is acted on; any other event just logs
                // and passes through.
                if (me.getAction() == MotionEvent.ACTION_UP) {
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG ||
                            lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                        // 108 pages at the right edge, 114 at the left edge
                        if (getOrientation() == 108) {
                            // With 24 labels, a highest visible x of 22.95 snaps to 23, reaches
                            // size - 1 and fires onLoadStart; 20.0 fires onRefresh instead.
                            if (clampHighestVisibleX(highestVisibleX) >= xAxisValues.size() - 1) {
                                DebugLogger.logDebug(ChartGestureLogger.TAG, "right edge load more data");
                                if (listener != null) {
                                    listener.onLoadStart();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onRefresh();
                                }
                            }
                        } else if (getOrientation() == 114) {
                            // A left edge at or below 0 counts as reaching the first label and
                            // fires onLoadEnd; any other position fires onReset.
                            if (lowestVisibleX <= 0) {
                                DebugLogger.logDebug(ChartGestureLogger.TAG, "left edge load more data");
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
                }

                super.b(me, lastPerformedGesture);
            }
        });
    }

    @Override
    public void notifyDataChanged() {
        if (null != lineChart) {
            clearLimitLine();
            lineChart.E();
            lineChart.w();
        }
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        beans.clear();
    }

    /**
     * Applies the shared look to the non-zero series: left-axis dependency, horizontal Bezier mode
     * and a fill drawable loaded from the chart's context. updateChart calls f on the set after
     * this method, so that later call is the last one for that setter.
     */
    private void styleDataSet(LineDataSet dataSet) {
        dataSet.d(1.7f);
        dataSet.c(4f);
        dataSet.c(Color.parseColor("#FFFFFF"));
        dataSet.h(Color.parseColor("#FFFFFF"));
        dataSet.i(Color.parseColor("#6293FF"));
        dataSet.a(Color.parseColor("#FFFFFF"));
        dataSet.f(true);
        dataSet.a(ContextCompat.getDrawable(lineChart.getContext(), R.drawable.chartlib_user_detail_fade_accent));
        dataSet.a(YAxis.AxisDependency.LEFT);
        dataSet.a(10.7f);
        dataSet.d(Color.parseColor("#666666"));
        dataSet.a(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.b(false);
    }

    /**
     * Leaves the value alone when there are no labels or it already reaches past the last index.
     * Otherwise a value strictly between size - 1.1 and size - 1 becomes size - 1: with 24 labels,
     * 22.95 becomes 23, while 22.85 and 23.0 stay as they are.
     */
    private float clampHighestVisibleX(float highestVisibleX) {
        DebugLogger.logDebug(TAG, "checkAndResetHighestVisibleX highestVisibleX: " + highestVisibleX);
        if (xAxisValues == null || xAxisValues.isEmpty() || highestVisibleX >= xAxisValues.size()) {
            return highestVisibleX;
        }

        // Snap a value just below the last index onto the last index
        if (highestVisibleX > xAxisValues.size() - 2 + 0.9 && highestVisibleX < xAxisValues.size() - 1) {
            highestVisibleX = xAxisValues.size() - 1;
        }

        DebugLogger.logDebug(TAG, "checkAndResetHighestVisibleX, highestVisibleX after dealed value, highestVisibleX: " + highestVisibleX);

        return highestVisibleX;
    }

    @Override
    public void setOffsets(int leftOffset, int rightOffset) {
        DebugLogger.logDebug(this, "MyLineChartManager updateVisibleLabelCount startIndex: " + leftOffset + "; endIndex: " + rightOffset + "; mTimeType: " + timeType);
        if (timeType == 2) {
            visibleLabelCount = rightOffset - leftOffset + 0.5f;
            DebugLogger.logDebug(this, "MyLineChartManager updateVisibleLabelCount mVisibleLabelCount: " + visibleLabelCount);
            lineChart.b(visibleLabelCount, visibleLabelCount);
            reset();
        }
    }

    @Override
    public boolean isInRange(int dataType, int timeType) {
        return dataType == 0;
    }
}
