package com.mivaro.health.database.bean.sportsmeeting;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;

/**
 * A race position with its place name.
 */
@Keep
public class LatLngBean implements Parcelable {
    private double latitude;
    private double longitude;
    private String poi;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public LatLngBean() {
    }

    protected LatLngBean(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        poi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(poi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LatLngBean> CREATOR = new Creator<LatLngBean>() {
        @Override
        public LatLngBean createFromParcel(Parcel in) {
            return new LatLngBean(in);
        }

        @Override
        public LatLngBean[] newArray(int size) {
            return new LatLngBean[size];
        }
    };

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
