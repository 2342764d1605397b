/*
 * Drives a bar chart of sports data: each bean becomes an x label, a y value and a report time
 * held in parallel lists, and every load path rebuilds the chart from those lists through
 * updateChart. Values near zero and the rest go into two separate data sets at their list index,
 * so bar positions match labels. setData replaces the lists, appendData inserts unseen beans at
 * the front and replaceData adds them at the back, both skipping report times already present. A
 * gesture listener reports drags and flings that stop at an edge so callers can load more data,
 * and dataType, timeType and precisionMode select bar widths, axis ranges and number formats.
 */
package com.mivaro.health.chartlib.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.mivaro.health.chartlib.bean.SportsDataBean;
import com.mivaro.health.chartlib.listener.ChartGestureLogger;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.FloatUtil;
import com.mivaro.health.chartlib.view.BaseMarkerView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportsBarChartManager extends BaseChartManager<SportsDataBean> {
    public static final String logTag = "h";

    private BarChart barChart;

    private SportsMarkerView markerView;
    private DataTypeValueFormatter valueFormatter;

    /**
     * Stays null until the first updateChart, so refresh does nothing before then.
     */
    private com.github.mikephil.charting.data.b nonZeroDataSet = null;
    private ForcedYAxisRenderer yAxisRenderer = null;
    /**
     * Only the value 5 is tested: it picks one decimal for dataType 1 and the 100 to 500 fallback
     * range.
     */
    private int precisionMode = -1;

    /**
     * dataType and timeType are stored before initChart because it builds the formatter and marker
     * from them; visibleLabelCount is set afterwards, and a timeType outside 0 to 3 leaves it as
     * it was.
     */
    public SportsBarChartManager(BarChart chart, String xAxisUnit, int timeType, int dataType, int precisionMode) {
        this.barChart = chart;
        this.chart = this.barChart;
        leftAxis = this.barChart.getAxisLeft();
        rightAxis = this.barChart.getAxisRight();
        xAxis = this.barChart.getXAxis();

        this.timeType = timeType;
        this.dataType = dataType;
        this.precisionMode = precisionMode;

        initChart();

        if (this.timeType == 0) {
            visibleLabelCount = 24f;
        } else if (this.timeType == 1) {
            visibleLabelCount = 7f;
        } else if (this.timeType == 2) {
            visibleLabelCount = 31f;
        } else if (this.timeType == 3) {
            visibleLabelCount = 12f;
        }
    }

    @Override
    protected void initChart() {
        // 是否绘制阴影
        barChart.setDrawBarShadow(false);
        // 是否在柱状体上端显示数据
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().e(false);
        barChart.getLegend().e(false);  // 不显示图例
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setNoDataText("");
        barChart.setScaleEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setRenderer(new GradientBarRenderer(barChart, barChart.getAnimator(), barChart
                .getViewPortHandler()));

        xAxis = barChart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM); // X轴数据的位置
        xAxis.a(false);
        xAxis.c(1f);
        xAxis.a(7, false);// 设置X轴上显示的数据数量
        xAxis.h(10f);
        xAxis.e(Color.parseColor("#666666"));// 设置X轴上显示的数据的颜色
        xAxis.b(Color.parseColor("#c1c1c1"));// 数据轴颜色
        xAxis.a(1f);
        xAxis.a(Color.parseColor("#e0e0e0"));// 设置刻度网格线颜色
        xAxis.b(0.5f);// 设置X轴网格线的宽度
        // The formatter holds this same list object, so later edits to xAxisValues show in the
        // labels until updateChart installs a new formatter.
        ListAxisFormatter axisFormatter = new ListAxisFormatter(this.xAxisValues);
        xAxis.a(axisFormatter);

        // 设置左边Y轴
        leftAxis = barChart.getAxisLeft();
        leftAxis.d(0f);// 设置刻度网格线第一条从何处开始
        leftAxis.e(true);
        leftAxis.a(6, true);
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);// Y轴上参数的位置

        leftAxis.i(25);  // label与轴间隔

        leftAxis.h(10f);
        leftAxis.e(Color.parseColor("#666666"));
        leftAxis.a(true);
        leftAxis.b(true); // 是否绘制数据轴线
        leftAxis.b(Color.parseColor("#c1c1c1")); // 数据轴线颜色
        leftAxis.a(1f);
        leftAxis.a(Color.parseColor("#e0e0e0"));
        leftAxis.b(0.5f);
        leftAxis.d(true);
        // The formatter keeps its own copy of dataType, which setRange updates, while
        // precisionMode is read from this manager on each call.
        valueFormatter = new DataTypeValueFormatter(dataType);
        leftAxis.a(valueFormatter); // 设置Y轴数据的精确度

        // 右边的Y轴不显示
        rightAxis = barChart.getAxisRight();
        rightAxis.e(false);

        //设置图表的注解
        Legend mLegend = barChart.getLegend();
        mLegend.a(false);// 不显示比例类型
        // VERTICAL_ALIGN 垂直对齐
        mLegend.a(Legend.LegendVerticalAlignment.BOTTOM); // 底部显示
        mLegend.a(Legend.LegendHorizontalAlignment.LEFT);  // 左边显示
        mLegend.a(Legend.LegendOrientation.HORIZONTAL);
        mLegend.a(Legend.LegendForm.SQUARE);  // 样式
        mLegend.a(9f); // 字体
        mLegend.h(11f); // 字体
        mLegend.b(4f); // 注解背景与周边的距离

        // 设置markerView
        markerView = new SportsMarkerView(barChart.getContext());
        markerView.setDataType(dataType);
        markerView.setTimeType(timeType);
        markerView.setChartView(barChart); // For bounds control
        markerView.setChartManager(this);
        barChart.setMarker(markerView); // Set the marker to the chart

        // 左侧Y轴值强制绘制（并非完全强制，当labelcount少于Y轴可显示的数量时，不能强制）
        yAxisRenderer = new ForcedYAxisRenderer(barChart.getViewPortHandler(), barChart.getAxisLeft(),
                barChart.a(YAxis.AxisDependency.LEFT));
        // The forcing flag on this renderer starts off and is set again in each updateChart.
        barChart.setRendererLeftYAxis(yAxisRenderer);
        barChart.setDragDecelerationEnabled(false);

        // Listen to scrolling and zooming
        barChart.setOnChartGestureListener(new ChartGestureLogger() {
            // At gesture start dragging is cleared and the touch x recorded; the end callback sets
            // dragging again only for a finger lift after a drag or fling.
            @Override
            public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.a(me, lastPerformedGesture);
                dragging = false;
                startX = me.getX();
            }

            // This override has an empty body and does not call super, so the listener ignores
            // this callback.
            @Override
            public void b(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.b(me, lastPerformedGesture);
                endX = me.getX();

                // 拖动滑动到底时看吓能否加载更早的数据
                float highestVisibleX = barChart.getHighestVisibleX();
                float lowestVisibleX = barChart.getLowestVisibleX();
                Log.d(TAG, "onChartGestureEnd lowestVisibleX = " + lowestVisibleX + " highestVisibleX= " + highestVisibleX);
                // Only a finger lift that ends a drag or fling counts; any other gesture end just
                // records endX.
                if (me.getAction() == MotionEvent.ACTION_UP
                        && (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG
                        || lastPerformedGesture == ChartTouchListener.ChartGesture.FLING)) { // 上次手势处于拖拽时
                    dragging = true;
                    // For orientation 108, a highest visible x at the last label index means the
                    // right edge was reached: with 30 labels, 29.0 calls onLoadStart and 27.5
                    // calls onRefresh.
                    if (getOrientation() == 108) {
                        if (highestVisibleX >= xAxisValues.size() - 1) {  // 快滑到最右边, 需要加载新数据
                            Log.d(TAG, "right edge load more data");
                            if (listener != null) {
                                listener.onLoadStart();
                            }
                        } else {
                            if (listener != null) {
                                listener.onRefresh();
                            }
                        }
                    } else if (getOrientation() == 114) {
                        // For orientation 114 the left edge is x 0: a lowest visible x of 0 or
                        // less calls onLoadEnd and anything else onReset; other orientations only
                        // set dragging.
                        if (lowestVisibleX <= 0) {
                            Log.d(TAG, "left edge load more data");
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
        });
    }

    private void configureBarData(com.github.mikephil.charting.data.a_2 data) {
        // 不显示柱状图上的文字
        data.a(false);
        data.a(getBarWidth());
        data.a(new com.github.mikephil.charting.b.g());
    }

    /**
     * Widths are fractions of the one-unit spacing between bars at consecutive indices: timeType 0
     * gets 0.5, leaving half a unit between bars, and any timeType outside 0 to 3 gets 0.85.
     */
    private float getBarWidth() {
        if (this.timeType == 0) {
            return 0.5f;
        } else if (this.timeType == 1) {
            return 0.7f;
        } else if (this.timeType == 2) {
            return 0.6f;
        } else if (this.timeType == 3) {
            return 0.8f;
        } else {
            return 0.85f;
        }
    }

    @Override
    public void setData(List<SportsDataBean> dataList) {
        // All four lists are cleared and refilled together so index i refers to the same bean in
        // each, a rule the other load paths keep as well.
        xAxisValues.clear();
        yAxisValues.clear();
        reportTimes.clear();
        beans.clear();
        for (SportsDataBean bean : dataList) {
            xAxisValues.add(getLabel(bean));
            yAxisValues.add(bean.getSportsData());

            reportTimes.add(bean.getReportTime());
            beans.add(bean);
        }

        // Passing true makes updateChart call c(false) on the non-zero set, whereas appendData,
        // replaceData and refresh lead to c(true).
        updateChart(true, this.xAxisValues, this.yAxisValues);
    }

    @Override
    public void appendData(List<SportsDataBean> dataList) {
        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead dataList size: "
                + (dataList == null ? 0 : dataList.size()) + "; dataList: " + dataList);
        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead mXAxisValues size(): "
                + (xAxisValues == null ? 0 : xAxisValues.size()) + " --- ; mXAxisValues: " + xAxisValues);
        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead mYAxisValues size(): "
                + (yAxisValues == null ? 0 : yAxisValues.size()) + " --- ; mYAxisValues: " + yAxisValues);
        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead mReportTimeList size: "
                + (reportTimes == null ? 0 : reportTimes.size()) + " --- ; mReportTimeList: " + reportTimes);

        // Walking backwards while inserting at 0 keeps the batch order: lists holding C and a
        // batch A, B end up as A, B, C.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            SportsDataBean bean = dataList.get(i);
            // Beans whose report time is already present are skipped; within one batch the later
            // duplicate wins, since it is inserted first.
            if (!reportTimes.contains(bean.getReportTime())) {
                xAxisValues.add(0, getLabel(bean));
                yAxisValues.add(0, bean.getSportsData());

                reportTimes.add(0, bean.getReportTime());
                beans.add(0, bean);
            }
        }

        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead after ADD mXAxisValues size: "
                + xAxisValues.size() + " +++ ; mXAxisValues: " + xAxisValues);
        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead after ADD mXAxisValues size: "
                + yAxisValues.size() + " +++ ; mYAxisValues: " + yAxisValues);
        DebugLogger.logDebug(logTag, "SportsBarChartManager addHead after ADD mReportTimeList size: "
                + reportTimes.size() + " +++ ; mReportTimeList: " + reportTimes);

        updateChart(false, this.xAxisValues, this.yAxisValues);
    }

    @Override
    public void replaceData(List<SportsDataBean> dataList) {
        // Unseen beans are added at the tail in batch order, the first of any duplicates winning;
        // nothing is removed from the lists.
        for (SportsDataBean bean : dataList) {
            if (!reportTimes.contains(bean.getReportTime())) {
                xAxisValues.add(getLabel(bean));
                yAxisValues.add(bean.getSportsData());

                reportTimes.add(bean.getReportTime());
                beans.add(bean);
            }
        }

        updateChart(false, this.xAxisValues, this.yAxisValues);
    }

    @Override
    protected void updateChart(boolean isInitData, List<String> xAxisValues, List<Float> yAxisValues) {
        DebugLogger.logDebug(logTag, "SportsBarChartManager update isInitData: " + isInitData + "; xAxisValues: "
                + xAxisValues + "; yAxisValues: " + yAxisValues);

        float minValue = Float.MAX_VALUE;
        float maxValue = 0.0f;

        ArrayList<BarEntry> zeroValues = new ArrayList<>();
        ArrayList<BarEntry> nonZeroValues = new ArrayList<>();

        // Each entry keeps its list index as x in either set, so bars stay aligned with the labels
        // whichever set they land in.
        for (int i = 0; i < yAxisValues.size(); i++) {

            float originalVal = yAxisValues.get(i);
            float val = originalVal;

            // 要按0处理的值不处理
            if (FloatUtil.isNearZero(val)) {
                BarEntry item = new BarEntry(i, val);
                zeroValues.add(item);
            } else {
                // For dataType 0 the stored value is truncated to a long before
                // getMinutesFromSeconds, so 125.7 is passed as 125; near-zero values skip this and
                // stay as they are.
                if (this.dataType == 0) {
                    val = DateUtil2.getMinutesFromSeconds((long) yAxisValues.get(i).longValue());
                }
                BarEntry item = new BarEntry(i, val);
                nonZeroValues.add(item);

                if (val < minValue) {
                    minValue = val;
                }
                if (val > maxValue) {
                    maxValue = val;
                }
            }
        }

        // The zero set gets c(false) and b(false) and no color here, while the non-zero set has c
        // called with a fixed color and a c flag that depends on isInitData.
        com.github.mikephil.charting.data.b zeroSet = new com.github.mikephil.charting.data.b(zeroValues, "Zero DATA");
        zeroSet.c(false);
        zeroSet.b(false);

        nonZeroDataSet = new com.github.mikephil.charting.data.b(nonZeroValues, "NonZero DATA");
        nonZeroDataSet.c(Color.parseColor("#cce73759"));
        if (isInitData) {  // 当初始化或者刷新
            nonZeroDataSet.c(false);
            nonZeroDataSet.b(false);
        } else {  // 头或尾部refresh
            nonZeroDataSet.c(true);
            nonZeroDataSet.b(false);
        }

        // With no non-zero value the axis gets a fixed range from computeYAxisRange; otherwise
        // u(), v() and d(0) are called on the left axis instead.
        if (nonZeroValues.isEmpty()) {
            computeYAxisRange();
        } else {
            barChart.getAxisLeft().u();
            barChart.getAxisLeft().v();
            barChart.getAxisLeft().d(0);
        }

        com.github.mikephil.charting.data.a_2 sportsBarData = new com.github.mikephil.charting.data.a_2();
        sportsBarData.a(zeroSet);
        sportsBarData.a(nonZeroDataSet);

        configureBarData(sportsBarData);

        // w() runs and a fresh formatter over the given list is installed before setData, so the
        // labels match the new entries.
        barChart.w();

        barChart.getXAxis().a(new ListAxisFormatter(xAxisValues));

        barChart.setData(sportsBarData);
        // The forcing flag is set after setData and before h(), and is on only for dataType 0.
        if (yAxisRenderer != null && this.dataType == 0) {
            yAxisRenderer.setForceComputeAxisValues(true);
        } else if (yAxisRenderer != null) {
            yAxisRenderer.setForceComputeAxisValues(false);
        }

        barChart.h();

        // Set the visible label count range data.
        barChart.b(visibleLabelCount, visibleLabelCount);
        // The limit line is redrawn only for a nonzero limitValue with isInRange true, that is
        // dataType 0 with a timeType other than 0.
        if (limitValue != 0 && isInRange(dataType, timeType)) {
            setMaxValueWithLabel(limitValue, limitLabel);
        }
    }

    /**
     * Chooses a fallback range for charts with no non-zero value: for timeTypes 1 to 3, dataType 0
     * gets 0 to 30, dataType 1 gets 100 to 500 with precisionMode 5 or 4 to 7 otherwise, and
     * dataType 2 gets 200 to 500; every other case ends at 0 to 0. setAxisRange takes the maximum
     * first.
     */
    private void computeYAxisRange() {
        float labelMin = 0f;
        float labelMax = 500f;
        if (this.timeType == 1 || this.timeType == 2
                || this.timeType == 3) {
            if (this.dataType == 0) {
                labelMin = 0f;
                labelMax = 30f;
            } else if (this.dataType == 1) {
                if (precisionMode == 5) {
                    labelMin = 100f;
                    labelMax = 500f;
                } else {
                    labelMin = 4f;
                    labelMax = 7f;
                }
            } else if (this.dataType == 2) {
                labelMin = 200f;
                labelMax = 500;
            } else {
                labelMax = 0f;
            }
        } else {
            labelMax = 0f;
        }
        // 设置Y轴显示数据的范围
        setAxisRange(labelMax, labelMin, 6);
    }

    @Override
    public void setMaxValue(float maxValue) {
        barChart.a(maxValue);
    }

    @Override
    public void refresh() {
        DebugLogger.logDebug(logTag, "SportsBarChartManager setInitChartData mBarChart: "
                + barChart + "; nonZeroSet: " + nonZeroDataSet);
        if (nonZeroDataSet == null || barChart == null) {
            return;
        }

        // Sets the same flags updateChart uses for non-initial loads, then calls h() and redraws,
        // without rebuilding any data.
        nonZeroDataSet.c(true);
        nonZeroDataSet.b(false);
        barChart.h();
        barChart.invalidate();
    }

    @Override
    public float getMaxValue() {
        // Returns the lowest visible x, clamped so that a value below 0 such as -0.4 becomes 0;
        // getMinValue returns the highest visible x unclamped.
        if (barChart.getLowestVisibleX() < 0) {
            return 0;
        } else {
            return barChart.getLowestVisibleX();
        }
    }

    @Override
    public float getMinValue() {
        return barChart.getHighestVisibleX();
    }

    @Override
    public void reset() {
        // Only requests a redraw; no data, axis or visible-range setting changes.
        barChart.invalidate();
    }

    @Override
    public void setRange(int dataType, int timeType) {
        // New types reach the marker and the axis formatter at once, but bar width and the
        // fallback range follow only at the next updateChart, and visibleLabelCount is not changed
        // here.
        this.dataType = dataType;
        this.timeType = timeType;

        markerView.setDataType(this.dataType);
        markerView.setTimeType(this.timeType);
        // set value formatter dataType
        valueFormatter.setDataType(this.dataType);
    }

    @Override
    public void notifyDataChanged() {
        // Chart state is cleared only when a chart exists, but the four lists are always emptied;
        // nonZeroDataSet keeps its old set, so refresh still acts on it.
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
    public void setOffsets(int newStartVisible, int newEndVisible) {
        DebugLogger.logDebug(this, "SportsBarChartManager updateVisibleLabelCount startIndex: " + newStartVisible
                + "; endIndex: " + newEndVisible + "; mTimeType: " + timeType);
        // Only timeType 2 reacts: indices are inclusive, so start 0 and end 29 show 30 labels, and
        // reset then redraws with the new range.
        if (timeType == 2) {
            visibleLabelCount = (newEndVisible - newStartVisible + 1);
            DebugLogger.logDebug(this, "SportsBarChartManager updateVisibleLabelCount mVisibleLabelCount: " + visibleLabelCount);
            barChart.b(visibleLabelCount, visibleLabelCount);
            reset();
        }
    }

    @Override
    public boolean isInRange(int dataType, int timeType) {
        return (dataType == 0 && timeType != 0);
    }

    /**
     * 将纵坐标的值格式化成String类型 eg. 2 --> 2, 38.456 --> 38.46
     */
    private class DataTypeValueFormatter implements com.github.mikephil.charting.b.d {
        private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
        private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
        private int dataType;

        public DataTypeValueFormatter(int dataType) {
            this.dataType = dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        /**
         * For 38.456, dataType 0 truncates to 38, dataType 1 shows 38.5 with precisionMode 5 and
         * 38.46 otherwise, dataType 2 shows 38.5, and any other type gives empty text.
         */
        @Override
        public String a(float value, com.github.mikephil.charting.components.a_2 axis) {
            String formatValue = "";
            if (this.dataType == 0) {
                formatValue = String.valueOf((int) value);
            } else if (this.dataType == 1) {
                if (precisionMode == 5) {
                    formatValue = oneDecimalFormat.format(value);
                } else {
                    formatValue = twoDecimalFormat.format(value);
                }
            } else if (this.dataType == 2) {
                formatValue = oneDecimalFormat.format(value);
            }
            return formatValue;
        }
    }

    /**
     * Marker used by this manager: dataType 0 shows a time string from getValues() at index (int)
     * entryX, dataTypes 1 and 2 show the number with the same precision rules as the axis
     * formatter, and any other type shows empty text. Nothing is shown or passed to super when
     * rootLayout is null or hidden.
     */
    private class SportsMarkerView extends BaseMarkerView {
        private Context context = null;

        public SportsMarkerView(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void a(Entry e, com.github.mikephil.charting.c.d highlight) {
            DebugLogger.logDebug(logTag, "SportsMarkerView refreshContent e: " + e + "; "
                    + "highlight: " + highlight + "; mDataType: " + dataType + "; mTimeType: " + timeType);

            updateValue(e);
            if (rootLayout == null || rootLayout.getVisibility() != View.VISIBLE) {
                return;
            }

            String content = "";
            DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
            DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
            if (dataType == 1) {
                if (precisionMode == 5) {
                    content = oneDecimalFormat.format(entryValue);
                } else {
                    content = twoDecimalFormat.format(entryValue);
                }
            } else if (dataType == 2) {
                content = oneDecimalFormat.format(entryValue);
            }

            DebugLogger.logDebug(logTag, "SportsMarkerView refreshContent content: " + content);

            if (dataType == 0) {
                valueMarkerText.setText(DateUtil2.getSportsTime(context,
                        chartManager.getValues().get((int) entryX).longValue(),
                        12, 10, 33));
            } else {
                valueMarkerText.setText(content);
            }

            updateTimeMarker();

            super.a(e, highlight);
        }
    }
}
