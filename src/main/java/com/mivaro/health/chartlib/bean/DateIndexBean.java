package com.mivaro.health.chartlib.bean;

/**
 * One loaded date range of a trend chart (start and end date labels) and the chart indices its data occupies.
 */
public class DateIndexBean {
    private String startDate;
    private String endDate;
    private int startIndex;
    private int endIndex;

    public DateIndexBean() {
    }

    public DateIndexBean(String startDate, String endDate, int startIndex, int endIndex) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Override
    public String toString() {
        return "DateIndexBean{startDate='" + startDate + "', endDate='" + endDate + "', startIndex=" + startIndex
                + ", endIndex=" + endIndex + '}';
    }
}
