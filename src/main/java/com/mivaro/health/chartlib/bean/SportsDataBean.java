/*
 * Turns stored sports aggregates into chart beans, one bean per week or year row. convertFrom
 * derives the period bounds with DateUtil2.getPeriodDate and casts the untyped data to week rows
 * for dayType 1 or 2, or to year rows for dayType 3. A DataUtil2 fill routine then works on that
 * list using the current user id. Each resulting row becomes a bean whose plotted value is time,
 * distance or calorie according to sportsType. Year beans also keep the period total and the
 * sports day count next to the average.
 */
package com.mivaro.health.chartlib.bean;

import android.support.annotation.Keep;

import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.daoentity.sports.SportsYearData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chart point for one period of sports activity. In convertFrom, dataType holds the sportsType the
 * value was taken from.
 */
@Keep
public class SportsDataBean extends BaseDataBean {
    private static final String TAG = "SportsDataBean";

    /**
     * Value the chart plots: a week row's total or a year row's average, for the metric chosen by
     * sportsType. It stays 0 for a sportsType outside 0 to 2.
     */
    private float sportsData;

    /**
     * Totals filled only from year rows, one field per metric, for the metric matching sportsType.
     * Beans built from week rows keep 0 in all of them.
     */
    private float sportsDistancePerMonth;

    private float sportsCaloriePerMonth;

    private long sportsTotalTimePerMonth;

    /**
     * 徒步要特异处理
     */
    private double sportsTotalHikingHeightPerMonth;

    /**
     * Sports day count, copied from every year row whatever sportsType is. It stays 0 for week
     * rows.
     */
    private int sportsDayCountPerMonth;

    public float getSportsData() {
        return sportsData;
    }

    public void setSportsData(float sportsData) {
        this.sportsData = sportsData;
    }

    public float getSportsDistancePerMonth() {
        return sportsDistancePerMonth;
    }

    public void setSportsDistancePerMonth(float sportsDistancePerMonth) {
        this.sportsDistancePerMonth = sportsDistancePerMonth;
    }

    public float getSportsCaloriePerMonth() {
        return sportsCaloriePerMonth;
    }

    public void setSportsCaloriePerMonth(float sportsCaloriePerMonth) {
        this.sportsCaloriePerMonth = sportsCaloriePerMonth;
    }

    /**
     * Returns the long total widened to float, so large totals can round. For example, 16777217
     * comes back as 16777216.
     */
    public float getSportsTotalTimePerMonth() {
        return sportsTotalTimePerMonth;
    }

    public void setSportsTotalTimePerMonth(long sportsTotalTimePerMonth) {
        this.sportsTotalTimePerMonth = sportsTotalTimePerMonth;
    }

    public double getSportsTotalHikingHeightPerMonth() {
        return sportsTotalHikingHeightPerMonth;
    }

    public void setSportsTotalHikingHeightPerMonth(double sportsTotalHikingHeightPerMonth) {
        this.sportsTotalHikingHeightPerMonth = sportsTotalHikingHeightPerMonth;
    }

    public int getSportsDayCountPerMonth() {
        return sportsDayCountPerMonth;
    }

    public void setSportsDayCountPerMonth(int sportsDayCountPerMonth) {
        this.sportsDayCountPerMonth = sportsDayCountPerMonth;
    }

    @Override
    public String toString() {
        return "SportsDataBean {" +
                "sportsData: " + sportsData +
                ", dataType: " + dataType +
                ", currentYear: " + currentYear +
                ", currentMonth: " + currentMonth +
                ", currentDay: " + currentDay +
                ", currentHour: " + currentHour +
                ", sportsDistancePerMonth: " + sportsDistancePerMonth +
                ", sportsCaloriePerMonth: " + sportsCaloriePerMonth +
                ", sportsTotalTimePerMonth: " + sportsTotalTimePerMonth +
                ", sportsDayCountPerMonth: " + sportsDayCountPerMonth +
                "}";
    }

    /**
     * sportsSessionTy only matters for distance, where the value 5 swaps the distance fields for
     * the hiking-height fields. data must be a List of SportsWeekData for dayType 1 or 2 and of
     * SportsYearData for dayType 3. Any other dayType still computes the bounds but returns an
     * empty list. A null data throws NullPointerException at size().
     */
    public static List<SportsDataBean> convertFrom(int sportsSessionTy,
                                                   int sportsType,
                                                   int dayType,
                                                   String startDay,
                                                   String endDay,
                                                   Object data) {
        List<SportsDataBean> lstData = new ArrayList<>();
        UserService2 userService = (UserService2) ServiceLocator.getService("user");

        // Both bounds are derived the same way for the given dayType, so the start and end strings
        // must share the format that dayType expects.
        Date startDate = DateUtil2.getPeriodDate(dayType, startDay);
        Date endDate = DateUtil2.getPeriodDate(dayType, endDay);
        DebugLogger.logDebug(TAG, "SportsDataBean convertFrom startDate: " + startDate + "; endDate: " + endDate);

        // dayType: 1 = week, 2 = month, 3 = year; sportsType: 0 = time, 1 = distance, 2 = calorie
        if (dayType == 1 || dayType == 2) {
            // Week and month charts both read week rows and use the week fill routine. Unchecked
            // cast: the element type is only checked when each row is read.
            List<SportsWeekData> sportsWeekDataList = (List<SportsWeekData>) data;
            DebugLogger.logDebug(TAG, "SportsDataBean convertFrom before sportsWeekDataList size: " +
                    sportsWeekDataList.size() + " ---; sportsWeekDataList: " + sportsWeekDataList);
            // Works on the caller's own list object, so rows it adds are visible to the caller and
            // are also converted by the loop below.
            DataUtil2.fillMissingSportsWeeks(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                    startDate, endDate, sportsWeekDataList);
            DebugLogger.logDebug(TAG, "SportsDataBean convertFrom after sportsWeekDataList size: " +
                    sportsWeekDataList.size() + " +++; sportsWeekDataList: " + sportsWeekDataList);
            for (int i = 0; i < sportsWeekDataList.size(); i++) {
                SportsWeekData sportsWeekData = sportsWeekDataList.get(i);

                SportsDataBean sportsDataBean = new SportsDataBean();
                sportsDataBean.setDataType(sportsType);

                // Each bean gets its own Calendar in the default time zone, set to the row's begin
                // time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sportsWeekData.getBeginTime());
                sportsDataBean.setCurrentTime(calendar);

                // Week rows supply totals. Time passes through its string form into a float,
                // hiking height is cast to float, and distance and calorie are copied as is.
                if (sportsType == 0) {
                    sportsDataBean.setSportsData(Float.parseFloat(String.valueOf(sportsWeekData.getTotalTime())));
                } else if (sportsType == 1) {
                    // Session type 5 plots hiking height instead of distance. Every other session
                    // type plots distance.
                    if (sportsSessionTy == 5) {
                        sportsDataBean.setSportsData((float) sportsWeekData.getHikingHeight());
                    } else {
                        sportsDataBean.setSportsData(sportsWeekData.getDistance());
                    }
                } else if (sportsType == 2) {
                    sportsDataBean.setSportsData(sportsWeekData.getCalorie());
                }
                lstData.add(sportsDataBean);
            }
        } else if (dayType == 3) {
            // Year rows put the average in sportsData and the matching total in the per-month
            // field. For example, with sportsType 1 the distance average is plotted and the
            // distance total goes to sportsDistancePerMonth.
            List<SportsYearData> sportsYearDataList = (List<SportsYearData>) data;
            DebugLogger.logDebug(TAG, "SportsDataBean convertFrom before sportsYearDataList size: " +
                    sportsYearDataList.size() + " ---; sportsYearDataList: " + sportsYearDataList);
            DataUtil2.fillMissingSportsYears(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                    startDate, endDate, sportsYearDataList);
            DebugLogger.logDebug(TAG, "SportsDataBean convertFrom after sportsYearDataList size: " +
                    sportsYearDataList.size() + " +++; sportsYearDataList: " + sportsYearDataList);
            for (int i = 0; i < sportsYearDataList.size(); i++) {
                SportsYearData sportsYearData = sportsYearDataList.get(i);

                SportsDataBean sportsDataBean = new SportsDataBean();
                sportsDataBean.setDataType(sportsType);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sportsYearData.getBeginTime());
                sportsDataBean.setCurrentTime(calendar);

                // Set before the sportsType switch, so the day count is kept even when sportsType
                // is outside 0 to 2.
                sportsDataBean.setSportsDayCountPerMonth(sportsYearData.getSportsDayCount());

                if (sportsType == 0) {
                    sportsDataBean.setSportsData(Float.parseFloat(String.valueOf(sportsYearData.getSportsTotalTimeAvg())));
                    sportsDataBean.setSportsTotalTimePerMonth(sportsYearData.getSportsTotalTime());
                } else if (sportsType == 1) {
                    // With session type 5, sportsDistancePerMonth stays 0 and the hiking total is
                    // filled. Other sessions fill the distance total and leave the hiking field at
                    // 0.
                    if (sportsSessionTy == 5) {
                        sportsDataBean.setSportsData((float) sportsYearData.getHikingHeightAvg());
                        sportsDataBean.setSportsTotalHikingHeightPerMonth(sportsYearData.getHikingHeight());
                    } else {
                        sportsDataBean.setSportsData(sportsYearData.getDistanceAvg());
                        sportsDataBean.setSportsDistancePerMonth(sportsYearData.getDistance());
                    }
                } else if (sportsType == 2) {
                    sportsDataBean.setSportsData(sportsYearData.getCalorieAvg());
                    sportsDataBean.setSportsCaloriePerMonth(sportsYearData.getCalorie());
                }
                lstData.add(sportsDataBean);
            }
        }
        // Keeps the order of the list as it stands after the fill call.
        return lstData;
    }
}
