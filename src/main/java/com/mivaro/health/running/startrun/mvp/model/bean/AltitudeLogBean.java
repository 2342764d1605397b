package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * 海拔日志: one altitude reading and the time it was taken (yyyy-MM-dd HH:mm:ss).
 */
@Keep
public class AltitudeLogBean {
    private Double altitude;
    private String date;

    public AltitudeLogBean(Double altitude, String date) {
        this.altitude = altitude;
        this.date = date;
    }

    public Double getAltitude() {
        return altitude;
    }

    public String getDate() {
        return date;
    }
}
