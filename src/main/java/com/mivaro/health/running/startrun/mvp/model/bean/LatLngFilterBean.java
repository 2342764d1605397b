package com.mivaro.health.running.startrun.mvp.model.bean;

import com.amap.api.maps.model.LatLng;

/**
 * A recent location and when it came (elapsedRealtime, ms), kept for the speed filter.
 */
public class LatLngFilterBean {
    private final LatLng latLng;
    private final long time;

    public LatLngFilterBean(LatLng latLng, long time) {
        this.latLng = latLng;
        this.time = time;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public long getTime() {
        return time;
    }
}
