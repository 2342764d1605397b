/*
 * Holds one charted step metric value and, for year entries, the matching totals and day counts,
 * and builds lists of these beans from stored step records. convertFrom picks a date pattern by
 * timeType to parse the start and end strings, and casts the raw data to the day, week, month or
 * year entity list. It passes that list, the current user id and SyncKeyHelper.defaultSaveFile to
 * a DataUtil2 fill call, then turns each entry of the same list into one bean. dataType picks the
 * metric put into sportData: 0 steps, 1 distance, 2 calories, and 3 sports time, which is handled
 * for week, month and year only.
 */
package com.mivaro.health.chartlib.bean;

import android.support.annotation.Keep;

import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.step.StepDayData;
import com.mivaro.health.database.daoentity.step.StepMonthData;
import com.mivaro.health.database.daoentity.step.StepWeekData;
import com.mivaro.health.database.daoentity.step.StepYearData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Desc: 步数数据类
 */
@Keep
public class StepDataBean extends BaseDataBean {


    private static final String TAG = "StepDataBean";
    /**
     * 数据，与datatype分别代表:
     * 步数、距离、卡路里、运动时间对应的值
     */
    private float sportData;
    /**
     * 总步数
     */
    private long stepCountPerMonth;
    /**
     * 距离
     */
    private float distancePerMonth;
    /**
     * 卡路里
     */
    private float caloriePerMonth;
    /**
     * 月查询响应时，一月的步数天数
     */
    private int dayCountPerMonth;
    /**
     * 月查询响应时，一月的运动总时间
     */
    private long sportsTotalTimePerMonth;
    /**
     * 月查询响应时，一月的有数据统计的记录的天数
     */
    private int sportsDayCountPerMonth;

    /**
     * For year entries from convertFrom this is the period average, while the total sits in the
     * matching *PerMonth field; for day, week and month entries it is the entry's own value.
     */
    public float getSportData() {
        return sportData;
    }

    public void setSportData(float sportData) {
        this.sportData = sportData;
    }

    /**
     * Set only by the year branch of convertFrom when dataType is 0; every other bean keeps the
     * default 0.
     */
    public long getStepCountPerMonth() {
        return stepCountPerMonth;
    }

    public void setStepCountPerMonth(long stepCountPerMonth) {
        this.stepCountPerMonth = stepCountPerMonth;
    }

    /**
     * Set only by the year branch of convertFrom when dataType is 1, otherwise 0.
     */
    public float getDistancePerMonth() {
        return distancePerMonth;
    }

    public void setDistancePerMonth(float distancePerMonth) {
        this.distancePerMonth = distancePerMonth;
    }

    /**
     * Set only by the year branch of convertFrom when dataType is 2, otherwise 0.
     */
    public float getCaloriePerMonth() {
        return caloriePerMonth;
    }

    public void setCaloriePerMonth(float caloriePerMonth) {
        this.caloriePerMonth = caloriePerMonth;
    }

    /**
     * Copied from the year entry's day count for every dataType, and left at 0 for day, week and
     * month beans.
     */
    public int getDayCountPerMonth() {
        return dayCountPerMonth;
    }

    public void setDayCountPerMonth(int dayCountPerMonth) {
        this.dayCountPerMonth = dayCountPerMonth;
    }

    /**
     * Set only by the year branch of convertFrom when dataType is 3, otherwise 0.
     */
    public long getSportsTotalTimePerMonth() {
        return sportsTotalTimePerMonth;
    }

    public void setSportsTotalTimePerMonth(long sportsTotalTimePerMonth) {
        this.sportsTotalTimePerMonth = sportsTotalTimePerMonth;
    }

    /**
     * Like dayCountPerMonth, this is filled for each year entry whatever the dataType.
     */
    public int getSportsDayCountPerMonth() {
        return sportsDayCountPerMonth;
    }

    public void setSportsDayCountPerMonth(int sportsDayCountPerMonth) {
        this.sportsDayCountPerMonth = sportsDayCountPerMonth;
    }

    @Override
    public String toString() {
        // Prints the inherited dataType and current* fields next to this class's own values, so
        // each printed value can be matched to its time slot.
        return "StepDataBean{" +
                "sportData=" + sportData +
                ", dataType=" + dataType +
                ", currentYear=" + currentYear +
                ", currentMonth=" + currentMonth +
                ", currentDay=" + currentDay +
                ", currentHour=" + currentHour +
                ", stepCountPerMonth=" + stepCountPerMonth +
                ", distancePerMonth=" + distancePerMonth +
                ", caloriePerMonth=" + caloriePerMonth +
                ", dayCountPerMonth=" + dayCountPerMonth +
                ", sportsTotalTimePerMonth=" + sportsTotalTimePerMonth +
                ", sportsDayCountPerMonth=" + sportsDayCountPerMonth +
                '}';
    }

    /**
     * timeType 0 to 3 selects day, week, month or year entities. data must be a non-null List of
     * the matching entity type, because its size() is logged before anything else. A list of
     * another type gets past the cast and only fails when an element is read in the loop.
     */
    public static List<StepDataBean> convertFrom(int dataType, int timeType, String startTime, String endTime, Object data) {
        List<StepDataBean> dataBeen = new ArrayList<>();
        // The user id from this service is read only when one of the four branches runs, as the
        // first argument of its fill call.
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        Date startDate;
        Date endDate;
        // Day queries parse down to the hour ("yyyy/MM/dd/HH") and year queries down to the month
        // ("yyyy/MM"); the else branch parses week, month and any other timeType as "yyyy/MM/dd".
        if (timeType == 0) {
            //按日查询
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM/dd/HH");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            //按年查询
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM");
        } else {
            startDate = DateUtil2.parseDateLogged(startTime, "yyyy/MM/dd");
            endDate = DateUtil2.parseDateLogged(endTime, "yyyy/MM/dd");
        }

        // Logs the parsed bounds so a string that doesn't match its pattern can be traced from the
        // output.
        DebugLogger.logDebug(TAG, "SportDataBean convertFrom startDate: " + startDate + "; endDate: " + endDate);

        if (timeType == 0) {
            // 按日查询
            List<StepDayData> stepDayDataList = (List<StepDayData>) data;
            //将stepday数据列表转换，补齐缺失的数据项
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom before StepDayDataList size: " + stepDayDataList.size() + " ---; StepDayDataList: " + stepDayDataList);
            // The fill call receives the caller's list itself, and the loop below walks that same
            // object, so whatever the call leaves in the list is what gets converted. Comparing
            // the two size logs shows how many entries it added.
            DataUtil2.fillMissingStepDays(userService.getUserId(), SyncKeyHelper.defaultSaveFile, startDate, endDate, stepDayDataList);
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom after StepDayDataList size: " + stepDayDataList.size() + " +++; StepDayDataList: " + stepDayDataList);

            // Each day entry becomes one bean whose time comes from the entry's begin time.
            for (StepDayData stepDayData : stepDayDataList) {
                StepDataBean stepDataBean = new StepDataBean();
                stepDataBean.setDataType(dataType);

                // A fresh Calendar is created per bean so that no two beans share a mutable time
                // object.
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(stepDayData.getBeginTime());

                stepDataBean.setCurrentTime(beginTime);

                // No branch handles dataType 3 for day entries, so for that case sportData stays
                // at its default 0.
                if (dataType == 0) {
                    //步数数据
                    stepDataBean.setSportData(Float.valueOf("" + stepDayData.getStepCount()));
                } else if (dataType == 1) {
                    //距离数据
                    stepDataBean.setSportData(stepDayData.getDistance());
                } else if (dataType == 2) {
                    //卡路里数据
                    stepDataBean.setSportData(stepDayData.getCalorie());
                }


                dataBeen.add(stepDataBean);
            }
        } else if (timeType == 1) {
            //按周查询
            List<StepWeekData> stepWeekDataList =  (List<StepWeekData>) data;
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom before StepWeekDataList size: " + stepWeekDataList.size() + " ---; StepWeekDataList: " + stepWeekDataList);
            // As in the day branch, the week list is handed to the fill call and then iterated in
            // place.
            DataUtil2.fillMissingStepWeeks(userService.getUserId(), SyncKeyHelper.defaultSaveFile, startDate, endDate, stepWeekDataList);
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom after StepWeekDataList size: " + stepWeekDataList.size() + " +++; StepWeekDataList: " + stepWeekDataList);

            for (StepWeekData stepWeekData : stepWeekDataList) {
                StepDataBean stepDataBean = new StepDataBean();
                stepDataBean.setDataType(dataType);

                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(stepWeekData.getBeginTime());

                stepDataBean.setCurrentTime(beginTime);

                if (dataType == 0) {
                    //步数数据
                    stepDataBean.setSportData(Float.valueOf("" + stepWeekData.getStepCount()));
                } else if (dataType == 1) {
                    //距离数据
                    stepDataBean.setSportData(stepWeekData.getDistance());
                } else if (dataType == 2) {
                    //卡路里数据
                    stepDataBean.setSportData(stepWeekData.getCalorie());
                } else if (dataType == 3) {
                    //运动时间数据
                    stepDataBean.setSportData(Float.parseFloat(String.valueOf(stepWeekData.getSportsTotalTime())));
                }


                dataBeen.add(stepDataBean);
            }
        }
        // 按月查询
        else if (timeType == 2) {
            // The month branch follows the same cast, fill and convert order as the week branch,
            // with the same dataType mapping.
            List<StepMonthData> stepMonthDataList = (List<StepMonthData>) data;
            //将月数据列表转换，补齐缺失的数据项
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom before StepMonthDataList size: " + stepMonthDataList.size() + " ---; StepMonthDataList: " + stepMonthDataList);
            // The parsed bounds for month queries come from the "yyyy/MM/dd" pattern chosen above.
            DataUtil2.fillMissingStepMonths(userService.getUserId(), SyncKeyHelper.defaultSaveFile, startDate, endDate, stepMonthDataList);
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom after StepMonthDataList size: " + stepMonthDataList.size() + " +++; StepMonthDataList: " + stepMonthDataList);

            for (StepMonthData stepMonthData : stepMonthDataList) {
                StepDataBean stepDataBean = new StepDataBean();
                stepDataBean.setDataType(dataType);

                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(stepMonthData.getBeginTime());

                stepDataBean.setCurrentTime(beginTime);

                if (dataType == 0) {
                    //步数数据
                    stepDataBean.setSportData(Float.valueOf("" + stepMonthData.getStepCount()));
                } else if (dataType == 1) {
                    //距离数据
                    stepDataBean.setSportData(stepMonthData.getDistance());
                } else if (dataType == 2) {
                    //卡路里数据
                    stepDataBean.setSportData(stepMonthData.getCalorie());
                } else if (dataType == 3) {
                    //运动时间数据
                    stepDataBean.setSportData(Float.parseFloat(String.valueOf(stepMonthData.getSportsTotalTime())));
                }


                dataBeen.add(stepDataBean);
            }
        }
        // 按年查询
        else if (timeType == 3) {
            // Year entries carry both averages and totals, so each bean gets two values for its
            // metric.
            List<StepYearData> stepYearDayDataList = (List<StepYearData>) data;
            //将年数据列表转换，补齐缺失的数据项
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom before StepYearDataList size: " + stepYearDayDataList.size() + " ---; StepYearDataList: " + stepYearDayDataList);
            // Year bounds were parsed with "yyyy/MM", so only year and month of the strings reach
            // the fill call.
            DataUtil2.fillMissingStepYears(userService.getUserId(), SyncKeyHelper.defaultSaveFile, startDate, endDate, stepYearDayDataList);
            DebugLogger.logDebug(TAG, "SportDataBean convertFrom after StepYearDataList size: " + stepYearDayDataList.size() + " +++; StepYearDataList: " + stepYearDayDataList);

            for (StepYearData stepYearData : stepYearDayDataList) {
                StepDataBean stepDataBean = new StepDataBean();
                stepDataBean.setDataType(dataType);

                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(stepYearData.getBeginTime());

                stepDataBean.setCurrentTime(beginTime);
                // Both day counts are copied before the dataType check, so they are present for
                // every year bean, including when dataType is outside 0 to 3.
                stepDataBean.setDayCountPerMonth(stepYearData.getDayCount());
                stepDataBean.setSportsDayCountPerMonth(stepYearData.getSportsDayCount());

                // The average goes to sportData for the chart, and the total is kept in the
                // matching *PerMonth field. With dataType 0, for example, the step average and the
                // step total land in sportData and stepCountPerMonth.
                if (dataType == 0) {
                    //步数数据
                    stepDataBean.setSportData(Float.valueOf("" + stepYearData.getStepCountAvg()));
                    stepDataBean.setStepCountPerMonth(stepYearData.getStepCount());
                } else if (dataType == 1) {
                    //距离数据
                    stepDataBean.setSportData(stepYearData.getDistanceAvg());
                    stepDataBean.setDistancePerMonth(stepYearData.getDistance());
                } else if (dataType == 2) {
                    //卡路里数据
                    stepDataBean.setSportData(stepYearData.getCalorieAvg());
                    stepDataBean.setCaloriePerMonth(stepYearData.getCalorie());
                } else if (dataType == 3) {
                    //运动时间数据
                    stepDataBean.setSportData(Float.parseFloat(String.valueOf(stepYearData.getSportsTotalTimeAvg())));
                    stepDataBean.setSportsTotalTimePerMonth(stepYearData.getSportsTotalTime());
                }


                dataBeen.add(stepDataBean);
            }
        }

        // A timeType outside 0 to 3 matches no branch, so the list comes back empty even though
        // the dates were parsed.
        return dataBeen;
    }
}
