package com.mivaro.health.httplib.bean.icomonfatscale;

/**
 * One measurement of the older scale version: readings are kept as given and read back as
 * numbers, 0 where a reading is empty or not a number.
 */
public class HistoryData {
    private String ownerId;
    private String reportTimeStr;
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setReportTimeStr(String reportTimeStr) {
        this.reportTimeStr = reportTimeStr;
    }

    public float getData1() {
        return toFloat(data1);
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public float getData2() {
        return toFloat(data2);
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public float getData3() {
        return toFloat(data3);
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public float getData4() {
        return toFloat(data4);
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public float getData5() {
        return toFloat(data5);
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public float getData6() {
        return toFloat(data6);
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }

    private static float toFloat(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
