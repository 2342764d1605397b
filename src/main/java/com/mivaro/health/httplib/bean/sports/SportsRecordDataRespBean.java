package com.mivaro.health.httplib.bean.sports;

/**
 * One sports record as the server keeps it.
 */
public class SportsRecordDataRespBean {

    private String uuid;
    private int sportType;
    private int sportSubType;
    private String runningTime;
    private String distance;
    private int totalTime;
    private String trackImg;
    private double calories;
    private double climbingHeight;
    private int source;
    private String deviceId;

    public String getUuid() {
        return uuid;
    }

    public int getSportType() {
        return sportType;
    }

    public int getSportSubType() {
        return sportSubType;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getDistance() {
        return distance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getTrackImg() {
        return trackImg;
    }

    public double getCalories() {
        return calories;
    }

    public double getClimbingHeight() {
        return climbingHeight;
    }

    public int getSource() {
        return source;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
