package com.mivaro.health.chartlib.bean;

import android.support.annotation.Keep;

import java.util.Calendar;
import java.util.Date;

/**
 * Common part of a chart point: the data type shown and the point's time (year, month 1-12, day of month, hour)
 * taken from the start of its period.
 */
@Keep
public class BaseDataBean {
    protected int dataType;
    protected int currentYear;
    protected int currentMonth;
    protected int currentDay;
    protected int currentHour;
    protected Date reportTime;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCurrentTime(Calendar calendar) {
        reportTime = calendar.getTime();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    public Date getReportTime() {
        return reportTime;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public int getCurrentHour() {
        return currentHour;
    }
}
