/*
 * Shows a line-chart detail page for one health index. It has a row for the record count in the
 * shown range, plus three change rows for body weight, fat rate and muscle rate. On top of
 * HealthTrendPagerView, initHelpers creates the LineChartManager2 and loads the index name and
 * unit arrays, initDataDisplayViews binds the four label rows, and updateLabels fills their fixed
 * captions. applyDateIndex and setVisibleIndexRange fill the value labels from dataStatistics over
 * the chart values, and time type 0 shows "--" everywhere. Arrow clicks on the date switcher pass
 * through DateSwitchRelay to whatever listener the caller set with setDateSwitchListener.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bean.DateIndexBean;
import com.mivaro.health.chartlib.linechart.LineChartManager2;
import com.mivaro.health.commonlib.utils.DebugLogger;

public class HealthDetailView extends HealthTrendPagerView {
    
    /**
     * Layout handed to the base constructor; it has to contain detail_data_display_view and the
     * four row ids that initDataDisplayViews looks up.
     */
    public static final int LAYOUT_RES = R.layout.chartlib_layout_pager_view_detail_for_linechart;
    /**
     * Name and unit arrays from resources, indexed by dataType in updateLabels, so each needs an
     * entry for every dataType this view is given.
     */
    private String[] indexNames;
    private String[] indexUnits;
    private TextView indexNameLabel;
    private TextView indexValueLabel;
    private TextView indexUnitLabel;
    private TextView weightNameLabel;
    private TextView weightValueLabel;
    private TextView weightUnitLabel;
    private TextView fatRateNameLabel;
    private TextView fatRateValueLabel;
    private TextView fatRateUnitLabel;
    private TextView muscleRateNameLabel;
    private TextView muscleRateValueLabel;
    private TextView muscleRateUnitLabel;
    private View healthIndexView;
    private View weightChangeView;
    private View fatRateChangeView;
    private View muscleRateChangeView;
    /**
     * Listener supplied by the caller; while it is null the relay drops arrow clicks.
     */
    private DateSwitchListener outsideDateSwitchListener;
    
    public HealthDetailView(Context context, int timeType, int dataType) {
        super(context, timeType, dataType, LAYOUT_RES);
    }
    
    @Override
    protected void initDateSwitchView() {
        super.initDateSwitchView();
        // The relay is installed once as dateSwitchListener and handed to the switcher in
        // setDateLabels, so the caller can set or replace its own listener at any time without
        // rebinding the switcher.
        deviceNameText.setVisibility(View.INVISIBLE);
        dateSwitchListener = new DateSwitchRelay();
    }
    
    @Override
    protected void initHelpers() {
        super.initHelpers();
        // Replaces the base chart manager with a line chart manager for the current time and data
        // type; the string is the chart's tag.
        chart = new LineChartManager2(lineChart, "UserDetailHealthLineTrendChart", timeType, dataType);
        indexNames = getResources().getStringArray(R.array.chartlib_health_index_list);
        indexUnits = getResources().getStringArray(R.array.chartlib_health_index_unit_list);
    }
    
    @Override
    protected void setDateLabels(String startDate, String endDate) {
        // Pushes the current time type, the date pair and the relay listener to the switcher each
        // time the labels are set, so a time type changed in updateDataType reaches it on the next
        // draw.
        dateSwitchView.setTimeType(timeType);
        dateSwitchView.setDateLabels(startDate, endDate);
        dateSwitchView.setDateSwitchListener(dateSwitchListener);
    }
    
    @Override
    protected void initDataDisplayViews(){
        dataDisplayView = findViewById(R.id.detail_data_display_view);
        // Each row reuses the same three child ids (name, value, unit), so every lookup is scoped
        // to its row view; searching from the root would keep finding the same row.
        healthIndexView = dataDisplayView.findViewById(R.id.health_index_record_view);
        indexNameLabel = (TextView)healthIndexView.findViewById(R.id.tv_detail_label1);
        indexValueLabel = (TextView)healthIndexView.findViewById(R.id.tv_detail_label2);
        indexUnitLabel = (TextView)healthIndexView.findViewById(R.id.tv_detail_label3);
    
        weightChangeView = dataDisplayView.findViewById(R.id.body_weight_change_view);
        weightNameLabel = (TextView)weightChangeView.findViewById(R.id.tv_detail_label1);
        weightValueLabel = (TextView)weightChangeView.findViewById(R.id.tv_detail_label2);
        weightUnitLabel = (TextView)weightChangeView.findViewById(R.id.tv_detail_label3);
    
    
        fatRateChangeView = dataDisplayView.findViewById(R.id.fat_rate_change_view);
        fatRateNameLabel = (TextView)fatRateChangeView.findViewById(R.id.tv_detail_label1);
        fatRateValueLabel = (TextView)fatRateChangeView.findViewById(R.id.tv_detail_label2);
        fatRateUnitLabel = (TextView)fatRateChangeView.findViewById(R.id.tv_detail_label3);
    
        muscleRateChangeView = dataDisplayView.findViewById(R.id.muscle_rate_change_view);
        muscleRateNameLabel = (TextView)muscleRateChangeView.findViewById(R.id.tv_detail_label1);
        muscleRateValueLabel = (TextView)muscleRateChangeView.findViewById(R.id.tv_detail_label2);
        muscleRateUnitLabel = (TextView)muscleRateChangeView.findViewById(R.id.tv_detail_label3);
    }
    
    @Override
    protected void updateLabels() {
        // Only the index name and unit depend on dataType; the three change rows get fixed
        // captions, and their values are filled by applyDateIndex and setVisibleIndexRange.
        indexNameLabel.setText(indexNames[(dataType)]);
        indexUnitLabel.setText(indexUnits[dataType]);
        weightNameLabel.setText(getResources().getString(R.string.chartlib_health_body_weight_change));
        weightUnitLabel.setText(getResources().getString(R.string.chartlib_health_body_weight_change_unit));
        fatRateNameLabel.setText(getResources().getString(R.string.chartlib_health_body_fat_rate_change));
        fatRateUnitLabel.setText(getResources().getString(R.string.chartlib_health_body_fat_rate_change_unit));
        muscleRateNameLabel.setText(getResources().getString(R.string.chartlib_health_body_muscle_rate_change));
        muscleRateUnitLabel.setText(getResources().getString(R.string.chartlib_health_body_muscle_rate_change_unit));
    }
    
    @Override
    protected void applyDateIndex(DateIndexBean indexBean) {
        // Time type 0 has no range statistics, so all four values read "--".
        if (timeType == 0) {
            indexValueLabel.setText("--");
            weightValueLabel.setText("--");
            fatRateValueLabel.setText("--");
            muscleRateValueLabel.setText("--");
            return;
        }
    
        // Record count for the date range in indexBean, truncated to int (12.9 shows as 12); the
        // change rows stay "--" in this path.
        float total = dataStatistics.getHealthDataRecordTotalCount(indexBean, chart.getValues());
        indexValueLabel.setText(String.valueOf((int) total));
        weightValueLabel.setText("--");
        fatRateValueLabel.setText("--");
        muscleRateValueLabel.setText("--");
    }
    
    @Override
    protected void setVisibleIndexRange(int firstVisibleIndex, int lastVisibleIndex) {
        if (timeType == 0) {
            indexValueLabel.setText("--");
            weightValueLabel.setText("--");
            fatRateValueLabel.setText("--");
            muscleRateValueLabel.setText("--");
            return;
        }
        // totalFloat is computed for every non-zero time type, because it gates the three change
        // rows below even when type 3 shows a different count.
        float totalFloat = dataStatistics.getHealthDataRecordTotalCount(firstVisibleIndex, lastVisibleIndex, chart.getValues());
        // Time types 1 and 2 show the truncated change. Type 3 shows the count from
        // getHealthYearDataRecordTotalCount. Any other type leaves the index label unchanged.
        switch(timeType) {
            case 1:
            case 2:
                indexValueLabel.setText(String.valueOf((int) totalFloat));
                break;
            case 3:
                int days = dataStatistics.getHealthYearDataRecordTotalCount(dataType, firstVisibleIndex, lastVisibleIndex, chart.getData());
                indexValueLabel.setText(String.valueOf(days));
                break;
        }
        // At least two records are needed for a change. For example, a totalFloat of 1.0 gives
        // "--" in all three rows, while 2.0 or more asks getHealthDataChange for three strings in
        // the order weight, fat rate, muscle rate.
        if(totalFloat < 2f) {
            weightValueLabel.setText("--");
            fatRateValueLabel.setText("--");
            muscleRateValueLabel.setText("--");
        } else{
            String[] changeValues = dataStatistics.getHealthDataChange(firstVisibleIndex, lastVisibleIndex, chart.getData());
            DebugLogger.logDebug(TAG2, "updateGlobalDataValue changeValues: " + changeValues);
            weightValueLabel.setText(changeValues[0]);
            fatRateValueLabel.setText(changeValues[1]);
            muscleRateValueLabel.setText(changeValues[2]);
        }
    }
    
    /**
     * Stores the listener that DateSwitchRelay forwards to; passing null stops forwarding.
     */
    public void setDateSwitchListener(DateSwitchListener l) {
        outsideDateSwitchListener = l;
    }
    
    /**
     * First notifies the chart that its data changed. If chart.isInRange accepts the new pair, it
     * sets the max-value label for the current position and dateLabel, while the fields still hold
     * the old types. Then the fields are updated and the date index cache is cleared, so entries
     * for the old types are not used again. Last, the chart range is set and the trend is redrawn
     * for dateRange.
     */
    public void updateDataType(String[] dateRange, int dataType, int timeType) {
        if (chart != null) {
            chart.notifyDataChanged();
        }
        if (chart.isInRange(dataType, timeType)) {
            chart.setMaxValueWithLabel(position, dateLabel);
        }
    
        this.dataType = dataType;
        this.timeType = timeType;
    
        if (dateIndexCache != null) {
            dateIndexCache.clear();
        }
    
        chart.setRange(this.dataType, this.timeType);
    
        drawTrendViewWithDate(dateRange);
    }
    
    /**
     * Public alias of the switcher's listener type, so callers can implement it through this
     * class.
     */
    public interface DateSwitchListener extends DateSwitchView.DateSwitchListener {
    }
    
    /**
     * Forwards arrow clicks to outsideDateSwitchListener, and drops them while it is null.
     */
    class DateSwitchRelay implements DateSwitchView.DateSwitchListener {
        @Override
        public void onLeftArrowClicked(String date) {
            if (outsideDateSwitchListener != null) {
                outsideDateSwitchListener.onLeftArrowClicked(date);
            }
        }
    
        @Override
        public void onRightArrowClicked(String startDate, String endDate) {
            if (outsideDateSwitchListener != null) {
                outsideDateSwitchListener.onRightArrowClicked(startDate, endDate);
            }
        }
    }
    
}
