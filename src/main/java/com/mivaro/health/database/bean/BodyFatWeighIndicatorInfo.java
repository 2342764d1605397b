package com.mivaro.health.database.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

/**
 * One body-composition indicator of a scale measurement (key, value, unit, result and its ranges).
 */
@Keep
public class BodyFatWeighIndicatorInfo implements Parcelable {
    private String indicatorKey;
    private String indicatorName;
    private String indicatorValue;
    private String indicatorUnit;
    private String indicatorResult;
    private String indicatorDesc;
    private String indicatorNote;
    private List<IndicatorResultRangeInfo> indicatorResultRange;
    private List<String> indicatorValueRange;

    public String getIndicatorKey() {
        return indicatorKey;
    }

    public void setIndicatorKey(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public String getIndicatorUnit() {
        return indicatorUnit;
    }

    public void setIndicatorUnit(String indicatorUnit) {
        this.indicatorUnit = indicatorUnit;
    }

    public String getIndicatorResult() {
        return indicatorResult;
    }

    public void setIndicatorResult(String indicatorResult) {
        this.indicatorResult = indicatorResult;
    }

    public String getIndicatorDesc() {
        return indicatorDesc;
    }

    public void setIndicatorDesc(String indicatorDesc) {
        this.indicatorDesc = indicatorDesc;
    }

    public String getIndicatorNote() {
        return indicatorNote;
    }

    public void setIndicatorNote(String indicatorNote) {
        this.indicatorNote = indicatorNote;
    }

    public List<IndicatorResultRangeInfo> getIndicatorResultRange() {
        return indicatorResultRange;
    }

    public void setIndicatorResultRange(List<IndicatorResultRangeInfo> indicatorResultRange) {
        this.indicatorResultRange = indicatorResultRange;
    }

    public List<String> getIndicatorValueRange() {
        return indicatorValueRange;
    }

    public void setIndicatorValueRange(List<String> indicatorValueRange) {
        this.indicatorValueRange = indicatorValueRange;
    }

    public BodyFatWeighIndicatorInfo() {
    }

    protected BodyFatWeighIndicatorInfo(Parcel in) {
        indicatorKey = in.readString();
        indicatorName = in.readString();
        indicatorValue = in.readString();
        indicatorUnit = in.readString();
        indicatorResult = in.readString();
        indicatorDesc = in.readString();
        indicatorNote = in.readString();
        indicatorResultRange = in.createTypedArrayList(IndicatorResultRangeInfo.CREATOR);
        indicatorValueRange = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(indicatorKey);
        dest.writeString(indicatorName);
        dest.writeString(indicatorValue);
        dest.writeString(indicatorUnit);
        dest.writeString(indicatorResult);
        dest.writeString(indicatorDesc);
        dest.writeString(indicatorNote);
        dest.writeTypedList(indicatorResultRange);
        dest.writeStringList(indicatorValueRange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BodyFatWeighIndicatorInfo> CREATOR = new Creator<BodyFatWeighIndicatorInfo>() {
        @Override
        public BodyFatWeighIndicatorInfo createFromParcel(Parcel in) {
            return new BodyFatWeighIndicatorInfo(in);
        }

        @Override
        public BodyFatWeighIndicatorInfo[] newArray(int size) {
            return new BodyFatWeighIndicatorInfo[size];
        }
    };
}
