/*
 * A health trend page on a line chart, built on BaseTrendView. It supplies the LineChartManager,
 * the label arrays, and the hooks the base class uses to load data from the database and convert
 * it to HealthDataBean lists. onDataChanged pushes dataList into the chart. applyDateIndex and
 * setVisibleIndexRange fill the two summary texts from dataStatistics: a record count (or "--"
 * when timeType is 0) and an average with one decimal. setDataAndTimeType refreshes the chart
 * before the base class switches types.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bean.DateIndexBean;
import com.mivaro.health.chartlib.bean.HealthDataBean;
import com.mivaro.health.chartlib.linechart.LineChartManager;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe：健康数据趋势的折线图页面
 */

public class HealthTrendPagerView extends BaseTrendView<HealthDataBean> {

    public static final String TAG2 = "c";
    /**
     * Used by the three-argument constructor. The layout must contain the child_linechart and
     * device_name views.
     */
    public static final int layoutId = R.layout.chartlib_layout_pager_view_for_linechart;

    protected LineChart lineChart;
    protected TextView deviceNameText;

    public HealthTrendPagerView(Context context, int tType, int dType) {
        super(context, tType, dType, layoutId);
    }

    public HealthTrendPagerView(Context context, int timeType, int dataType, int layout) {
        super(context, timeType, dataType, layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void initDateSwitchView() {
        super.initDateSwitchView();
        // The chart view must be found here, because initHelpers passes lineChart into the
        // LineChartManager.
        lineChart = (LineChart) findViewById(R.id.child_linechart);
        deviceNameText = (TextView) findViewById(R.id.device_name);
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        // The manager reports back to this view as its listener.
        chart = new LineChartManager(lineChart, "HealthTrendChart", timeType, dataType);
        ((LineChartManager)chart).setListener(this);
        dataList = new ArrayList<>();
        // The base class uses labels and subLabels as the captions for the two summary values.
        labels = getResources().getStringArray(R.array.chartlib_total_health_data_label_list);
        subLabels = getResources().getStringArray(R.array.chartlib_average_health_data_label_list);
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
    protected void applyDateIndex(DateIndexBean entity) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        float avg = dataStatistics.getHealthIndexAverage(entity, chart.getValues());
        // When timeType is 0 no count is shown. The average is always formatted with one decimal,
        // so 72.46 becomes "72.5".
        if (timeType == 0) {
            tvValue1.setText("--");
        } else {
            int sum = dataStatistics.getHealthDataRecordTotalCount(entity, chart.getValues());
            tvValue1.setText(String.valueOf(sum));
        }
        tvValue2.setText(decimalFormat.format(avg));
    }

    @Override
    protected void setVisibleIndexRange(int startIndex, int endIndex) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        float avg = dataStatistics.getHealthIndexAverage(startIndex, endIndex, chart.getValues());
        if (timeType == 0) {
            tvValue1.setText("--");
        } else {
            int sum = dataStatistics.getHealthDataRecordTotalCount(startIndex, endIndex, chart.getValues());

            // Types 1 and 2 show the count over the index range. Type 3 shows a year count
            // computed from the raw chart data and dataType. Any other non-zero type leaves
            // tvValue1 unchanged.
            if (timeType == 1 || timeType == 2) {
                tvValue1.setText(String.valueOf(sum));
            } else if (timeType == 3) {
                int total = dataStatistics.getHealthYearDataRecordTotalCount(dataType, startIndex, endIndex, chart.getData());
                tvValue1.setText(String.valueOf(total));
            }
        }
        tvValue2.setText(decimalFormat.format(avg));
    }

    @Override
    protected List<HealthDataBean> buildDataList(int key, int type, String startDate, String endDate, Object data) {
        return HealthDataBean.convertFrom(key, type, startDate, endDate, data);
    }

    @Override
    protected List<HealthDataBean> queryData(int startType, int dataType, String startTime, String endTime) {
        // Uses the view's own dataType and timeType fields rather than the startType and dataType
        // parameters.
        return chartHelper.getHealthData(this.dataType, timeType, startTime, endTime);
    }

    @Override
    protected void queryDataFromDB(int key, int type, String startDate, String endDate, SyncCallback callback) {
        chartHelper.loadHealthData(key, type, startDate, endDate, callback);
    }

    @Override
    public void setDataAndTimeType(int timeType, int dataType) {
        // The chart is refreshed first. If the chart reports that the new types are in range, the
        // current position and dateLabel are reapplied as the minimum before the base class takes
        // over.
        if (chart != null) {
            chart.notifyDataChanged();
        }
        if (chart.isInRange(timeType, dataType)) {
            chart.setMinValueWithLabel(position, dateLabel);
        }
        super.setDataAndTimeType(timeType, dataType);
    }

    /**
     * 设置设备名称
     *
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName) {
        // Fails if the layout had no device_name view, because deviceNameText would then be null.
        deviceNameText.setText(deviceName);
    }
}
