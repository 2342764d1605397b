/*
 * Carries the detailed report of one workout: coordinate lists, per-kilometre pace, step rate,
 * altitude and speed samples, plus ids, sport type and subtype, summary, track image link, two
 * flags and a start time. Gson converters nested at the end turn the generic lists into JSON
 * strings and back, using TypeToken so the element types survive. Parcelable support carries only
 * the UUID, device id, user id, sport type and summary, so every other field arrives null or zero
 * on the receiving side. copy builds a new object over the same list instances, and
 * copyValuesExceptImage overwrites an existing one while keeping its image, image flag and start
 * time.
 */
package com.mivaro.health.database.daoentity.sports;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;

@Keep
public class SportsReportInfo implements Parcelable {


    //经纬坐标
    private ArrayList<ArrayList<LatLng>> locationList;
    //公里配速
    private ArrayList<Integer> kmPaceList;
    //步频
    private ArrayList<Integer> stepHzList;
    //实时海拔高度
    private ArrayList<Double> altitudeHzList;
    //实时速度
    private ArrayList<Double> realTimeSpeedHzList;

    private String UUID;
    private String deviceId;
    private String userId;
    private int sportType;      //项目类型
    private String summary;
    private String trackImg;    //图片链接
    private int reportFlag;     //该项目是否产生报告
    private int trackImgFlag;   //是否存在轨迹图
    private int sportSubType;      //计数方式类型
    private Date startTime;

    /**
     * Reads the five values in the same order writeToParcel wrote them, and changing one side
     * without the other shifts every later value. The lists, flags, track image, subtype and start
     * time stay at their defaults.
     */
    protected SportsReportInfo(Parcel in) {
        UUID = in.readString();
        deviceId = in.readString();
        userId = in.readString();
        sportType = in.readInt();
        summary = in.readString();
    }

    public SportsReportInfo() {}

    /**
     * The altitude and real-time speed lists are not parameters here, so copy sets them
     * afterwards; sportSubType follows sportType and comes before trackImg.
     */
    public SportsReportInfo(String UUID, String deviceId, String userId, int sportType, int sportSubType, String trackImg,
                            String summary, ArrayList<ArrayList<LatLng>> locationList, ArrayList<Integer> kmPaceList,
                            ArrayList<Integer> stepHzList, int reportFlag, int trackImgFlag, Date startTime) {
        this.UUID = UUID;
        this.deviceId = deviceId;
        this.userId = userId;
        this.sportType = sportType;
        this.sportSubType = sportSubType;
        this.trackImg = trackImg;
        this.summary = summary;
        this.locationList = locationList;
        this.kmPaceList = kmPaceList;
        this.stepHzList = stepHzList;
        this.reportFlag = reportFlag;
        this.trackImgFlag = trackImgFlag;
        this.startTime = startTime;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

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

    public ArrayList<Double> getRealTimeSpeedHzList() {
        return realTimeSpeedHzList;
    }

    public void setRealTimeSpeedHzList(ArrayList<Double> realTimeSpeedHzList) {
        this.realTimeSpeedHzList = realTimeSpeedHzList;
    }


    public String getTrackImg() {
        return trackImg;
    }

    public void setTrackImg(String trackImg) {
        this.trackImg = trackImg;
    }

    @Override
    public String toString() {
        return "SportsReportInfo{" +
                "UUID='" + UUID + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", sportType=" + sportType +
                ", sportSubType=" + sportSubType +
                ", trackImg='" + trackImg + '\'' +
                ", summary='" + summary + '\'' +
                ", locationList=" + locationList +
                ", kmPaceList=" + kmPaceList +
                ", stepHzList=" + stepHzList +
                ", altitudeHzList=" + altitudeHzList +
                ", realTimeSpeedHzList=" + realTimeSpeedHzList +
                ", reportFlag=" + reportFlag +
                ", trackImgFlag=" + trackImgFlag +
                ", startTime=" + startTime +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only five fields, in the order the Parcel constructor reads them; the flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UUID);
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeInt(sportType);
        dest.writeString(summary);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances;
     * createFromParcel and newArray just forward to the two helper methods defined before them.
     */
    public static final Creator<SportsReportInfo> CREATOR = new Creator<SportsReportInfo>() {
        public SportsReportInfo parcelToInfo(Parcel in) {
            return new SportsReportInfo(in);
        }

        public SportsReportInfo[] newInfoArray(int size) {
            return new SportsReportInfo[size];
        }

        @Override
        public SportsReportInfo createFromParcel(Parcel source) {
            return parcelToInfo(source);
        }

        @Override
        public SportsReportInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };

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

    /**
     * Copies twelve fields from info into this object and leaves trackImg, trackImgFlag and
     * startTime as they were. The lists are taken by reference, so later changes to info's lists
     * show up here too; a null info throws NullPointerException on the first getter.
     */
    public void copyValuesExceptImage(SportsReportInfo info) {
        setKmPaceList(info.getKmPaceList());
        setDeviceId(info.getDeviceId());
        setReportFlag(info.getReportFlag());
        setUUID(info.getUUID());
        setLocationList(info.getLocationList());
        setStepHzList(info.getStepHzList());
        setAltitudeHzList(info.getAltitudeHzList());
        setRealTimeSpeedHzList(info.getRealTimeSpeedHzList());
        setSummary(info.getSummary());
        setSportType(info.getSportType());
        setUserId(info.getUserId());
        setSportSubType(info.getSportSubType());

    }

    /**
     * Returns null for null input. Otherwise it returns a new object with all fifteen fields
     * copied: the thirteen constructor values plus the altitude and speed lists set afterwards.
     * The lists themselves are shared rather than duplicated, so editing one object's list changes
     * the other's.
     */
    public static SportsReportInfo copy(SportsReportInfo info) {
        if (info == null)
            return null;
        SportsReportInfo newInfo =
                new SportsReportInfo(info.getUUID(),
                        info.getDeviceId(),
                        info.getUserId(),
                        info.getSportType(),
                        info.getSportSubType(),

                        info.getTrackImg(),
                        info.getSummary(),
                        info.getLocationList(),
                        info.getKmPaceList(),
                        info.getStepHzList(),
                        info.getReportFlag(),
                        info.getTrackImgFlag(),
                        info.getStartTime());
        newInfo.setAltitudeHzList(info.getAltitudeHzList());
        newInfo.setRealTimeSpeedHzList(info.getRealTimeSpeedHzList());
        return newInfo;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }

    /**
     * A plain Class cannot name ArrayList<ArrayList<LatLng>>, so an anonymous TypeToken subclass
     * keeps the full generic type for Gson. Without it, the inner items would come back as generic
     * maps instead of LatLng objects.
     */
    public static class LocationListJsonConverter {
        public ArrayList<ArrayList<LatLng>> parseLocationList(String data) {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<ArrayList<ArrayList<LatLng>>>() {
            }.getType());
        }

        public String toJsonLocationList(ArrayList<ArrayList<LatLng>> data) {
            Gson gson = new Gson();
            return gson.toJson(data);
        }
    }

    /**
     * Uses the same pattern for integer lists such as kmPaceList and stepHzList: "[300,312]"
     * parses to a list of 300 and 312, and that list turns back into the same text.
     */
    public static class IntegerListJsonConverter {
        public ArrayList<Integer> parseIntegerList(String data) {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<ArrayList<Integer>>() {
            }.getType());
        }

        public String toJsonIntegerList(ArrayList<Integer> data) {
            Gson gson = new Gson();
            return gson.toJson(data);
        }
    }
}
