/*
 * Holds one device's sports history as parsed from a JSON reply: the outer bean names the device
 * and carries a list of ReportList groups, each group carries a date string and its
 * SportsRecordData entries. Each class is marked @Keep so that code shrinking does not remove or
 * rename the fields that reflective JSON binding matches by name. The nested classes are inner,
 * not static, classes, so each instance is tied to an outer instance. Every class only stores
 * values, and toString prints the whole tree for logging.
 */
package com.mivaro.health.httplib.bean.sports.machinesports;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 运动信息
 *
 */
@Keep
public class MachineSportsRecordDataRespBean {
    private String deviceId;
    /**
     * Null until set or filled from JSON; callers must check it before iterating, since an absent
     * key leaves it null rather than empty.
     */
    private ArrayList<ReportList> reportList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public ArrayList<ReportList> getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList<ReportList> reportList) {
        this.reportList = reportList;
    }

    @Override
    public String toString() {
        // The list is printed through ArrayList.toString, which calls ReportList.toString and,
        // from there, SportsRecordData.toString, so one call logs every record.
        return "MachineSportsRecordDataRespBean{" +
                "deviceId='" + deviceId + '\'' +
                ", reportList=" + reportList +
                '}';
    }

    /**
     * Groups the records that share one date string, as sent by the server.
     */
    @Keep
    public class ReportList {
        private String date;
        /**
         * Holds this date's records; it is null, not empty, when the JSON has no "list" key.
         */
        private ArrayList<SportsRecordData> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<SportsRecordData> getList() {
            return list;
        }

        public void setList(ArrayList<SportsRecordData> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "ReportList{" +
                    "date='" + date + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    //运动信息
    @Keep
    public class SportsRecordData {
        //运动记录Id
        @SerializedName("movementId")
        private String reportId;

        //运动时间
        private String movementTime;
        //运动距离
        private double distance;
        //运动步数
        private int stepCount;
        //运动时长
        private long duration;
        //消耗卡路里
        private double calories;
        /**
         * String type tag for the record as sent by the server; no value is checked here.
         */
        private String reportType;
        private String uuid;

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getMovementTime() {
            return movementTime;
        }

        public void setMovementTime(String movementTime) {
            this.movementTime = movementTime;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getStepCount() {
            return stepCount;
        }

        public void setStepCount(int stepCount) {
            this.stepCount = stepCount;
        }

        /**
         * The unit of duration is set by the server; nothing here converts it.
         */
        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public double getCalories() {
            return calories;
        }

        public void setCalories(double calories) {
            this.calories = calories;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are printed raw, so a null field
            // shows as 'null'.
            return "SportsRecordData{" +
                    "reportId='" + reportId + '\'' +
                    ", movementTime='" + movementTime + '\'' +
                    ", distance=" + distance +
                    ", stepCount=" + stepCount +
                    ", duration=" + duration +
                    ", calories=" + calories +
                    ", reportType='" + reportType + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }
    }
}
