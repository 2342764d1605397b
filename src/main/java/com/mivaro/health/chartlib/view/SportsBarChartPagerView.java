/*
 * A sports trend page on a bar chart for one sports type, built on BaseTrendView. The constructor
 * stores sportsType and then creates the SportsBarChartManager and the label arrays, so both see
 * the given type. The data hooks pass sportsType on to loading and conversion. onDataChanged
 * pushes dataList into the chart. setVisibleIndexRange computes a total and an average over the
 * visible range and formats them according to dataType and sportsType.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bar.SportsBarChartManager;
import com.mivaro.health.chartlib.bean.DateIndexBean;
import com.mivaro.health.chartlib.bean.SportsDataBean;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * PackageName：com.mivaro.health.chartlib.view
 */

public class SportsBarChartPagerView extends BaseTrendView<SportsDataBean> {

    /**
     * The layout must contain the child_barchart view that initDateSwitchView looks up.
     */
    private static int layoutId = R.layout.chartlib_layout_pager_view_for_barchart;
    protected BarChart barChart;

    /**
     * Stays -1 until the constructor body assigns sType.
     */
    private int sportsType = -1;

    public SportsBarChartPagerView(Context context, int sType, int tType, int dType) {
        super(context, tType, dType, layoutId);
        sportsType = sType;
        initChartManager();
    }

    @Override
    protected void initDateSwitchView() {
        super.initDateSwitchView();
        barChart = (BarChart) findViewById(R.id.child_barchart);
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
    }

    private void initChartManager() {
        // Uses barChart, which initDateSwitchView sets, and registers this view as the manager's
        // listener.
        chart = new SportsBarChartManager(barChart, "SportsTrendChart", timeType, dataType, sportsType);
        ((SportsBarChartManager) chart).setListener(this);
        dataList = new ArrayList<>();
        // 运动类型5使用单独的标签
        if (sportsType == 5) {
            labels = getResources().getStringArray(R.array.chartlib_total_sports_hiking_data_label_list);
            subLabels = getResources().getStringArray(R.array.chartlib_average_sports_hiking_data_label_list);
        } else {
            labels = getResources().getStringArray(R.array.chartlib_total_sports_data_label_list);
            subLabels = getResources().getStringArray(R.array.chartlib_average_sports_data_label_list);
        }
    }

    @Override
    protected void setDateLabels(String startTime, String endTime) {
        dateSwitchView.setTimeType(timeType);
        dateSwitchView.setDateLabels(startTime, endTime);
        dateSwitchView.setDateSwitchListener(dateSwitchListener);
    }

    @Override
    protected void onDataChanged() {
        // 重置数据
        chart.setData(dataList);
    }

    @Override
    protected List<SportsDataBean> buildDataList(int key, int type, String startDate, String endDate, Object data) {
        // Conversion receives sportsType, so the resulting beans are for this page's sport.
        return SportsDataBean.convertFrom(sportsType, key, type, startDate, endDate, data);
    }

    @Override
    protected void queryDataFromDB(int key, int type, String startDate, String endDate, SyncCallback callback) {
        // Loads the data for this sports type through chartHelper. The result is delivered through
        // the callback.
        chartHelper.loadSportsDataFromDb(sportsType, key, type, startDate, endDate, callback);
    }

    @Override
    protected void setVisibleIndexRange(int startIndex, int endIndex) {
        DebugLogger.logDebug(TAG, "SportsTrendView updateGlobalDataValue mTimeType: " + timeType + "; mDataType: " + dataType + "; startIndex: " + startIndex + "; endIndex: " + endIndex);
        float total = 0;
        float avg = 0;
        String totalStr = "--";
        String avgStr = "--";
        // For timeType 3, totals come as a two-element array of [total, average] computed from the
        // raw chart data. Other time types sum and average the chart values between the two
        // indices.
        if (timeType == 3) {
            float[] totalValues = dataStatistics.getSportsYearTotalAndAverageData(sportsType, dataType, startIndex, endIndex, chart.getData());
            total = totalValues[0];
            avg = totalValues[1];
        } else {
            total = dataStatistics.getSportDataTotal(startIndex, endIndex, chart.getValues());
            avg = dataStatistics.getSportDataAverage(startIndex, endIndex, chart.getValues());
        }

        DebugLogger.logDebug(TAG, "SportsTrendView updateGlobalDataValue total: " + total + "; average: " + avg);

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
        // dataType 1 uses two decimals, except sportsType 5 uses one. dataType 2 uses one decimal.
        // Any other dataType keeps "--". For example, a total of 3.456 shows as "3.46", or as
        // "3.5" for type 5.
        if (dataType == 1) {
            if (sportsType == 5) {
                totalStr = decimalFormat.format(total);
                avgStr = decimalFormat.format(avg);
            } else {
                totalStr = decimalFormat2.format(total);
                avgStr = decimalFormat2.format(avg);
            }
        } else if (dataType == 2) {
            totalStr = decimalFormat.format(total);
            avgStr = decimalFormat.format(avg);
        }

        // 数据类型0的值按时长显示
        if (dataType == 0) {
            // dataType 0 is shown as a duration. The cast to long drops any fraction before
            // formatting.
            tvValue1.setText(DateUtil2.getSportsTime(getContext(), (long) total, 35, 20, 33));
            tvValue2.setText(DateUtil2.getSportsTime(getContext(), (long) avg, 35, 20, 33));
        } else {
            tvValue1.setText(totalStr);
            tvValue2.setText(avgStr);
        }
    }

    @Override
    public void setDataAndTimeType(int timeType, int dataType) {
        // The chart is refreshed first. If the chart reports that the new types are in range, the
        // current position and dateLabel are reapplied as the minimum before the base class
        // switches types.
        if (chart != null) {
            chart.notifyDataChanged();
        }
        if (chart.isInRange(timeType, dataType)) {
            chart.setMinValueWithLabel(position, dateLabel);
        }
        super.setDataAndTimeType(timeType, dataType);
    }

    /**
     * 此页面不需要实现
     */
    @Override
    @Deprecated
    protected void applyDateIndex(DateIndexBean date) {

    }

    @Override
    protected List<SportsDataBean> queryData(int startType, int dataType, String start, String end) {
        return null;
    }
}
