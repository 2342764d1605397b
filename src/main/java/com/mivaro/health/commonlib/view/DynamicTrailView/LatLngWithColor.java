/*
 * Plain holder that pairs a map latitude/longitude with a colour int; @Keep keeps the class and
 * its fields intact under code shrinking.
 */
package com.mivaro.health.commonlib.view.DynamicTrailView;

import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;

/**
 * desc   : 带颜色的坐标
 */
@Keep
public class LatLngWithColor {
    public LatLng latLng;
    public int color;

    public LatLngWithColor(LatLng latLng, int color) {
        this.latLng = latLng;
        this.color = color;
    }
}
