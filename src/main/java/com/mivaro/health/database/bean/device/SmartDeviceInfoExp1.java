/*
 * Carries a brand name and a brand code and parcels them as two strings. CREATOR rebuilds an
 * instance through the protected constructor, while the public no-argument constructor and the
 * setters build one by hand.
 */
package com.mivaro.health.database.bean.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SmartDeviceInfoExp1 implements Parcelable{
    private String brandName;
    private String brandCode;

    public SmartDeviceInfoExp1() {
    }

    /**
     * Reads brandName before brandCode, the same order writeToParcel writes them. Swapping the
     * order on either side swaps the two values on the receiving end.
     */
    protected SmartDeviceInfoExp1(Parcel in) {
        brandName = in.readString();
        brandCode = in.readString();
    }

    public static final Creator<SmartDeviceInfoExp1> CREATOR = new Creator<SmartDeviceInfoExp1>() {
        @Override
        public SmartDeviceInfoExp1 createFromParcel(Parcel in) {
            return new SmartDeviceInfoExp1(in);
        }

        @Override
        public SmartDeviceInfoExp1[] newArray(int size) {
            return new SmartDeviceInfoExp1[size];
        }
    };

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * A null string is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(brandCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
