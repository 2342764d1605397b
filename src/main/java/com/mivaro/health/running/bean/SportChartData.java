/*
 * Mutable description of one chart entry: a title, axis unit labels, two text values and one
 * numeric value, the points to draw, and two display flags. It is not Parcelable and does no
 * validation. Values are set and read only through its accessors.
 */
package com.mivaro.health.running.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SportChartData {
    private String title; // 子选项标题
    private String yAxisUnit; // 文字 y轴单位
    private String xAxisUnit; // 文字 x轴单位
    private String data1;
    private String data2;
    private double data3;
    /**
     * Declared as a raw ArrayList, but the only way to set it from outside is the typed setter, so
     * it holds Number elements or is null.
     */
    private ArrayList chartDataList; // 图表数据
    /**
     * Defaults to true, so the chart is shown unless setShowChart(false) is called.
     * isFromZeroStart defaults to false.
     */
    private boolean isShowChart = true;
    private boolean isFromZeroStart;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getyAxisUnit() {
        return yAxisUnit;
    }

    public void setyAxisUnit(String yAxisUnit) {
        this.yAxisUnit = yAxisUnit;
    }

    public String getxAxisUnit() {
        return xAxisUnit;
    }

    public void setxAxisUnit(String xAxisUnit) {
        this.xAxisUnit = xAxisUnit;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public double getData3() {
        return data3;
    }

    public void setData3(double data3) {
        this.data3 = data3;
    }

    /**
     * Returns the stored reference itself and is null until setChartDataList has been called.
     */
    public ArrayList<? extends Number> getChartDataList() {
        return chartDataList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setChartDataList(ArrayList<? extends Number> chartDataList) {
        this.chartDataList = chartDataList;
    }

    public boolean isShowChart() {
        return isShowChart;
    }

    public void setShowChart(boolean showChart) {
        isShowChart = showChart;
    }

    public boolean isFromZeroStart() {
        return isFromZeroStart;
    }

    public void setFromZeroStart(boolean fromZeroStart) {
        isFromZeroStart = fromZeroStart;
    }

    @Override
    public String toString() {
        // Prints chartDataList through its own toString, so a long point list makes the log line
        // long too.
        return "SportChartData{" +
                "title='" + title + '\'' +
                ", yAxisUnit='" + yAxisUnit + '\'' +
                ", xAxisUnit='" + xAxisUnit + '\'' +
                ", data1='" + data1 + '\'' +
                ", data2='" + data2 + '\'' +
                ", data3=" + data3 +
                ", chartDataList=" + chartDataList +
                ", isShowChart=" + isShowChart +
                ", isFromZeroStart=" + isFromZeroStart +
                '}';
    }
}
