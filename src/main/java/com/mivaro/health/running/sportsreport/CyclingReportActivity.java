/*
 * Builds the report screen content for a cycling session on top of BaseReportActivity: artwork,
 * colour, name and logo resources, a summary list and two charts. getDataTypes stores the label
 * array in dataLabels, and buildSummaryData later reads labels from it by index, so getDataTypes
 * must run first. The summary decodes the record's JSON summary string into a RunningReportBean
 * and combines it with the sampled speed and altitude lists of SportsReportInfo. getChartDatas
 * returns empty placeholder charts for speed and altitude. buildChartData returns filled charts in
 * the same order through buildSpeedChart and buildAltitudeChart.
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
 * 骑行
 */
public class CyclingReportActivity extends BaseReportActivity {

    /**
     * Label array set by getDataTypes. It is null until that method runs, and buildSummaryData
     * indexes it at 0, 1, 2, 4, 5 and 6.
     */
    private String[] dataLabels;

    @Override
    public int getTrackImageRes() {
        return R.drawable.ic_sport_cycling_default_bg;
    }

    @Override
    public String getSportsTypeName() {
        return getString(R.string.sports_report_type_cycling);
    }

    @Override
    public int getSportsTypeColor() {
        return getResources().getColor(R.color.color_F8A08C);
    }

    @Override
    public int getSportsTypeLogoRes() {
        return R.drawable.ic_sports_type_cycling_logo;
    }

    @Override
    public String[] getDataTypes() {
        dataLabels = getResources().getStringArray(R.array.cycling_sport_data_array);
        return dataLabels;
    }

    @Override
    public ArrayList<SportData> buildSummaryData(SportsReportInfo info) {
        ArrayList<SportData> datas = new ArrayList<>();
        RunningReportBean reportVO = new Gson().fromJson(info.getSummary(), RunningReportBean.class);
        int totalTimeSeconds = reportVO.getTotalTime();
        // Distance per hour of total time: the seconds become hours by dividing by 60 twice.
        // Example: distance 15 over 5400 seconds is 15 / 1.5 = 10.0.
        double averageSpeed = reportVO.getDistance() / (totalTimeSeconds / 60.0 / 60.0);

        ArrayList<Double> realTimeSpeedHzList = info.getRealTimeSpeedHzList();
        // Stays 0 when there are no speed samples, because Collections.max throws on an empty
        // list.
        double fastestSpeed = 0;
        if (realTimeSpeedHzList != null && realTimeSpeedHzList.size() > 0) {
            fastestSpeed = Collections.max(realTimeSpeedHzList);
        }

        ArrayList<Double> altitudeHzList = info.getAltitudeHzList();
        // Falls back to 0 when there are no altitude samples. In that case dropHeight equals the
        // summary's highest altitude.
        double lowestAltitude = 0;
        if (altitudeHzList != null && altitudeHzList.size() > 0) {
            lowestAltitude = Collections.min(altitudeHzList);
        }
        // The drop mixes two sources: the highest altitude comes from the summary and the lowest
        // from the samples. Example: highest 240 and lowest sample 185 give 55.
        double dropHeight = reportVO.getHighestAltitude() - lowestAltitude;

        // Entries are appended in display order, each with a label picked by fixed index, so the
        // label array resource must hold them at those positions.
        SportData first = new SportData(dataLabels[0], NumberFormatUtil.formatWithPattern("#.#", averageSpeed));
        datas.add(first);

        String timeStr = DateUtil.formatHourMinuteSecond(totalTimeSeconds);
        SportData dataTime = new SportData(dataLabels[1], timeStr);
        datas.add(dataTime);

        String kcalStr = NumberFormatUtil.formatWithPattern("0.0", reportVO.getCalories());
        SportData kcalData = new SportData(dataLabels[2], kcalStr);
        datas.add(kcalData);

        SportData fastestSpeedData = new SportData(dataLabels[4], NumberFormatUtil.formatWithPattern("#.#", fastestSpeed));
        datas.add(fastestSpeedData);

        SportData dropHeightData = new SportData(dataLabels[5], NumberFormatUtil.formatUpToTwoDecimals(dropHeight));
        datas.add(dropHeightData);

        SportData sumHikingUpHeightData = new SportData(dataLabels[6],
                NumberFormatUtil.formatUpToTwoDecimals(reportVO.getSumHikingUpHeight()));
        datas.add(sumHikingUpHeightData);

        return datas;
    }

    /**
     * Placeholder charts with titles, axis units and default texts but no data, in the same
     * speed-then-altitude order that buildChartData produces.
     */
    @Override
    public ArrayList<SportChartData> getChartDatas() {
        ArrayList<SportChartData> chartDatas = new ArrayList<>();
        SportChartData chartDataSpeed = new SportChartData();
        chartDataSpeed.setTitle(getString(R.string.sports_report_chart_speed_title));
        chartDataSpeed.setyAxisUnit(getString(R.string.sports_report_speed_unit));
        chartDataSpeed.setxAxisUnit(getString(R.string.sports_report_time_tip));
        chartDataSpeed.setData1(getString(R.string.sports_report_fastest_speed));
        chartDataSpeed.setData2(getString(R.string.sports_report_average_speed));
        chartDatas.add(chartDataSpeed);

        SportChartData chartDataAltitude = new SportChartData();
        chartDataAltitude.setTitle(getString(R.string.sports_report_chart_altitude_title));
        chartDataAltitude.setyAxisUnit(getString(R.string.sports_report_altitude_unit));
        chartDataAltitude.setxAxisUnit(getString(R.string.sports_report_time_tip));
        chartDataAltitude.setData1(getString(R.string.sports_report_cumulative_climb));
        chartDatas.add(chartDataAltitude);
        return chartDatas;
    }

    /**
     * Builds the filled charts from the record's sampled lists. reportVO arrives already decoded
     * from the caller and is not parsed again here.
     */
    @Override
    public ArrayList<SportChartData> buildChartData(SportsReportInfo info, RunningReportBean reportVO) {
        ArrayList<SportChartData> list = new ArrayList<>();
        SportChartData chartDataSpeed = buildSpeedChart(info, reportVO);
        SportChartData chartDataAltitude = buildAltitudeChart(info, reportVO);
        list.add(chartDataSpeed);
        list.add(chartDataAltitude);
        return list;
    }

    /**
     * Repeats the fastest and average speed math of buildSummaryData, so the chart texts match the
     * summary values. The formatted numbers are inserted into the chart string resources.
     */
    @NonNull
    private SportChartData buildSpeedChart(SportsReportInfo info, RunningReportBean reportVO) {
        double fastestSpeed = 0;
        ArrayList<Double> realTimeSpeedHzList = info.getRealTimeSpeedHzList();
        double averageSpeed = reportVO.getDistance() / (reportVO.getTotalTime() / 60.0 / 60.0);

        SportChartData chartDatas = new SportChartData();
        chartDatas.setTitle(getString(R.string.sports_report_chart_speed_title));
        if (realTimeSpeedHzList != null && realTimeSpeedHzList.size() > 0) {
            fastestSpeed = Collections.max(realTimeSpeedHzList);

        }
        chartDatas.setData1(getString(R.string.sports_report_chart_fastest_speed,
                NumberFormatUtil.formatWithPattern("#.#", fastestSpeed)));
        chartDatas.setData2(getString(R.string.sports_report_chart_average_speed,
                NumberFormatUtil.formatWithPattern("#.#", averageSpeed)));
        // Raw maximum kept next to the formatted text; it is 0 when there are no samples.
        chartDatas.setData3(fastestSpeed);
        chartDatas.setChartDataList(realTimeSpeedHzList);
        // The speed axis starts from zero; the altitude chart sets this to false.
        chartDatas.setFromZeroStart(true);
        return chartDatas;
    }

    /**
     * data3 gets the largest altitude sample only when samples exist; otherwise it is left as
     * SportChartData had it. The header texts use the summary's highest altitude and cumulative
     * climb through the "#" pattern, not values from the sampled list.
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
        // The sampled list is handed over as is, even when it is null or empty.
        chartDatas.setChartDataList(altitudeHzList);
        chartDatas.setFromZeroStart(false);
        return chartDatas;
    }
}
