package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;

/**
 * A race position with its place name.
 */
@Keep
public class LatLngBean {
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

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
