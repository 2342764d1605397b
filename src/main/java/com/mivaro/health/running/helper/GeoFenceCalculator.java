/*
 * Builds a rectangular map fence around a centre point by moving a radius in metres north, south,
 * east and west and turning those distances into degrees. The bean overload converts its centre to
 * a LatLng and delegates to the LatLng overload. Both return null when the centre is null. The
 * result is four corners ordered top-left, top-right, bottom-right, bottom-left.
 */
package com.mivaro.health.running.helper;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.sportsmeeting.LatLngBean;

import java.util.ArrayList;

/**
 * <p>ClassName: GeoFenceCalculator
 */
public class GeoFenceCalculator {
    private static final String TAG = "Sports-" + GeoFenceCalculator.class.getSimpleName();

    /**
     * 定位点生成围栏坐标信息
     *
     * @param center 圆心坐标
     * @param radius 半径（米）
     */
    public static ArrayList<LatLng> calculateFenceFromBean(LatLngBean center, Double radius) {
        if (null == center) {
            DebugLogger.logDebug(TAG, "calculateFenceList error center not available");
            return null;
        }
        return calculateFenceFromLatLng(new LatLng(center.getLatitude(), center.getLongitude()), radius);
    }

    /**
     * 方形围栏bean
     *
     * @param center 圆心坐标
     * @param radius 半径（米）
     */
    public static ArrayList<LatLng> calculateFenceFromLatLng(LatLng center, Double radius) {
        if (null == center) {
            DebugLogger.logDebug(TAG, "calculateFenceList error center not available");
            return null;
        }
        ArrayList<LatLng> fenceBounds = new ArrayList<LatLng>();

        double lon = center.longitude;
        double lat = center.latitude;
        // 赤道距离
        Double L_EQUATOR = 40030173.59204114;
        // C is the length of the circle of latitude through the centre: the equator length times
        // cos(lat). At lat 60, cos is 0.5, so C is about 20,015,087 m.
        double C = Double.valueOf((L_EQUATOR * Math.cos((lat * Math.PI) / 180)));
        // 东西方向，1M在经度上的实际度数
        double m = 360 / C;
        // 南北方向，1M在纬度上的实际度数
        double n = 360 / L_EQUATOR;
        DebugLogger.logDebug(TAG, "经度（东西方向）1M实际度 == " + m);
        DebugLogger.logDebug(TAG, "纬度（南北方向）1M实际度 == " + n);
        // radius is unboxed here, so a null radius throws NullPointerException. Example at lat 0
        // with radius 100: the longitude offset is 100 * 8.99e-6, about 0.0009 degrees either
        // side.
        Double minLon = lon - (radius * m);
        Double maxLon = lon + (radius * m);
        Double maxLat = lat + (radius * n);
        Double minLat = lat - (radius * n);
        LatLng topLeftCorner = new LatLng(maxLat, minLon);
        LatLng topRightCorner = new LatLng(maxLat, maxLon);
        LatLng bottomRightCorner = new LatLng(minLat, maxLon);
        LatLng bottomLeftCorner = new LatLng(minLat, minLon);
        DebugLogger.logDebug(TAG, "calculateFenceList topLeftCorner: " + topLeftCorner.toString());
        DebugLogger.logDebug(TAG, "calculateFenceList topRightCorner: " + topRightCorner.toString());
        DebugLogger.logDebug(TAG, "calculateFenceList bottomRightCorner: " + bottomRightCorner.toString());
        DebugLogger.logDebug(TAG, "calculateFenceList bottomLeftCorner: " + bottomLeftCorner.toString());

        // The corners are added clockwise from top-left, so consecutive entries form the edges of
        // a closed polygon.
        fenceBounds.add(topLeftCorner);
        fenceBounds.add(topRightCorner);
        fenceBounds.add(bottomRightCorner);
        fenceBounds.add(bottomLeftCorner);
        return fenceBounds;
    }

}
