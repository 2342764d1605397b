/*
 * Builds the report screen content for a hiking session on top of BaseReportActivity: artwork,
 * colour, name and logo, a six-entry summary and two charts. As in the cycling report,
 * getDataTypes stores the label array that buildSummaryData indexes, so it must run first. Summary
 * values come from the JSON summary, decoded into a RunningReportBean, plus the altitude samples
 * of SportsReportInfo. buildChartData returns a step-rate chart built from the step samples and an
 * altitude chart, in the same order as the placeholders from getChartDatas.
 */
package com.mivaro.health.running.sportsreport;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportChartData;
import com.mivaro.health.running.bean.SportData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 徒步
 */
public class HikingReportActivity extends BaseReportActivity {

    /**
     * Label array set by getDataTypes. It is null before that call, and buildSummaryData reads it
     * at indices 0, 1, 2, 4, 5 and 6.
     */
    private String[] dataLabels;

    @Override
    public int getTrackImageRes() {
        return R.drawable.ic_sport_hiking_default_bg;
    }

    @Override
    public String getSportsTypeName() {
        return getString(R.string.sports_report_type_hiking);
    }

    @Override
    public int getSportsTypeColor() {
        return getResources().getColor(R.color.color_FF7777);
    }

    @Override
    public int getSportsTypeLogoRes() {
        return R.drawable.ic_sports_type_hiking_logo;
    }

    @Override
    public String[] getDataTypes() {
        dataLabels = getResources().getStringArray(R.array.hiking_sport_data_array);
        return dataLabels;
    }

    @Override
    public ArrayList<SportData> buildSummaryData(SportsReportInfo info) {
        ArrayList<SportData> datas = new ArrayList<>();
        RunningReportBean reportVO = new Gson().fromJson(info.getSummary(), RunningReportBean.class);

        int totalTimeSeconds = reportVO.getTotalTime();
        // Total time in seconds is converted to hours, then distance is divided by it. Example:
        // distance 6 over 7200 seconds gives 3.0.
        double averageSpeed = reportVO.getDistance() / (totalTimeSeconds / 60.0 / 60.0);

        ArrayList<Double> altitudeHzList = info.getAltitudeHzList();
        // Stays 0 when there are no altitude samples, because Collections.min throws on an empty
        // list. dropHeight then equals the highest altitude.
        double lowestAltitude = 0;
        if (altitudeHzList != null && altitudeHzList.size() > 0) {
            lowestAltitude = Collections.min(altitudeHzList);
        }
        // Example: a highest altitude of 310 from the summary minus a lowest sample of 270 gives
        // 40.
        double dropHeight = reportVO.getHighestAltitude() - lowestAltitude;

        // Cumulative climb leads the list at label 0. The entry order must match the label
        // positions in hiking_sport_data_array.
        SportData sumHikingUpHeightData = new SportData(dataLabels[0],
                NumberFormatUtil.formatUpToTwoDecimals(reportVO.getSumHikingUpHeight()));
        datas.add(sumHikingUpHeightData);

        String timeStr = DateUtil.formatHourMinuteSecond(reportVO.getTotalTime());
        SportData dataTime = new SportData(dataLabels[1], timeStr);
        datas.add(dataTime);

        String kcalStr = NumberFormatUtil.formatWithPattern("0.0", reportVO.getCalories());
        SportData kcalData = new SportData(dataLabels[2], kcalStr);
        datas.add(kcalData);

        // Average speed goes through formatUpToTwoDecimals here, while the cycling report formats
        // it with the "#.#" pattern.
        SportData averageSpeedData = new SportData(dataLabels[4],
                NumberFormatUtil.formatUpToTwoDecimals(averageSpeed));
        datas.add(averageSpeedData);

        SportData dropHeightData = new SportData(dataLabels[5],
                NumberFormatUtil.formatUpToTwoDecimals(dropHeight));
        datas.add(dropHeightData);

        SportData highestAltitudeData = new SportData(dataLabels[6],
                NumberFormatUtil.formatUpToTwoDecimals(reportVO.getHighestAltitude()));
        datas.add(highestAltitudeData);

        return datas;
    }

    /**
     * Placeholders in the order step rate, then altitude, matching the list buildChartData
     * returns.
     */
    @Override
    public ArrayList<SportChartData> getChartDatas() {
        ArrayList<SportChartData> chartDatas = new ArrayList<>();
        SportChartData chartDataSpeed = new SportChartData();
        chartDataSpeed.setTitle(getString(R.string.sports_report_average_step_title));
        chartDataSpeed.setyAxisUnit(getString(R.string.sports_report_step_unit));
        chartDataSpeed.setxAxisUnit(getString(R.string.sports_report_time_tip));
        chartDataSpeed.setData1(getString(R.string.sports_report_fastest_average_step_default));
        chartDataSpeed.setData2(getString(R.string.sports_report_average_step_default));
        chartDatas.add(chartDataSpeed);

        SportChartData chartDataAltitude = new SportChartData();
        chartDataAltitude.setTitle(getString(R.string.sports_report_chart_altitude_title));
        chartDataAltitude.setyAxisUnit(getString(R.string.sports_report_altitude_unit));
        chartDataAltitude.setxAxisUnit(getString(R.string.sports_report_time_tip));
        chartDataAltitude.setData1(getString(R.string.sports_report_cumulative_climb));
        chartDatas.add(chartDataAltitude);
        return chartDatas;
    }

    @Override
    public ArrayList<SportChartData> buildChartData(SportsReportInfo info, RunningReportBean reportVO) {
        ArrayList<SportChartData> list = new ArrayList<>();
        // The step chart goes first and the altitude chart second; this order pairs with
        // getChartDatas.
        SportChartData chartDataAltitude = buildStepChart(info, reportVO);
        SportChartData chartDataHikingUp = buildAltitudeChart(info, reportVO);
        list.add(chartDataAltitude);
        list.add(chartDataHikingUp);
        return list;
    }

    /**
     * Same logic as the cycling altitude chart. data3 is set only from non-empty samples, and both
     * texts come from the summary's highest altitude and cumulative climb.
     */
    @NonNull
    private SportChartData buildAltitudeChart(SportsReportInfo info, RunningReportBean reportVO) {
        ArrayList<Double> altitudeHzList = info.getAltitudeHzList();

        SportChartData chartDatas = new SportChartData();
        chartDatas.setTitle(getString(R.string.sports_report_chart_altitude_title));
        if (altitudeHzList != null && altitudeHzList.size() > 0) {
            chartDatas.setData3(Collections.max(altitudeHzList));
        }
        chartDatas.setData1(getResources().getString(R.string.sports_report_chart_highest_altitude,
                NumberFormatUtil.formatWithPattern("#", reportVO.getHighestAltitude())));
        chartDatas.setData2(getResources().getString(R.string.sports_report_chart_cumulative_climb,
                NumberFormatUtil.formatWithPattern("#", reportVO.getSumHikingUpHeight())));
        chartDatas.setChartDataList(altitudeHzList);
        chartDatas.setFromZeroStart(false);
        return chartDatas;
    }

    /**
     * Average step rate is stepCount divided by totalTime / 60, rounded half up by Math.round and
     * narrowed to int. Example: 2400 steps with totalTime 1200 gives 2400 / 20 = 120.
     */
    @NonNull
    private SportChartData buildStepChart(SportsReportInfo info, RunningReportBean reportVO) {
        ArrayList<Integer> stepHzList = info.getStepHzList();

        int timeMinute = reportVO.getTotalTime();
        double timeHour = timeMinute / 60.0;
        int averageStep = (int) (Math.round(reportVO.getStepCount() / timeHour));

        SportChartData chartDatas = new SportChartData();
        chartDatas.setTitle(getString(R.string.sports_report_average_step_title));
        // The fastest-rate text and data3 are set only when samples exist; otherwise they stay as
        // SportChartData left them.
        if (stepHzList != null && stepHzList.size() > 0) {
            int fastestAverageStep = Collections.max(stepHzList);
            chartDatas.setData1(getResources().getString(R.string.sports_report_fastest_average_step,
                    fastestAverageStep));
            chartDatas.setData3(fastestAverageStep);
        }

        chartDatas.setData2(getResources().getString(R.string.sports_report_average_step, averageStep));
        // The plot is attached only when totalTime is at least 60. Below that the chart is hidden,
        // though both text fields are still filled; for example, totalTime 45 hides it.
        if (timeMinute >= 60) {
            chartDatas.setChartDataList(stepHzList);
        } else {
            chartDatas.setShowChart(false);
        }
        chartDatas.setFromZeroStart(true);
        return chartDatas;
    }
}
