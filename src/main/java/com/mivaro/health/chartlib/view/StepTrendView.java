/*
 * Shows step and sport totals and averages as a bar-chart page, built on BaseTrendView with
 * StepDataBean items. initHelpers builds a StepBarChartManager on the barChart field that
 * initDateSwitchView fills. Data is loaded through chartHelper, converted by
 * StepDataBean.convertFrom and pushed to the chart in onDataChanged. applyDateIndex and
 * setVisibleIndexRange take total and average from dataStatistics and format them by dataType into
 * tvValue1 and tvValue2, showing "--" for time type 0.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bar.StepBarChartManager;
import com.mivaro.health.chartlib.bean.DateIndexBean;
import com.mivaro.health.chartlib.bean.StepDataBean;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StepTrendView extends BaseTrendView<StepDataBean> {
    
    /**
     * Layout holding child_barchart, the bar chart looked up in initDateSwitchView.
     */
    private static int layoutRes = R.layout.chartlib_layout_pager_view_for_barchart;
    private BarChart barChart;
    
    public StepTrendView(Context context, int dataType, int startIndex) {
        super(context, dataType, startIndex, layoutRes);
    }
    
    @Override
    protected void initDateSwitchView(){
        super.initDateSwitchView();
        barChart = (BarChart) findViewById(R.id.child_barchart);
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        chart = new StepBarChartManager(barChart, "StepTrendView", timeType, dataType);
        ((StepBarChartManager) chart).setListener(this);
        dataList = new ArrayList<>();
        // labels and subLabels hold the total and the average captions from resources.
        labels = getResources().getStringArray(R.array.chartlib_total_sport_data_label_list);
        subLabels = getResources().getStringArray(R.array.chartlib_average_sport_data_label_list);
    }
    @Override
    protected void setDateLabels(String startDate, String endDate) {
        dateSwitchView.setTimeType(timeType);
        dateSwitchView.setDateLabels(startDate, endDate);
        dateSwitchView.setDateSwitchListener(dateSwitchListener);
    }

    @Override
    protected void onDataChanged() {
        chart.setData(dataList);
    }

    @Override
    protected void applyDateIndex(DateIndexBean indexBean) {
        // Both values default to "--", which stays for time type 0 and for any dataType outside 0
        // to 3. Types 0 and 3 truncate to int (1234.7 gives "1234"), type 1 keeps two decimals
        // (3.456 gives "3.46") and type 2 keeps one (12.34 gives "12.3").
        String total = "--";
        String average = "--";
        if (timeType != 0) {
            float totalValue = dataStatistics.getSportDataTotal(indexBean, chart.getValues());
            float averageValue = dataStatistics.getSportDataAverage(indexBean, chart.getValues());
            DecimalFormat intFormat = new DecimalFormat("0.0");
            DecimalFormat doubleFormat = new DecimalFormat("0.00");
            if (dataType == 0) {
                total = String.valueOf((int) totalValue);
                average = String.valueOf((int) averageValue);
            } else if (dataType == 1) {
                total = doubleFormat.format(totalValue);
                average = doubleFormat.format(averageValue);
            } else if (dataType == 2) {
                total = intFormat.format(totalValue);
                average = intFormat.format(averageValue);
            }
            if (dataType == 3) {
                total = String.valueOf((int) totalValue);
                average = String.valueOf((int) averageValue);
            }
        }
        tvValue1.setText(total);
        tvValue2.setText(average);
    }

    @Override
    protected void setVisibleIndexRange(int firstVisibleIndex, int lastVisibleIndex) {
        DebugLogger.logDebug(TAG, "StepTrendView updateGlobalDataValue mTimeType: " + timeType
            + "; mDataType: " + dataType + "; startIndex: " + firstVisibleIndex
            + "; endIndex: " + lastVisibleIndex);
        String totalValue = "--";
        String averageValue = "--";
        if (timeType == 0) {
            tvValue1.setText("--");
            tvValue2.setText("--");
            return;
        }
        float totalFloat = 0;
        float averageFloat = 0;
        // The year view (type 3) gets total and average together from one call on the chart data;
        // other non-zero types compute them separately from the chart values.
        if (timeType == 3) {
            float[] floatList = dataStatistics.getStepYearTotalAndAverageData(dataType, firstVisibleIndex, lastVisibleIndex, chart.getData());
            totalFloat = floatList[0];
            averageFloat = floatList[1];
        } else {
            totalFloat = dataStatistics.getSportDataTotal(firstVisibleIndex, lastVisibleIndex, chart.getValues());
            averageFloat = dataStatistics.getSportDataAverage(firstVisibleIndex, lastVisibleIndex, chart.getValues());
        }
        
        DebugLogger.logDebug(TAG, "StepTrendView updateGlobalDataValue total: " + totalFloat + "; average: " + averageFloat);
        DecimalFormat intFormat = new DecimalFormat("0.0");
        DecimalFormat doubleDigitsFormat = new DecimalFormat("0.00");
        if (dataType == 0) {
            totalValue = String.valueOf((int) totalFloat);
            averageValue = String.valueOf((int) averageFloat);
        } else if (dataType == 1) {
            totalValue = doubleDigitsFormat.format(totalFloat);
            averageValue = doubleDigitsFormat.format(averageFloat);
        } else if (dataType == 2) {
            totalValue = intFormat.format(totalFloat);
            averageValue = intFormat.format(averageFloat);
        }
        // dataType 3 is shown as a duration built by DateUtil2.getSportsTime from the truncated
        // long value, so the strings formatted above are not used for it.
        if (dataType == 3) {
            tvValue1.setText(DateUtil2.getSportsTime(getContext(), (long) totalFloat, 35, 20, 33));
            tvValue2.setText(DateUtil2.getSportsTime(getContext(), (long) averageFloat, 35, 20, 33));
        } else {
            tvValue1.setText(totalValue);
            tvValue2.setText(averageValue);
        }
    }

    @Override
    protected List<StepDataBean> buildDataList(int timeType, int dataType, String startDate,
        String endDate,
        Object data) {
        // Converts the raw loaded data into chart beans for the given type pair and date range.
        List<StepDataBean> dataBeanList = StepDataBean.convertFrom(timeType,
            dataType, startDate, endDate,
            data);
        return dataBeanList;
    }

    @Override
    protected List<StepDataBean> queryData(int timeType, int dataType, String startDate, String endDate) {
        // Reads with this view's own dataType and timeType fields, not the parameters; getStepData
        // takes dataType before timeType, the reverse of loadStepData below.
        return chartHelper.getStepData(this.dataType, this.timeType, startDate, endDate);
    }

    @Override
    protected void queryDataFromDB(int timeType, int dataType, String startDate, String endDate,
        SyncCallback callback) {
        // Loads from the database for the given range; the result is delivered to callback.
        chartHelper.loadStepData(timeType, dataType, startDate, endDate, callback);
    }

    @Override
    public void setDataAndTimeType(int dataType, int timeType) {
        // Before the base class switches types, the chart is notified and, if it accepts the new
        // pair, its max-value label is set from position and dateLabel.
        if (chart != null) {
            chart.notifyDataChanged();
        }
        if (chart.isInRange(dataType, timeType)) {
            chart.setMaxValueWithLabel(position, dateLabel);
        }
        super.setDataAndTimeType(dataType, timeType);
    }
}
