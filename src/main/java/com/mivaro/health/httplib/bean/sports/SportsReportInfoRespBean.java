/*
 * Carries one sport session's report. It holds the session's UUID, device and user ids, the sport
 * type and subtype, a track image string and a summary. It also holds the location track as nested
 * lists of AMap LatLng points and several numeric series for pace per km, steps, altitude and
 * realtime speed. Getters return the stored lists and setters keep the caller's lists, so the bean
 * and its caller share the same collections. @Keep stops code shrinking from removing or renaming
 * the class and its members.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

@Keep
public class SportsReportInfoRespBean {
    /**
     * The field is named UUID in upper case, with accessors getUUID and setUUID, while
     * SportsTotalDataRespBean uses uuid.
     */
    private String UUID;
    private String deviceId;
    private String userId;
    private int sportType;
    private String trackImg;
    private String summary;
    /**
     * The outer list holds separate point sequences, one inner list each. Drawing them as a single
     * line would join the last point of one sequence to the first of the next.
     */
    private ArrayList<ArrayList<LatLng>> locationList;
    /**
     * The series hold boxed Integer and Double elements, so unboxing a null element throws a
     * NullPointerException.
     */
    private ArrayList<Integer> kmPaceList;
    private ArrayList<Integer> stepHzList;
    private ArrayList<Double> altitudeHzList;
    private ArrayList<Double> realtimeSpeedHzList;
    private int reportFlag;
    private int trackImgFlag;
    private int sportSubType;

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getTrackImg() {
        return trackImg;
    }

    public void setTrackImg(String trackImg) {
        this.trackImg = trackImg;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the nested list as stored, with no copy, so changes to it or to its inner lists show
     * up in this bean.
     */
    public ArrayList<ArrayList<LatLng>> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<ArrayList<LatLng>> locationList) {
        this.locationList = locationList;
    }

    public ArrayList<Integer> getKmPaceList() {
        return kmPaceList;
    }

    public void setKmPaceList(ArrayList<Integer> kmPaceList) {
        this.kmPaceList = kmPaceList;
    }

    public ArrayList<Integer> getStepHzList() {
        return stepHzList;
    }

    public void setStepHzList(ArrayList<Integer> stepHzList) {
        this.stepHzList = stepHzList;
    }

    public ArrayList<Double> getAltitudeHzList() {
        return altitudeHzList;
    }

    public void setAltitudeHzList(ArrayList<Double> altitudeHzList) {
        this.altitudeHzList = altitudeHzList;
    }

    public ArrayList<Double> getRealtimeSpeedHzList() {
        return realtimeSpeedHzList;
    }

    public void setRealtimeSpeedHzList(ArrayList<Double> realtimeSpeedHzList) {
        this.realtimeSpeedHzList = realtimeSpeedHzList;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }

    public int getTrackImgFlag() {
        return trackImgFlag;
    }

    public void setTrackImgFlag(int trackImgFlag) {
        this.trackImgFlag = trackImgFlag;
    }

}
