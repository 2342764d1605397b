package com.mivaro.health.database.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * One named range of an indicator result.
 */
@Keep
public class IndicatorResultRangeInfo implements Parcelable {
    private String rangeName;
    private String rangeValue;

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public String getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
    }

    public IndicatorResultRangeInfo() {
    }

    protected IndicatorResultRangeInfo(Parcel in) {
        rangeName = in.readString();
        rangeValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rangeName);
        dest.writeString(rangeValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndicatorResultRangeInfo> CREATOR = new Creator<IndicatorResultRangeInfo>() {
        @Override
        public IndicatorResultRangeInfo createFromParcel(Parcel in) {
            return new IndicatorResultRangeInfo(in);
        }

        @Override
        public IndicatorResultRangeInfo[] newArray(int size) {
            return new IndicatorResultRangeInfo[size];
        }
    };
}
