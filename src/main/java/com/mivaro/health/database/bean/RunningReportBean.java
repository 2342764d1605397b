/*
 * Carries one run or workout report: ids, target type and value, completion flag, distance, time,
 * calories, pace extremes and average, steps, altitude sums, machine readings and several list
 * data strings. Most fields have plain getters and setters with no validation or derivation, so
 * every total, pace and flag must be set by callers. toString prints a subset for logging.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.sports.SportsKnowledge;

@Keep
public class RunningReportBean {

    /**
     * Field named UUID, reached through getUUID and setUUID; it is the first value toString
     * prints.
     */
    private String UUID;  //唯一性
    private String raceReportId; //联赛报告id
    /**
     * Stored as a plain int; values outside 1 to 4, and 0 when unset, are kept as given.
     */
    private int targetType; //目标类型 1-距离目标，2-配速目标，3-卡路里目标，4-时间目标
    /**
     * One String serves every target type, so a distance target and a time target share this field
     * and callers must parse it according to targetType.
     */
    private String targetValue; //目标数值
    /**
     * An int rather than a boolean, so values other than 1 and 0 are stored unchanged.
     */
    private int isFinished; // 是否完成目标：1、完成，0、未完成
    /**
     * Set independently of the up and down sums below; nothing here computes a net change from
     * them.
     */
    private double altitudeChange;

    /**
     * Up and down sums are kept apart, so a route rising 120 and falling 80 is stored as 120 and
     * 80, not as a net 40.
     */
    private double sumHikingUpHeight;  //总上坡高度，海拔升高的总和
    private double sumHikingDownHeight;  //总下坡高度，海拔降低的总和
    private double highestAltitude;  //单次户外徒步，最高海拔
    /**
     * Links the report to a PK; null when unset, and nothing here checks it against other beans.
     */
    private String pkUUID; //PK id
    private String dataVersion; //运动数据版本
    private int subType; //运动子类型
    private double distance; //跑步距离
    /**
     * totalTime is an int and distance a double; no pace is derived from them here, so averagePace
     * must be set explicitly.
     */
    private int totalTime; //跑步时长
    private String startTime; //开始时间
    private String endTime; //结束跑步时间
    /**
     * A double, so fractional calories keep their decimals; the machine calorie value below is
     * stored separately.
     */
    private double calories; //跑步消耗卡路里
    /**
     * maxPace and minPace are separate ints; this class neither orders them nor checks that
     * averagePace lies between them.
     */
    private int maxPace; //最快配速
    private int minPace; //最慢配速
    private int averagePace; //平均配速
    /**
     * stepCount and foodTypeId are longs, so large counts and ids fit without int overflow.
     */
    private long stepCount; //步数
    private long foodTypeId; //食物类型id
    /**
     * Held by reference; toString embeds its own toString, or null when unset.
     */
    private SportsKnowledge knowledge;

    private String wifiMac; //机器绑定Mac地址
    private int machineTotalTime; //机器算据总时间
    private double machineDistance; //机器算据里程数
    private double machineCalorie; //机器算据消耗热量

    /**
     * Each of these six list fields is held as one opaque String; this bean neither packs nor
     * unpacks it, so the producer and consumer must agree on the format.
     */
    private String locationListZipStr; //位置点定位
    private String kmPaceListZipStr; //公里配速
    private String stepHzListZipStr; //步频
    private String intervalDistanceListZipStr; //区间距离
    private String altitudeHzListZipStr; //海拔数据
    private String realTimeSpeedHzListZipStr; //实时速度数据


    public String getRaceReportId() {
        return raceReportId;
    }

    /**
     * Stored as given; an empty or null id is accepted.
     */
    public void setRaceReportId(String raceReportId) {
        this.raceReportId = raceReportId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public double getAltitudeChange() {
        return altitudeChange;
    }

    public void setAltitudeChange(double altitudeChange) {
        this.altitudeChange = altitudeChange;
    }

    public double getSumHikingUpHeight() {
        return sumHikingUpHeight;
    }

    public void setSumHikingUpHeight(double sumHikingUpHeight) {
        this.sumHikingUpHeight = sumHikingUpHeight;
    }

    public double getSumHikingDownHeight() {
        return sumHikingDownHeight;
    }

    public void setSumHikingDownHeight(double sumHikingDownHeight) {
        this.sumHikingDownHeight = sumHikingDownHeight;
    }

    public double getHighestAltitude() {
        return highestAltitude;
    }

    public void setHighestAltitude(double highestAltitude) {
        this.highestAltitude = highestAltitude;
    }

    public String getPkUUID() {
        return pkUUID;
    }

    public void setPkUUID(String pkUUID) {
        this.pkUUID = pkUUID;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Returns the id exactly as set, null if never set.
     */
    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public int getMinPace() {
        return minPace;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public int getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }

    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public long getFoodTypeId() {
        return foodTypeId;
    }

    public void setFoodTypeId(long foodTypeId) {
        this.foodTypeId = foodTypeId;
    }

    public SportsKnowledge getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(SportsKnowledge knowledge) {
        this.knowledge = knowledge;
    }


    /**
     * Omits raceReportId, targetType, targetValue, isFinished, altitudeChange and the three hiking
     * height fields, so those values never appear in its output; the six list strings are printed
     * in full.
     */
    @Override
    public String toString() {
        return "RunningReportBean{" +
                "UUID='" + UUID + '\'' +
                ", distance=" + distance +
                ", totalTime=" + totalTime +
                ", startTime='" + startTime + '\'' +
                ", calories=" + calories +
                ", maxPace=" + maxPace +
                ", minPace=" + minPace +
                ", averagePace=" + averagePace +
                ", stepCount=" + stepCount +
                ", foodTypeId=" + foodTypeId +
                ", knowledge=" + knowledge +
                ", dataVersion='" + dataVersion + '\'' +
                ", pkUUID='" + pkUUID + '\'' +
                ", endTime='" + endTime + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", machineTotalTime=" + machineTotalTime +
                ", machineDistance=" + machineDistance +
                ", machineCalorie=" + machineCalorie +
                ", locationListZipStr='" + locationListZipStr + '\'' +
                ", kmPaceListZipStr='" + kmPaceListZipStr + '\'' +
                ", stepHzListZipStr='" + stepHzListZipStr + '\'' +
                ", intervalDistanceListZipStr='" + intervalDistanceListZipStr + '\'' +
                ", altitudeHzListZipStr='" + altitudeHzListZipStr + '\'' +
                ", realTimeSpeedHzListZipStr='" + realTimeSpeedHzListZipStr + '\'' +
                ", subType=" + subType +
                '}';
    }

    /**
     * Returns the stored string as is; decoding is left to the caller.
     */
    public String getLocationListZipStr() {
        return locationListZipStr;
    }

    public void setLocationListZipStr(String locationListZipStr) {
        this.locationListZipStr = locationListZipStr;
    }

    public String getKmPaceListZipStr() {
        return kmPaceListZipStr;
    }

    public void setKmPaceListZipStr(String kmPaceListZipStr) {
        this.kmPaceListZipStr = kmPaceListZipStr;
    }

    public String getStepHzListZipStr() {
        return stepHzListZipStr;
    }

    public void setStepHzListZipStr(String stepHzListZipStr) {
        this.stepHzListZipStr = stepHzListZipStr;
    }

    public String getIntervalDistanceListZipStr() {
        return intervalDistanceListZipStr;
    }

    public void setIntervalDistanceListZipStr(String intervalDistanceListZipStr) {
        this.intervalDistanceListZipStr = intervalDistanceListZipStr;
    }

    public String getAltitudeHzListZipStr() {
        return altitudeHzListZipStr;
    }

    public void setAltitudeHzListZipStr(String altitudeHzListZipStr) {
        this.altitudeHzListZipStr = altitudeHzListZipStr;
    }

    public String getRealTimeSpeedHzListZipStr() {
        return realTimeSpeedHzListZipStr;
    }

    public void setRealTimeSpeedHzListZipStr(String realTimeSpeedHzListZipStr) {
        this.realTimeSpeedHzListZipStr = realTimeSpeedHzListZipStr;
    }
}
