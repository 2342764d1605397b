/*
 * Holds shared state and limit-line logic for chart managers that implement ChartDataSource.
 * Subclasses must set chart, leftAxis, rightAxis and xAxis before any method here runs. They also
 * fill four parallel lists (labels, values, report times, beans) that stay index-aligned, so index
 * i in each refers to the same bean. setMaxValueWithLabel converts a limit value into a pixel
 * distance below the top of the plot area to decide whether its label fits above the line.
 * indexOfDate maps a date back to the shared index, and getOrientation compares gesture X
 * positions that subclasses record.
 */
package com.mivaro.health.chartlib.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bean.BaseDataBean;
import com.mivaro.health.chartlib.listener.ChartDataSource;
import com.mivaro.health.chartlib.listener.ChartStateListener;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图形管理抽象类
 */
public abstract class BaseChartManager<T extends BaseDataBean> implements ChartDataSource<T> {
    /**
     * Touch X coordinates in pixels, recorded at gesture start and end and compared by
     * getOrientation.
     */
    protected float startX;
    protected float endX;
    protected YAxis leftAxis;
    protected YAxis rightAxis;
    protected XAxis xAxis;
    protected ChartStateListener listener;
    /**
     * Chooses which bean field becomes the x label in getLabel: 0 uses the hour, 1 and 2 the day,
     * and 3 the month.
     */
    protected int timeType;
    /**
     * Parallel lists: every add or remove must touch labels, values, report times and beans at the
     * same index.
     */
    protected List<String> xAxisValues = new ArrayList<>();
    protected List<Float> yAxisValues = new ArrayList<>();
    protected List<Date> reportTimes = new ArrayList<>();
    protected List<T> beans = new ArrayList<>();
    //是否在拖动
    protected boolean dragging = false;
    protected int dataType;
    /**
     * Number of x entries shown at once; subclasses set it and pass it to the chart on each
     * update.
     */
    protected float visibleLabelCount = 0;
    /**
     * Zero means no limit is stored; StepBarChartManager re-applies the limit after each data
     * update only when this is non-zero.
     */
    protected float limitValue;
    protected String limitLabel;
    protected com.github.mikephil.charting.charts.a_2 chart;

    protected abstract void initChart();

    protected abstract void updateChart(boolean isInit, List<String> xAxisValues, List<Float> yAxisValues);

    public void setAxisRange(float max, float min, int labelCount) {
        applyAxisRange(max, min, labelCount, true);
    }

    /**
     * Returns without any change when max is less than min. Equal bounds are accepted. On success,
     * reset redraws the chart.
     */
    public void applyAxisRange(float max, float min, int labelCount, boolean force) {
        if (max < min) {//不合法
            return;
        }
        leftAxis.e(max);
        leftAxis.d(min);
        leftAxis.a(labelCount, force);
        reset();
    }

    @Override
    public void setMaxValueWithLabel(float value, String label) {
        // Zero or negative values are ignored, leaving the stored limit and any drawn line
        // untouched.
        if (value <= 0) {
            return;
        }
        // The value is stored before the range check, so a later data update can draw the line
        // once the axis top reaches it.
        limitValue = value;
        limitLabel = label;
        float chartHeight = chart.getHeight();
        float chartTopValue = leftAxis.t();
        float chartBottomValue = leftAxis.getAxisMinimum();
        // When the value is above the axis top, no new line is added and the method returns after
        // clearing any old one.
        if (value > chartTopValue) {//如果大于图形上边界最高值
            List<LimitLine> lines = leftAxis.n();
            //需要清除原有的限制
            if (lines != null && lines.size() > 0) {
                leftAxis.m();
                reset();
            }
            return;
        }
        Context context = chart.getContext();
        //计算数值坐标在图形上的像素位置
        float limitDisplayPixel = 0;
        // The pixel position is computed only when the height is nonzero, chartTopValue differs
        // from the axis minimum and value is below chartTopValue. Otherwise it stays 0 and the
        // label goes below the line.
        if (chartHeight != 0 && chartTopValue != chartBottomValue && value < chartTopValue) {
            // Example: bottom 0, top 10000 and value 7500 give a scale of 0.75. With a height of
            // 600 and top and bottom dimensions of 40 and 60, axisHeight is 500 and the line sits
            // 125 pixels below the top of the plot area.
            float scale = (value - chartBottomValue) / (chartTopValue - chartBottomValue);
            float axisHeight = 1f * chartHeight
                    - context.getResources().getDimension(R.dimen.chartlib_chart_top_height)
                    - context.getResources().getDimension(R.dimen.chartlib_chart_bottom_height);
            limitDisplayPixel = axisHeight * (1 - scale);
        }

        // 创建限制线
        LimitLine ll = new LimitLine(value, label);
        // 设置限制线为虚线
        ll.a(4f, 2f, 0f);
        ll.a(Color.parseColor("#e73759"));
        ll.e(Color.parseColor("#e73759"));
        ll.a(0.7f);
        ll.h(10f);
        //计算标签大小
        int labelWidth = measureLabelWidth(ll, label);
        //标签与限制线之间的边距
        float offset = context.getResources().getDimension(R.dimen.chartlib_limit_line_margin);
        // The label goes above the line only if its width plus the margin fits in the space above
        // it. With a width of 80 and a margin of 10, 90 < 125 chooses LEFT_TOP. When the pixel
        // distance is 0, the label always goes below.
        if (labelWidth + offset < limitDisplayPixel) {
            ll.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        } else {
            ll.a(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        }
        // 添加限制线
        leftAxis.m();
        leftAxis.a(ll);
        reset();
    }

    @Override
    public void setMinValueWithLabel(float value, String label) {
        // Only stores the value and draws nothing; it replaces any limit set by
        // setMaxValueWithLabel, and the subclass's next update draws it through that method.
        limitValue = value;
        limitLabel = label;
    }

    /**
     * 计算Label的宽度
     *
     * @param ll    LimitLine
     * @param label 文本
     * @return 文本像素宽度
     */
    private int measureLabelWidth(LimitLine ll, String label) {
        // A fresh Paint is configured from the LimitLine's own settings, so the measured width
        // follows the label as it will be drawn.
        Paint ppaint = new Paint();
        ppaint.setStyle(ll.e());
        ppaint.setPathEffect(null);
        ppaint.setColor(ll.A());
        ppaint.setTypeface(ll.y());
        ppaint.setStrokeWidth(0.5f);
        ppaint.setTextSize(ll.z());
        return com.github.mikephil.charting.g.h.b(ppaint, label);
    }

    /**
     * 清除轴限制线
     */
    public void clearLimitLine() {
        leftAxis.m();
        reset();
    }

    public void setListener(ChartStateListener listener) {
        this.listener = listener;
    }

    @Override
    public List<Float> getValues() {
        return yAxisValues;
    }

    @Override
    public List<String> getLabels() {
        return xAxisValues;
    }

    @Override
    public List<Date> getDates() {
        return reportTimes;
    }

    @Override
    public List<T> getData() {
        return beans;
    }

    @Override
    public int indexOfDate(Date date) {
        DebugLogger.logDebug(this, "getIndexByReportTime reportTime: " + date + "; mReportTimeList: " + reportTimes);
        // An empty list or a null date returns -1 without scanning.
        if (reportTimes.isEmpty() || date == null) {
            return -1;
        }
        DebugLogger.logDebug(this, "getIndexByReportTime mReportTimeList size: " + reportTimes.size() + "; mReportTimeList: " + reportTimes);
        for (int i = 0; i < reportTimes.size(); i++) {
            // compareTo equal to 0 means an identical instant to the millisecond; the first match
            // wins if report times repeat.
            if (date.compareTo(reportTimes.get(i)) == 0) {
                return i;
            }
        }
        return -1;
    }

    protected String getLabel(T item) {
        int label;
        // Any timeType outside 0 to 3 gives the label "0".
        if (timeType == 0) {
            label = item.getCurrentHour();
        } else if (timeType == 1 || timeType == 2) {
            label = item.getCurrentDay();
        } else if (timeType == 3) {
            label = item.getCurrentMonth();
        } else {
            label = 0;
        }
        return String.valueOf(label);
    }

    protected int getOrientation() {
        DebugLogger.logDebug(this, "getOrientation endX: " + endX + "; startX: " + startX);
        // Zero movement (endX equal to startX) falls to the 108 branch, the same as a leftward
        // move.
        if (endX - startX > 0) {//向右滑动
            return 114;
        } else {//向左滑动
            return 108;
        }
    }
}
