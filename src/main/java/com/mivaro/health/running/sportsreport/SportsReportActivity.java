/*
 * Builds the report screen content for running and walking sessions on top of BaseReportActivity,
 * choosing artwork, name, colour and logo from the sports type and subtype in mSportsParams.
 * getDataTypes stores the label array that buildSummaryData indexes, so it must run first. The
 * summary decodes the JSON summary into a RunningReportBean. It lists pace, time, calories and
 * step figures, plus the fastest and slowest pace that SportsReportHelper finds in the record's km
 * pace list. Only one chart, for step rate, is produced, and showPaceList returns true for this
 * report.
 */
package com.mivaro.health.running.sportsreport;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportChartData;
import com.mivaro.health.running.bean.SportData;
import com.mivaro.health.running.helper.SportsReportHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 跑步、步行
 */
public class SportsReportActivity extends BaseReportActivity {
    private static final String TAG3 = "Sports-" + SportsReportActivity.class.getSimpleName();
    /**
     * Filled by getDataTypes; buildSummaryData reads indices 0 to 2, 4 to 6, 8 and 9.
     */
    private String[] dataLabels;

    @Override
    public String[] getDataTypes() {
        dataLabels = getResources().getStringArray(R.array.running_sport_data_array);
        return dataLabels;
    }

    /**
     * A single placeholder step-rate chart with default texts, matching the one chart
     * buildChartData returns.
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
        return chartDatas;
    }


    @Override
    public ArrayList<SportData> buildSummaryData(SportsReportInfo info) {
        ArrayList<SportData> datas = new ArrayList<>();

        RunningReportBean reportVO = new Gson().fromJson(info.getSummary(), RunningReportBean.class);
        ArrayList<Integer> kmPaceList = info.getKmPaceList();

        double distance = reportVO.getDistance();
        double calories = reportVO.getCalories();
        int totalTimeSeconds = reportVO.getTotalTime();
        long stepCount = reportVO.getStepCount();
        double timeMinutes = totalTimeSeconds / 60.0;
        // Steps divided by minutes of total time, rounded half up. Example: 4500 steps over 1800
        // seconds gives 4500 / 30 = 150.
        int averageStepRate = (int) Math.round(stepCount / timeMinutes);
        int avgStepDistance = 0;
        // Guarded so that zero steps give 0 instead of dividing by zero. Distance is scaled by
        // 1000 × 100 before dividing; example: distance 5 and 6250 steps give 500000 / 6250 = 80.
        if (stepCount > 0) {
            avgStepDistance = (int) (Math.round(distance * 1000.0 * 100.0 / stepCount));
        }

        String averagePaceStr = DateUtil.formatMinuteSecond(reportVO.getAveragePace());
        // The fastest and slowest texts start as the base placeholder text and are replaced only
        // when findExtremes returns a value.
        String defaultText = this.mDefaultText;
        String fastText = defaultText;
        String slowText = defaultText;

        SportData dataAvgPace = new SportData(dataLabels[0], averagePaceStr);
        datas.add(dataAvgPace);

        String timeStr = DateUtil.formatHourMinuteSecond(totalTimeSeconds);
        SportData dataTime = new SportData(dataLabels[1], timeStr);
        datas.add(dataTime);

        String huoLiText = NumberFormatUtil.formatWithPattern("0.0", calories);
        SportData dataHuoli = new SportData(dataLabels[2], huoLiText);
        datas.add(dataHuoli);

        String strFootCount = Long.toString(stepCount);
        SportData dataResidueTime = new SportData(dataLabels[4], strFootCount);
        datas.add(dataResidueTime);

        String averageStepStr = Integer.toString(averageStepRate);
        SportData dataRunFoot = new SportData(dataLabels[5], averageStepStr);
        datas.add(dataRunFoot);

        String strStepDistance = Integer.toString(avgStepDistance);
        SportData dataStepDistance = new SportData(dataLabels[6], strStepDistance);
        datas.add(dataStepDistance);

        // "type_max" feeds the fast text and "type_min" the slow text. A missing key leaves the
        // placeholder in place.
        HashMap<String, Integer> extremes = SportsReportHelper.findExtremes(distance, kmPaceList);
        Integer maxInteger = extremes.get("type_max");
        Integer minInteger = extremes.get("type_min");
        if (maxInteger != null) {
            fastText = DateUtil.formatMinuteSecond(maxInteger);
        }
        if (minInteger != null) {
            slowText = DateUtil.formatMinuteSecond(minInteger);
        }
        // The slowest entry is added before the fastest one, at labels 8 and 9.
        SportData dataSlow = new SportData(dataLabels[8], slowText);
        datas.add(dataSlow);
        SportData dataFast = new SportData(dataLabels[9], fastText);
        datas.add(dataFast);

        return datas;
    }

    /**
     * Same step-rate chart as the hiking report. The average is stepCount divided by totalTime /
     * 60, the fastest text and data3 come only from non-empty samples, and the plot shows only
     * when totalTime is at least 60.
     */
    @Override
    public ArrayList<SportChartData> buildChartData(SportsReportInfo info, RunningReportBean reportVO) {
        ArrayList<SportChartData> list = new ArrayList<>();
        ArrayList<Integer> stepHzList = info.getStepHzList();
        int timeMinute = reportVO.getTotalTime();
        double timeHour = timeMinute / 60.0;
        int averageStep = (int) (Math.round(reportVO.getStepCount() / timeHour));
        SportChartData chartDatas = new SportChartData();
        chartDatas.setTitle(getString(R.string.sports_report_average_step_title));
        if (stepHzList != null && stepHzList.size() > 0) {
            int fastestAverageStep = Collections.max(stepHzList);
            chartDatas.setData1(getResources().getString(R.string.sports_report_fastest_average_step,
                    fastestAverageStep));
            chartDatas.setData3(fastestAverageStep);
        }
        chartDatas.setData2(getResources().getString(R.string.sports_report_average_step, averageStep));
        if (timeMinute >= 60) {
            chartDatas.setChartDataList(stepHzList);
        } else {
            chartDatas.setShowChart(false);
        }
        chartDatas.setFromZeroStart(true);
        list.add(chartDatas);
        return list;
    }

    /**
     * Type 2 selects walking artwork and any other type running artwork. Within each, subtype
     * 10002 selects the indoor drawable and anything else the outdoor one.
     */
    @Override
    public int getTrackImageRes() {
        int sportsType = mSportsParams.getSportsType();
        int sportsSubType = mSportsParams.getSportsSubType();
        if (sportsType == 2) {
            if (sportsSubType == 10002) {
                return R.drawable.ic_sport_walking_indoor_default_bg;
            } else {
                return R.drawable.ic_sport_walking_outdoor_default_bg;
            }
        } else {
            if (sportsSubType == 10002) {
                return R.drawable.ic_sport_running_indoor_default_bg;
            } else {
                return R.drawable.ic_sport_running_outdoor_default_bg;
            }
        }
    }

    /**
     * Type 1 gives the running name, type 2 the walking name, and any other value an empty string.
     */
    @Override
    public String getSportsTypeName() {
        int sportsType = mSportsParams.getSportsType();
        String str = "";
        if (sportsType == 1) {
            str = getString(R.string.sports_report_type_running);
        } else if (sportsType == 2) {
            str = getString(R.string.sports_report_type_walking);
        }
        return str;
    }

    /**
     * Type 1 gets its own colour. Every other type, walking included, gets color_757CFF, which is
     * read before the check.
     */
    @Override
    public int getSportsTypeColor() {
        int sportsType = mSportsParams.getSportsType();
        int color3 = getResources().getColor(R.color.color_757CFF);
        if (sportsType == 1) {
            return getResources().getColor(R.color.color_6293FF);
        }
        return color3;
    }

    /**
     * Any type other than 2 gets the running logo.
     */
    @Override
    public int getSportsTypeLogoRes() {
        int sportsType = mSportsParams.getSportsType();
        int iconRes = R.drawable.ic_sports_type_running_logo;
        if (sportsType == 2) {
            iconRes = R.drawable.ic_sports_type_walking_logo;
        }
        return iconRes;
    }

    /**
     * Overrides the base hook with true; the cycling and hiking reports do not override it.
     */
    @Override
    protected boolean showPaceList() {
        return true;
    }


}
