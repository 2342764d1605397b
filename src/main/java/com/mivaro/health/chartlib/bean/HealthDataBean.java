/*
 * Turns body-fat-scale aggregate rows into chart beans, one bean per row. convertFrom parses the
 * start and end strings with a pattern picked by dayType. It casts the untyped data argument to
 * the day, week, month or year row list that matches dayType and passes that list, with the
 * current user id from the service locator, to a DataUtil2 fill routine. It then walks the list as
 * it stands after that call, copying averages and measurement counts into new beans and choosing
 * one metric by healthType as the plotted value. Each bean's inherited time comes from its row's
 * begin time.
 */
package com.mivaro.health.chartlib.bean;

import android.support.annotation.Keep;

import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDayData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighMonthData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighWeekData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighYearData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Keep
public class HealthDataBean extends BaseDataBean {
    private static final String TAG = "HealthDataBean";

    /**
     * Value the chart plots. It is the weight, body-fat or muscle average chosen by healthType in
     * convertFrom, with a negative average stored as 0. It stays at its default 0 when healthType
     * is outside 0 to 2.
     */
    private float healthIndex;

    /**
     * Raw period averages copied exactly as the row gives them. Unlike healthIndex, a negative
     * source average is kept here unchanged.
     */
    private float weight;
    private float pbf;
    private float muscle;

    /**
     * Number of measurements behind each average. convertFrom copies these for every period type,
     * day through year.
     */
    private long weightMeasureCount;
    private long pbfMeasureCount;
    private long musrMeasureCount;

    /**
     * Per-metric day counts. Only year rows carry them, so beans built from day, week or month
     * rows keep 0 here.
     */
    private int weightDayCount;
    private int pbfDayCount;
    private int musrDayCount;

    public float getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(float healthIndex) {
        this.healthIndex = healthIndex;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getPbf() {
        return pbf;
    }

    public void setPbf(float pbf) {
        this.pbf = pbf;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public long getWeightMeasureCount() {
        return weightMeasureCount;
    }

    public void setWeightMeasureCount(long weightMeasureCount) {
        this.weightMeasureCount = weightMeasureCount;
    }

    public long getPbfMeasureCount() {
        return pbfMeasureCount;
    }

    public void setPbfMeasureCount(long pbfMeasureCount) {
        this.pbfMeasureCount = pbfMeasureCount;
    }

    public long getMusrMeasureCount() {
        return musrMeasureCount;
    }

    public void setMusrMeasureCount(long musrMeasureCount) {
        this.musrMeasureCount = musrMeasureCount;
    }

    public int getWeightDayCount() {
        return weightDayCount;
    }

    public void setWeightDayCount(int weightDayCount) {
        this.weightDayCount = weightDayCount;
    }

    public int getPbfDayCount() {
        return pbfDayCount;
    }

    public void setPbfDayCount(int pbfDayCount) {
        this.pbfDayCount = pbfDayCount;
    }

    public int getMusrDayCount() {
        return musrDayCount;
    }

    public void setMusrDayCount(int musrDayCount) {
        this.musrDayCount = musrDayCount;
    }

    /**
     * Prints the inherited dataType and current year, month, day and hour fields next to this
     * bean's own values.
     */
    @Override
    public String toString() {
        return "HealthDataBean{" +
                "healthIndex=" + healthIndex +
                ", dataType=" + dataType +
                ", currentYear=" + currentYear +
                ", currentMonth=" + currentMonth +
                ", currentDay=" + currentDay +
                ", currentHour=" + currentHour +
                ", weight=" + weight +
                ", pbf=" + pbf +
                ", muscle=" + muscle +
                ", weightMeasureCount=" + weightMeasureCount +
                ", pbfMeasureCount=" + pbfMeasureCount +
                ", musrMeasureCount=" + musrMeasureCount +
                ", weightDayCount=" + weightDayCount +
                ", pbfDayCount=" + pbfDayCount +
                ", musrDayCount=" + musrDayCount +
                '}';
    }

    /**
     * Builds one bean per source row, in list order. dayType 0 to 3 selects day, week, month or
     * year rows, and healthType 0 to 2 selects weight, body fat or muscle as healthIndex. data
     * must be a List of the row type for that dayType: a null data throws NullPointerException at
     * size(), and elements of another type throw ClassCastException when read. Any other dayType
     * returns an empty list.
     */
    public static List<HealthDataBean> convertFrom(int healthType, int dayType, String startDay, String endDay,
                                                   Object data) {
        List<HealthDataBean> result = new ArrayList<>();
        // Used only for the user id handed to the fill routines, so it is dereferenced only when
        // dayType matches one of the branches below.
        UserService2 userService = (UserService2) ServiceLocator.getService("user");

        // dayType: 0 = day, 1 = week, 2 = month, 3 = year
        Date startDate;
        Date endDate;
        // The pattern follows the granularity of the input strings: hour-level strings for day
        // charts, year and month only for year charts, and full dates for week and month charts.
        // An unknown dayType falls through to the full-date pattern but then matches no branch, so
        // its parsed dates go unused.
        if (dayType == 0) {
            startDate = DateUtil2.parseDate(startDay, "yyyy/MM/dd/HH");
            endDate = DateUtil2.parseDate(endDay, "yyyy/MM/dd/HH");
        } else if (dayType == 3) {
            startDate = DateUtil2.parseDate(startDay, "yyyy/MM");
            endDate = DateUtil2.parseDate(endDay, "yyyy/MM");
        } else {
            startDate = DateUtil2.parseDate(startDay, "yyyy/MM/dd");
            endDate = DateUtil2.parseDate(endDay, "yyyy/MM/dd");
        }
        DebugLogger.logDebug(TAG, "HealthDataBean convertFrom startDate: " + startDate +
                "; endDate: " + endDate);

        // healthType: 0 = weight, 1 = pbf, 2 = muscle
        if (dayType == 0) {

            // Unchecked cast. The element type is only checked when each element is read inside
            // the loop.
            List<BodyFatWeighDayData> bodyFatWeighDayDataList = (List<BodyFatWeighDayData>) data;
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom before bodyFatWeighDayDataList size: " +
                    bodyFatWeighDayDataList.size() + " ---; bodyFatWeighDayDataList: " + bodyFatWeighDayDataList);
            // The caller's own list object is passed in, so whatever the fill routine adds or
            // changes is seen both by the loop below and by the caller. The size logs before and
            // after the call show that effect.
            DataUtil2.fillMissingBodyFatDays(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                    startDate, endDate, bodyFatWeighDayDataList);
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom after bodyFatWeighDayDataList size: " +
                    bodyFatWeighDayDataList.size() + " +++; bodyFatWeighDayDataList: " + bodyFatWeighDayDataList);

            // Iterates the list after filling, so rows added by the fill call also become beans,
            // in their list position.
            for (int i = 0; i < bodyFatWeighDayDataList.size(); i++) {
                BodyFatWeighDayData bodyFatWeighDayData = bodyFatWeighDayDataList.get(i);

                HealthDataBean healthDataBean = new HealthDataBean();
                healthDataBean.setDataType(healthType);
                // Each bean is handed its own new Calendar, in the default time zone and locale,
                // set to the row's begin time, so no two beans are given the same Calendar object.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(bodyFatWeighDayData.getBeginTime());
                healthDataBean.setCurrentTime(calendar);

                // The raw averages are copied regardless of healthType, so every bean carries all
                // three metrics even though only one is plotted.
                healthDataBean.setWeight(bodyFatWeighDayData.getAvgWeight());
                healthDataBean.setPbf(bodyFatWeighDayData.getAvgPbf());
                healthDataBean.setMuscle(bodyFatWeighDayData.getAvgMusr());

                healthDataBean.setWeightMeasureCount(bodyFatWeighDayData.getWeightMeasureCount());
                healthDataBean.setPbfMeasureCount(bodyFatWeighDayData.getPbfMeasureCount());
                healthDataBean.setMusrMeasureCount(bodyFatWeighDayData.getMusrMeasureCount());

                // Only the plotted value is clamped. For example, an avgPbf of -1 with healthType
                // 1 gives healthIndex 0 while pbf stays -1, and an avgWeight of 65.5 with
                // healthType 0 gives 65.5.
                if (healthType == 0) {
                    healthDataBean.setHealthIndex(bodyFatWeighDayData.getAvgWeight() < 0 ? 0 : bodyFatWeighDayData.getAvgWeight());
                } else if (healthType == 1) {
                    healthDataBean.setHealthIndex(bodyFatWeighDayData.getAvgPbf() < 0 ? 0 : bodyFatWeighDayData.getAvgPbf());
                } else if (healthType == 2) {
                    healthDataBean.setHealthIndex(bodyFatWeighDayData.getAvgMusr() < 0 ? 0 : bodyFatWeighDayData.getAvgMusr());
                }
                result.add(healthDataBean);
            }
        } else if (dayType == 1) {
            // Same mapping as the day branch, applied to week rows and completed by the week fill
            // routine.
            List<BodyFatWeighWeekData> bodyFatWeighWeekDataList = (List<BodyFatWeighWeekData>) data;
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom before bodyFatWeighWeekDataList size: " +
                    bodyFatWeighWeekDataList.size() + " ---; bodyFatWeighWeekDataList: " + bodyFatWeighWeekDataList);
            DataUtil2.fillMissingBodyFatWeeks(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                    startDate, endDate, bodyFatWeighWeekDataList);
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom after bodyFatWeighWeekDataList size: " +
                    bodyFatWeighWeekDataList.size() + " +++; bodyFatWeighWeekDataList: " + bodyFatWeighWeekDataList);
            for (int i = 0; i < bodyFatWeighWeekDataList.size(); i++) {
                BodyFatWeighWeekData bodyFatWeighWeekData = bodyFatWeighWeekDataList.get(i);

                HealthDataBean healthDataBean = new HealthDataBean();
                healthDataBean.setDataType(healthType);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(bodyFatWeighWeekData.getBeginTime());
                healthDataBean.setCurrentTime(calendar);

                healthDataBean.setWeight(bodyFatWeighWeekData.getAvgWeight());
                healthDataBean.setPbf(bodyFatWeighWeekData.getAvgPbf());
                healthDataBean.setMuscle(bodyFatWeighWeekData.getAvgMusr());

                healthDataBean.setWeightMeasureCount(bodyFatWeighWeekData.getWeightMeasureCount());
                healthDataBean.setPbfMeasureCount(bodyFatWeighWeekData.getPbfMeasureCount());
                healthDataBean.setMusrMeasureCount(bodyFatWeighWeekData.getMusrMeasureCount());

                if (healthType == 0) {
                    healthDataBean.setHealthIndex(bodyFatWeighWeekData.getAvgWeight() < 0 ? 0 : bodyFatWeighWeekData.getAvgWeight());
                } else if (healthType == 1) {
                    healthDataBean.setHealthIndex(bodyFatWeighWeekData.getAvgPbf() < 0 ? 0 : bodyFatWeighWeekData.getAvgPbf());
                } else if (healthType == 2) {
                    healthDataBean.setHealthIndex(bodyFatWeighWeekData.getAvgMusr() < 0 ? 0 : bodyFatWeighWeekData.getAvgMusr());
                }
                result.add(healthDataBean);
            }

        } else if (dayType == 2) {
            // Same mapping again for month rows, completed by the month fill routine.
            List<BodyFatWeighMonthData> bodyFatWeigtMonthDataList = (List<BodyFatWeighMonthData>) data;
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom before bodyFatWeigtMonthDataList size: " +
                    bodyFatWeigtMonthDataList.size() + " ---; bodyFatWeigtMonthDataList: " + bodyFatWeigtMonthDataList);
            DataUtil2.fillMissingBodyFatMonths(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                    startDate, endDate, bodyFatWeigtMonthDataList);
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom after bodyFatWeigtMonthDataList size: " +
                    bodyFatWeigtMonthDataList.size() + " +++; bodyFatWeigtMonthDataList: " + bodyFatWeigtMonthDataList);
            for (int i = 0; i < bodyFatWeigtMonthDataList.size(); i++) {
                BodyFatWeighMonthData bodyFatWeighMonthData = bodyFatWeigtMonthDataList.get(i);

                HealthDataBean healthDataBean = new HealthDataBean();
                healthDataBean.setDataType(healthType);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(bodyFatWeighMonthData.getBeginTime());
                healthDataBean.setCurrentTime(calendar);

                healthDataBean.setWeight(bodyFatWeighMonthData.getAvgWeight());
                healthDataBean.setPbf(bodyFatWeighMonthData.getAvgPbf());
                healthDataBean.setMuscle(bodyFatWeighMonthData.getAvgMusr());

                healthDataBean.setWeightMeasureCount(bodyFatWeighMonthData.getWeightMeasureCount());
                healthDataBean.setPbfMeasureCount(bodyFatWeighMonthData.getPbfMeasureCount());
                healthDataBean.setMusrMeasureCount(bodyFatWeighMonthData.getMusrMeasureCount());

                if (healthType == 0) {
                    healthDataBean.setHealthIndex(bodyFatWeighMonthData.getAvgWeight() < 0 ? 0 : bodyFatWeighMonthData.getAvgWeight());
                } else if (healthType == 1) {
                    healthDataBean.setHealthIndex(bodyFatWeighMonthData.getAvgPbf() < 0 ? 0 : bodyFatWeighMonthData.getAvgPbf());
                } else if (healthType == 2) {
                    healthDataBean.setHealthIndex(bodyFatWeighMonthData.getAvgMusr() < 0 ? 0 : bodyFatWeighMonthData.getAvgMusr());
                }
                result.add(healthDataBean);
            }
        } else if (dayType == 3) {
            // Year rows follow the same mapping and are completed by the year fill routine. In
            // addition, they supply the per-metric day counts.
            List<BodyFatWeighYearData> bodyFatWeighYearDataList = (List<BodyFatWeighYearData>) data;
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom before bodyFatWeighYearDataList size: " +
                    bodyFatWeighYearDataList.size() + " ---; bodyFatWeighYearDataList: " + bodyFatWeighYearDataList);
            DataUtil2.fillMissingBodyFatYears(userService.getUserId(), SyncKeyHelper.defaultSaveFile,
                    startDate, endDate, bodyFatWeighYearDataList);
            DebugLogger.logDebug(TAG, "HealthDataBean convertFrom after bodyFatWeighYearDataList size: " +
                    bodyFatWeighYearDataList.size() + " +++; bodyFatWeighYearDataList: " + bodyFatWeighYearDataList);
            for (int i = 0; i < bodyFatWeighYearDataList.size(); i++) {
                BodyFatWeighYearData bodyFatWeighYearData = bodyFatWeighYearDataList.get(i);

                HealthDataBean healthDataBean = new HealthDataBean();
                healthDataBean.setDataType(healthType);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(bodyFatWeighYearData.getBeginTime());
                healthDataBean.setCurrentTime(calendar);

                healthDataBean.setWeight(bodyFatWeighYearData.getAvgWeight());
                healthDataBean.setPbf(bodyFatWeighYearData.getAvgPbf());
                healthDataBean.setMuscle(bodyFatWeighYearData.getAvgMusr());

                healthDataBean.setWeightMeasureCount(bodyFatWeighYearData.getWeightMeasureCount());
                healthDataBean.setPbfMeasureCount(bodyFatWeighYearData.getPbfMeasureCount());
                healthDataBean.setMusrMeasureCount(bodyFatWeighYearData.getMusrMeasureCount());
                // This branch is the only place where convertFrom sets the day-count fields.
                healthDataBean.setWeightDayCount(bodyFatWeighYearData.getWeightDayCount());
                healthDataBean.setPbfDayCount(bodyFatWeighYearData.getPbfDayCount());
                healthDataBean.setMusrDayCount(bodyFatWeighYearData.getMusrDayCount());

                if (healthType == 0) {
                    healthDataBean.setHealthIndex(bodyFatWeighYearData.getAvgWeight() < 0 ? 0 : bodyFatWeighYearData.getAvgWeight());
                } else if (healthType == 1) {
                    healthDataBean.setHealthIndex(bodyFatWeighYearData.getAvgPbf() < 0 ? 0 : bodyFatWeighYearData.getAvgPbf());
                } else if (healthType == 2) {
                    healthDataBean.setHealthIndex(bodyFatWeighYearData.getAvgMusr() < 0 ? 0 : bodyFatWeighYearData.getAvgMusr());
                }
                result.add(healthDataBean);
            }
        }
        // Empty when the list is still empty after filling or when dayType is not 0 to 3.
        return result;
    }
}
