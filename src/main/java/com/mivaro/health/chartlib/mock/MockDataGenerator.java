/*
 * Produces random chart points for tests: step lists hold uniform random values below a cap chosen
 * by dataType, and health lists wobble around a baseline chosen by dataType. Each generator reads
 * its range strings with "yyyy/MM/dd" into milliseconds and works out a point count from the
 * granularity: a fixed 24 for the hourly ones, the inclusive day count for daily, and the month
 * difference for monthly. It then fills one bean per point with time, value and dataType. The
 * daily and monthly generators throw IllegalArgumentException unless end is after start; the
 * hourly ones always build 24 points from the start date, whatever end is. Each call creates a new
 * Random, so repeated calls give different values.
 */
package com.mivaro.health.chartlib.mock;

import com.mivaro.health.chartlib.bean.HealthDataBean;
import com.mivaro.health.chartlib.bean.StepDataBean;
import com.mivaro.health.chartlib.prefs.DateUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 产生模拟数据
 *
 */
public class MockDataGenerator {

    /**
     * 根据时间和类型生成模拟数据;
     */
    public List<StepDataBean> generateStepsByHour(int dataType, String startDate, String endDate) {
        long   startTime         = DateUtil2.parseTimeMillis(startDate, "yyyy/MM/dd");
        long   endTime           = DateUtil2.parseTimeMillis(endDate, "yyyy/MM/dd");
        Calendar calendar        = Calendar.getInstance();
        Random random            = new Random();
        int    maillionSportData = 500;
        final int MAX_SPROT = 1000;
        // The cap is 500 for dataType 0, 400 for 1, 1000 for 2 and 100 (MAX_SPROT / 10) for any
        // other. nextInt(cap) yields integers 0 to cap−1, so dataType 1 never exceeds 399.
        if (0 == dataType) {
            maillionSportData = 500;
        } else if (dataType == 1) {
            maillionSportData = 400;
        } else if (dataType == 2) {
            maillionSportData = MAX_SPROT;
        } else {
            maillionSportData = MAX_SPROT / 10;
        }
        final int SHOW_POINT_NUM = 24; //显示24个小时
        List<StepDataBean> stepDataBeanList = new ArrayList<StepDataBean>();
        for (int i = 0; i < SHOW_POINT_NUM; i++) {
            StepDataBean stepDataBean = new StepDataBean();
            // Point i is start plus i hours for i from 0 to 23, so the points span one day. The L
            // suffix keeps the multiplication in long.
            calendar.setTimeInMillis((startTime + (i * 3600000L)));
            stepDataBean.setCurrentTime(calendar);
            stepDataBean.setSportData(random.nextInt(
                    maillionSportData) * 1.0f);
            stepDataBean.setDataType(dataType);
            stepDataBeanList.add(stepDataBean);
        }
        return stepDataBeanList;
    }

    /**
     * 根据时间和类型生成模拟数据;
     */
    public List<StepDataBean> generateStepsByDay(int dataType, String startDate, String endDate) {
        long   startTime           = DateUtil2.parseTimeMillis(startDate, "yyyy/MM/dd");
        long   endTime             = DateUtil2.parseTimeMillis(endDate, "yyyy/MM/dd");
        Calendar                calendar          = Calendar.getInstance();
        //时间异常
        if (endTime <= startTime) {
            throw new IllegalArgumentException("非法参数");
        }
        Random random            = new Random();
        int    maillionSportData = 10000;
        // Rounding the millisecond gap divided by 86400000 absorbs a one-hour DST shift, and the
        // +1 makes the end inclusive. For example, a gap of 6 days 23 hours gives 6.96, which
        // rounds to 7, so 8 points.
        int SHOW_POINT_NUM = (int) (Math.round((endTime - startTime) / 86400000.0) + 1);
        // The caps are 8000, 5000 and 16000 for dataTypes 0, 1 and 2, and 10000 for any other.
        if (0 == dataType) {
            maillionSportData = 8000;
        } else if (dataType == 1) {
            maillionSportData = 5000;
        } else if (dataType == 2) {
            maillionSportData = 16000;
        } else {
            maillionSportData = 10000;
        }
        List<StepDataBean> stepDataBeanList = new ArrayList<StepDataBean>();
        for (int i = 0; i < SHOW_POINT_NUM; i++) {
            StepDataBean stepDataBean = new StepDataBean();
            calendar.setTimeInMillis((startTime + (i * 86400000L)));
            // Points advance by exactly 86400000 ms, so across a DST change the raw time can be
            // off by an hour; this sets each point's hour field back to 0.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            stepDataBean.setCurrentTime(calendar);
            stepDataBean.setSportData(random.nextInt(
                    maillionSportData) * 1.0f);
            stepDataBean.setDataType(dataType);
            stepDataBeanList.add(stepDataBean);
        }
        return stepDataBeanList;
    }

    /**
     * 根据时间和类型生成模拟数据;
     */
    public List<StepDataBean> generateStepsByMonth(int dataType, String startDate, String endDate) {
        long   startTime           = DateUtil2.parseTimeMillis(startDate, "yyyy/MM/dd");
        long   endTime             = DateUtil2.parseTimeMillis(endDate, "yyyy/MM/dd");
        //时间异常
        if (endTime <= startTime) {
            throw new IllegalArgumentException("非法参数");
        }
        Calendar startCalendar     = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);

        // Counts months by subtracting the MONTH fields and adding 1. For example, a start in
        // March (2) and an end in June (5) give 4 points.
        int    SHOW_POINT_NUM    = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) + 1;
        Random random            = new Random();
        int    maillionSportData = 10000;
        // The caps are 50000, 40000 and 100000 for dataTypes 0, 1 and 2, and 10000 for any other.
        if (0 == dataType) {
            maillionSportData = 50000;
        } else if (dataType == 1) {
            maillionSportData = 40000;
        } else if (dataType == 2) {
            maillionSportData = 100000;
        } else {
            maillionSportData = 10000;
        }
        List<StepDataBean> stepDataBeanList = new ArrayList<StepDataBean>();
        for (int i = 0; i < SHOW_POINT_NUM; i++) {
            StepDataBean stepDataBean = new StepDataBean();
            // A fresh Calendar per point is reset to the start and moved on with add(MONTH, i), so
            // months of different length are stepped by the calendar, not by fixed milliseconds.
            Calendar     calendar     = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, i);
            stepDataBean.setDataType(dataType);
            stepDataBean.setSportData(random.nextInt(
                    maillionSportData) * 1.0f);
            stepDataBean.setCurrentTime(calendar);
            stepDataBeanList.add(stepDataBean);
        }
        return stepDataBeanList;
    }


    /**
     * 根据时间和类型生成模拟数据;
     */
    public List<HealthDataBean> generateHealthByHour(int dataType, String startDate, String endDate) {
        long   startTime              = DateUtil2.parseTimeMillis(startDate, "yyyy/MM/dd");
        Calendar                  calendar             = Calendar.getInstance();
        Random                    random               = new Random();
        int                       sillionHealthIndex   = 50;
        int                       moderateHealthIndex  = 50;
        int                       claySubHealthIndex   = 20;
        int                       sandSubHealthIndex   = 30;
        final int                 SHOW_POINT_NUM       = 24; //显示24个小时
        final int                 MAX_DIFF_HEALTHINDEX = 2;
        final int                 CHANGE_PERCENT       = 100;
        // The baseline is 50 for dataType 0, 20 for 1 and 30 for 2; any other dataType keeps the
        // initial 50.
        if (0 == dataType) {
            sillionHealthIndex = moderateHealthIndex;
        } else if (dataType == 1) {
            sillionHealthIndex = claySubHealthIndex;
        } else if (dataType == 2) {
            sillionHealthIndex = sandSubHealthIndex;
        }
        List<HealthDataBean> healthDataBeanList = new ArrayList<HealthDataBean>();
        for (int i = 0; i < SHOW_POINT_NUM; i++) {
            HealthDataBean healthDataBean = new HealthDataBean();
            calendar.setTimeInMillis((startTime + (i * 3600000L)));
            healthDataBean.setCurrentTime(calendar);
            //在基准值上随机浮动
            int offset = random.nextInt(3) -/*以0为中心点左右浮动*/1;
            healthDataBean.setHealthIndex(sillionHealthIndex + (int) (random.nextFloat() * CHANGE_PERCENT)
                    / (float) CHANGE_PERCENT * MAX_DIFF_HEALTHINDEX * offset);
            healthDataBean.setDataType(dataType);
            healthDataBeanList.add(healthDataBean);
        }
        return healthDataBeanList;
    }

    /**
     * 根据时间和类型生成模拟数据;
     */
    public List<HealthDataBean> generateHealthByDay(int dataType, String startDate, String endDate) {
        long   startTime           = DateUtil2.parseTimeMillis(startDate, "yyyy/MM/dd");
        long   endTime             = DateUtil2.parseTimeMillis(endDate, "yyyy/MM/dd");
        Calendar                calendar          = Calendar.getInstance();
        //时间异常
        if (endTime <= startTime) {
            throw new IllegalArgumentException("非法参数");
        }
        Random random = new Random();
        int    sillionHealthIndex  = 50;
        int    moderateHealthIndex = 50;
        int    claySubHealthIndex   = 20;
        int    sandSubHealthIndex   = 30;
        if (0 == dataType) {
            sillionHealthIndex = moderateHealthIndex;
        } else if (dataType == 1) {
            sillionHealthIndex = claySubHealthIndex;
        } else if (dataType == 2) {
            sillionHealthIndex = sandSubHealthIndex;
        }
        // Uses the same inclusive, DST-tolerant day count as generateStepsByDay; with
        // MAX_DIFF_HEALTHINDEX 3, values stay within ±2.97 of the baseline.
        int       SHOW_POINT_NUM       = (int) (Math.round((endTime - startTime) / 86400000.0) + 1);
        final int MAX_DIFF_HEALTHINDEX = 3;
        final int CHANGE_PERCENT       = 100;
        List<HealthDataBean> healthDataBeanList = new ArrayList<HealthDataBean>();
        for (int i = 0; i < SHOW_POINT_NUM; i++) {
            HealthDataBean healthDataBean = new HealthDataBean();
            calendar.setTimeInMillis((startTime + (i * 86400000L)));
            // Sets the hour field back to 0 for the same reason as in generateStepsByDay.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            healthDataBean.setCurrentTime(calendar);
            //在基准值上随机浮动
            int offset = random.nextInt(3) - /*以0为中心点左右浮动*/1;
            healthDataBean.setHealthIndex(sillionHealthIndex + (int) (random.nextFloat() * CHANGE_PERCENT)
                    / (float) CHANGE_PERCENT * MAX_DIFF_HEALTHINDEX * offset);
            healthDataBean.setDataType(dataType);
            healthDataBeanList.add(healthDataBean);
        }
        return healthDataBeanList;
    }

    /**
     * 根据时间和类型生成模拟数据;
     */
    public List<HealthDataBean> generateHealthByMonth(int dataType, String startDate, String endDate) {
        long   startTime              = DateUtil2.parseTimeMillis(startDate, "yyyy/MM/dd");
        long   endTime                = DateUtil2.parseTimeMillis(endDate, "yyyy/MM/dd");
        //时间异常
        if (endTime <= startTime) {
            throw new IllegalArgumentException("非法参数");
        }
        Calendar         startCalendar        = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar         endCalendar          = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        Random           random               = new Random();
        int              sillionHealthIndex   = 50;
        int              moderateHealthIndex  = 50;
        int              claySubHealthIndex   = 20;
        int              sandSubHealthIndex   = 30;
        // The monthly spread is the widest: with 4, the index stays within ±3.96, so baseline 30
        // ranges from 26.04 to 33.96.
        final int        MAX_DIFF_HEALTHINDEX = 4;
        final int        CHANGE_PERCENT       = 100;
        if (0 == dataType) {
            sillionHealthIndex = moderateHealthIndex;
        } else if (dataType == 1) {
            sillionHealthIndex = claySubHealthIndex;
        } else if (dataType == 2) {
            sillionHealthIndex = sandSubHealthIndex;
        }
        // Counts months the same way as generateStepsByMonth: the MONTH field difference plus 1.
        int           SHOW_POINT_NUM = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) + 1;
        List<HealthDataBean> healthDataBeanList = new ArrayList<HealthDataBean>();
        for (int i = 0; i < SHOW_POINT_NUM; i++) {
            HealthDataBean healthDataBean = new HealthDataBean();
            Calendar       calendar       = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, i);
            healthDataBean.setCurrentTime(calendar);
            //在基准值上随机浮动
            int offset = random.nextInt(3) - /*以0为中心点左右浮动*/1;
            healthDataBean.setHealthIndex(sillionHealthIndex + (int) (random.nextFloat() * CHANGE_PERCENT)
                    / (float) CHANGE_PERCENT * MAX_DIFF_HEALTHINDEX * offset);
            healthDataBean.setDataType(dataType);
            healthDataBeanList.add(healthDataBean);
        }
        return healthDataBeanList;
    }

}
