package com.mivaro.health.database.daoentity.health;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;

import java.util.List;
import java.util.Date;

@Keep
public class BodyFatWeighDataRecord implements Parcelable {
    private String uuid;
    private String deviceId;
    private String modelId;
    private String userId;
    private String ownerId;
    private Date reportTime;
    private int reportStatus;
    private String exp;
    private float weight;
    private float pbf;
    private float musr;
    private String exp1;
    private String exp2;
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    private String data7;
    private String data8;
    private String data9;
    private String data10;
    /** Not stored as a column: the indicators are kept as JSON in exp. */
    private List<BodyFatWeighIndicatorInfo> indicatorInfos;

    public BodyFatWeighDataRecord() {
    }

    public BodyFatWeighDataRecord(String uuid, String deviceId, String modelId, String userId, String ownerId, Date reportTime, int reportStatus, String exp, float weight, float pbf, float musr, String exp1, String exp2, String data1, String data2, String data3, String data4, String data5, String data6, String data7, String data8, String data9, String data10) {
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.modelId = modelId;
        this.userId = userId;
        this.ownerId = ownerId;
        this.reportTime = reportTime;
        this.reportStatus = reportStatus;
        this.exp = exp;
        this.weight = weight;
        this.pbf = pbf;
        this.musr = musr;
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

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return this.modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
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

    public Date getReportTime() {
        return this.reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public int getReportStatus() {
        return this.reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getExp() {
        return this.exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getPbf() {
        return this.pbf;
    }

    public void setPbf(float pbf) {
        this.pbf = pbf;
    }

    public float getMusr() {
        return this.musr;
    }

    public void setMusr(float musr) {
        this.musr = musr;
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

    public List<BodyFatWeighIndicatorInfo> getIndicatorInfos() {
        return this.indicatorInfos;
    }

    public void setIndicatorInfos(List<BodyFatWeighIndicatorInfo> indicatorInfos) {
        this.indicatorInfos = indicatorInfos;
    }

    protected BodyFatWeighDataRecord(Parcel in) {
        uuid = in.readString();
        deviceId = in.readString();
        modelId = in.readString();
        userId = in.readString();
        ownerId = in.readString();
        long reportTimeMillis = in.readLong();
        reportTime = reportTimeMillis == -1 ? null : new Date(reportTimeMillis);
        reportStatus = in.readInt();
        exp = in.readString();
        weight = in.readFloat();
        pbf = in.readFloat();
        musr = in.readFloat();
        exp1 = in.readString();
        exp2 = in.readString();
        data1 = in.readString();
        data2 = in.readString();
        data3 = in.readString();
        data4 = in.readString();
        data5 = in.readString();
        data6 = in.readString();
        data7 = in.readString();
        data8 = in.readString();
        data9 = in.readString();
        data10 = in.readString();
        indicatorInfos = in.createTypedArrayList(BodyFatWeighIndicatorInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(deviceId);
        dest.writeString(modelId);
        dest.writeString(userId);
        dest.writeString(ownerId);
        dest.writeLong(reportTime == null ? -1 : reportTime.getTime());
        dest.writeInt(reportStatus);
        dest.writeString(exp);
        dest.writeFloat(weight);
        dest.writeFloat(pbf);
        dest.writeFloat(musr);
        dest.writeString(exp1);
        dest.writeString(exp2);
        dest.writeString(data1);
        dest.writeString(data2);
        dest.writeString(data3);
        dest.writeString(data4);
        dest.writeString(data5);
        dest.writeString(data6);
        dest.writeString(data7);
        dest.writeString(data8);
        dest.writeString(data9);
        dest.writeString(data10);
        dest.writeTypedList(indicatorInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BodyFatWeighDataRecord> CREATOR = new Creator<BodyFatWeighDataRecord>() {
        @Override
        public BodyFatWeighDataRecord createFromParcel(Parcel in) {
            return new BodyFatWeighDataRecord(in);
        }

        @Override
        public BodyFatWeighDataRecord[] newArray(int size) {
            return new BodyFatWeighDataRecord[size];
        }
    };
}
