/*
 * Builds squares around a centre point by converting a distance in metres into degrees of latitude
 * and longitude. getGridSteps turns an Earth circumference in metres into degrees per metre,
 * shrinking the longitude circle by cos(latitude). The square builders then offset the centre by
 * area metres that way in each direction. They return the four corners as LatLng, the same four
 * closed with the first point repeated, or DPoint.
 */
package com.mivaro.health.commonlib.utils;

import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapGridUtils {

    /**
     * 以地球周长和纬度为基础，计算一个格子的经纬度增量
     *
     */
    public static Double[] getGridSteps(LatLng point, Double area) {
        Double lat = point.latitude;
        Double lng = point.longitude;
        // 360 / per is degrees of latitude per metre. Near ±90° latitude the cosine nears zero, so
        // the longitude step grows without bound.
        Double per = 40030173.59204114;
        Double lng_per = per * Math.cos(lat * Math.PI / 180);
        Double latStep = 360 / per;
        Double lngStep = 360 / lng_per;
        return new Double[]{latStep, lngStep};
    }

    /**
     * 返回一个package为com.amap.api.maps.model.LatLng的列表，每个元素是中心点周围 正方形的点，顺序为：左下开始，逆时针，一共4个。
     *
     */
    public static List<LatLng> getSquareCorners(LatLng point, Double area) {
        List<LatLng> points = new ArrayList<>();
        Double[] steps = getGridSteps(point, area);
        Double latStep = steps[0];
        Double lngStep = steps[1];
        // Example with area 100 at latitude 60: latStep is about 8.993e-6, so latLen is about
        // 8.993e-4°. cos 60 is 0.5, so lngStep is about 1.799e-5 and lngLen about 1.799e-3°,
        // giving a square about 200 m on each side. A null area throws NullPointerException on
        // unboxing.
        Double latLen = latStep * area;
        Double lngLen = lngStep * area;
        // Longitudes are not wrapped, so a centre near ±180° can give corner values beyond that
        // range.
        points.add(new LatLng(point.latitude - latLen, point.longitude - lngLen));
        points.add(new LatLng(point.latitude - latLen, point.longitude
                + lngLen));
        points.add(new LatLng(point.latitude + latLen, point.longitude
                + lngLen));
        points.add(new LatLng(point.latitude + latLen, point.longitude
                - lngLen));
        return points;

    }

    /**
     * 返回一个package为com.amap.api.maps.model.LatLng的列表，每个元素是中心点周围 正方形的点，顺序为：左下开始，逆时针，一共5个，首尾点一致。
     *
     */
    public static List<LatLng> getClosedSquareCorners(LatLng point, Double area) {
        List<LatLng> points = getSquareCorners(point, area);
        // Adds the first corner object again as a fifth point, so the ring ends where it starts.
        points.add(points.get(0));
        return points;

    }

    /**
     * 返回一个package为com.amap.api.location.DPoint的列表，每个元素是中心点周围 正方形的点，顺序为：左下开始，逆时针，一共4个。
     *
     */
    public static List<DPoint> getSquareDPoints(LatLng point, Double area) {
        List<DPoint> points = new ArrayList<DPoint>();

        Double[] steps = getGridSteps(point, area);
        Double latStep = steps[0];
        Double lngStep = steps[1];

        Double latLen = latStep * area;
        Double lngLen = lngStep * area;

        // Same math and corner order as getSquareCorners, but builds DPoint values.
        points.add(new DPoint(point.latitude - latLen, point.longitude - lngLen));
        points.add(new DPoint(point.latitude - latLen, point.longitude + lngLen));
        points.add(new DPoint(point.latitude + latLen, point.longitude + lngLen));
        points.add(new DPoint(point.latitude + latLen, point.longitude - lngLen));
        return points;
    }

}
