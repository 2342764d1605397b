/*
 * Parcelable holder for three strings, flattened and rebuilt in the order key, url, desc;
 * DeviceProductInfo parcels a list of these. Its only constructor is the protected Parcel one, so
 * instances come from CREATOR or from same-package or subclass code.
 */
package com.mivaro.health.database.bean.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ResourceInfo implements Parcelable {

    private String key;
    private String url;
    private String desc;

    protected ResourceInfo(Parcel in) {
        key = in.readString();
        url = in.readString();
        desc = in.readString();
    }

    /**
     * Must write in the same order that the constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(url);
        dest.writeString(desc);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResourceInfo> CREATOR = new Creator<ResourceInfo>() {
        @Override
        public ResourceInfo createFromParcel(Parcel in) {
            return new ResourceInfo(in);
        }

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }
    };




}
