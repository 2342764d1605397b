package com.mivaro.health.database.daoentity.health;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Averages and counts of the body-fat measurements of one user and device between beginTime and endTime; the day, week, month and year tables each keep one kind of period.
 */
@Keep
public abstract class BodyFatWeighPeriodData {
    protected long id;
    protected String uuid;
    protected Date beginTime;
    protected Date endTime;
    protected String userId;
    protected String ownerId;
    protected String deviceId;
    protected String exp;
    protected float avgWeight;
    protected float avgPbf;
    protected float avgMusr;
    protected long weightMeasureCount;
    protected long pbfMeasureCount;
    protected long musrMeasureCount;
    protected String exp1;
    protected String exp2;
    protected String data1;
    protected String data2;
    protected String data3;
    protected String data4;
    protected String data5;
    protected String data6;
    protected String data7;
    protected String data8;
    protected String data9;
    protected String data10;

    public BodyFatWeighPeriodData() {
    }

    public BodyFatWeighPeriodData(long id, String uuid, Date beginTime, Date endTime, String userId, String ownerId, String deviceId, String exp, float avgWeight, float avgPbf, float avgMusr, long weightMeasureCount, long pbfMeasureCount, long musrMeasureCount, String exp1, String exp2, String data1, String data2, String data3, String data4, String data5, String data6, String data7, String data8, String data9, String data10) {
        this.id = id;
        this.uuid = uuid;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.userId = userId;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.exp = exp;
        this.avgWeight = avgWeight;
        this.avgPbf = avgPbf;
        this.avgMusr = avgMusr;
        this.weightMeasureCount = weightMeasureCount;
        this.pbfMeasureCount = pbfMeasureCount;
        this.musrMeasureCount = musrMeasureCount;
        this.exp1 = exp1;
        this.exp2 = exp2;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
        this.data5 = data5;
        this.data6 = data6;
        this.data7 = data7;
        this.data8 = data8;
        this.data9 = data9;
        this.data10 = data10;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExp() {
        return this.exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public float getAvgWeight() {
        return this.avgWeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public float getAvgPbf() {
        return this.avgPbf;
    }

    public void setAvgPbf(float avgPbf) {
        this.avgPbf = avgPbf;
    }

    public float getAvgMusr() {
        return this.avgMusr;
    }

    public void setAvgMusr(float avgMusr) {
        this.avgMusr = avgMusr;
    }

    public long getWeightMeasureCount() {
        return this.weightMeasureCount;
    }

    public void setWeightMeasureCount(long weightMeasureCount) {
        this.weightMeasureCount = weightMeasureCount;
    }

    public long getPbfMeasureCount() {
        return this.pbfMeasureCount;
    }

    public void setPbfMeasureCount(long pbfMeasureCount) {
        this.pbfMeasureCount = pbfMeasureCount;
    }

    public long getMusrMeasureCount() {
        return this.musrMeasureCount;
    }

    public void setMusrMeasureCount(long musrMeasureCount) {
        this.musrMeasureCount = musrMeasureCount;
    }

    public String getExp1() {
        return this.exp1;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }

    public String getExp2() {
        return this.exp2;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    public String getData1() {
        return this.data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return this.data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return this.data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return this.data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public String getData5() {
        return this.data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public String getData6() {
        return this.data6;
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }

    public String getData7() {
        return this.data7;
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    public String getData8() {
        return this.data8;
    }

    public void setData8(String data8) {
        this.data8 = data8;
    }

    public String getData9() {
        return this.data9;
    }

    public void setData9(String data9) {
        this.data9 = data9;
    }

    public String getData10() {
        return this.data10;
    }

    public void setData10(String data10) {
        this.data10 = data10;
    }
}
