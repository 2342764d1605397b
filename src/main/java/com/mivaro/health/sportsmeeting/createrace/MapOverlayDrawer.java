/*
 * Draws and updates overlays on one AMap: animated camera moves, a composite location marker, and
 * at most one circle, one filled square polygon and one dotted square outline. Each draw method
 * adds its overlay on the first call and keeps it in a field. Later calls move that same overlay
 * instead of adding another, so callers can call them again as the centre changes. Square corners
 * are computed by MapGridUtils from the centre and length. clearMap clears the map and drops the
 * reference, so it is meant as the last call.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.MapGridUtils;
import com.mivaro.health.sportsmeeting.R;

public class MapOverlayDrawer {

    private AMap aMap;
    //绘制的圆
    private Circle circle;
    //绘制的多边形
    private Polygon polygon;
    //绘制的折线
    private Polyline polyline;

    public MapOverlayDrawer(@NonNull AMap aMap) {
        this.aMap = aMap;
    }

    /**
     * Animates rather than jumps, so the move is visible to the user.
     */
    public void moveCamera(LatLng latLng, float zoom) {
        //缩放级别
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        aMap.animateCamera(update);
    }

    /**
     * Builds the icon by joining the resId image with a rasterised location dot through
     * BitmapUtils.appendBitmap. The anchor (0.5, 0.8) puts latLng at the horizontal centre, 80% of
     * the way down the icon. zIndex 101 draws it above overlays with a lower z.
     */
    public Marker addLocationMarker(LatLng latLng, int resId) {
        Drawable drawable = AppUtils2.getContext().getResources()
                .getDrawable(R.drawable.bg_location_dot_width_18, null);
        Bitmap scaleBitmap = BitmapUtils.rasterize(drawable);
        Bitmap startMakerBitmap = BitmapFactory.decodeResource(AppUtils2.getContext().getResources(),
                resId);
        Bitmap bitmap = BitmapUtils.appendBitmap(startMakerBitmap, scaleBitmap);
        BitmapDescriptor descriptor =
                BitmapDescriptorFactory.fromBitmap(bitmap);
        //描述一个图片地理坐标点,是Marker的描述类它对应一个Marker的多个属性
        MarkerOptions makerOptions = new MarkerOptions();
        makerOptions.icon(descriptor).position(latLng).anchor(0.5f, 0.8f).zIndex(101).draggable(false);
        //在地图上添加一个Marker覆盖物。
        return aMap.addMarker(makerOptions);
    }

    /**
     * radius is used only when the circle is first created. Later calls move the centre but keep
     * the first radius: a call with 50 after one with 30 still shows a 30 m circle at the new
     * point.
     */
    public Circle drawCircle(LatLng latLng, Double radius) {
        if (circle == null) {
            circle = aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(radius).fillColor(Color.parseColor("#1A6293FF"))
                    .strokeColor(Color.parseColor("#6293FF")).strokeWidth(4.0f));
        } else {
            circle.setCenter(latLng);
        }
        return circle;
    }

    /**
     * Corners are recomputed on every call, so both the centre and the length take effect on
     * updates, unlike the radius in drawCircle.
     */
    public Polygon drawPolygon(LatLng latLng, Double length) {
        if (polygon == null) {
            polygon = aMap.addPolygon(new PolygonOptions()
                    .addAll(MapGridUtils.getSquareCorners(latLng, length))
                    .fillColor(Color.parseColor("#1A6293FF"))
                    .strokeColor(Color.parseColor("#00000000")).strokeWidth(2));
        } else {
            polygon.setPoints(MapGridUtils.getSquareCorners(latLng, length));
        }
        return polygon;
    }

    /**
     * Uses the closed corner list because an AMap polyline, unlike a polygon, does not join its
     * last point back to its first.
     */
    public Polyline drawPolyline(LatLng latLng, Double length) {
        if (polyline == null) {
            polyline = aMap.addPolyline(new PolylineOptions()
                    .addAll(MapGridUtils.getClosedSquareCorners(latLng, length))
                    .color(Color.parseColor("#6293FF")).setDottedLine(true)
                    .setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_SQUARE)
                    .width(10));
        } else {
            polyline.setPoints(MapGridUtils.getClosedSquareCorners(latLng, length));
        }
        return polyline;
    }

    /**
     * 清除地图所有覆盖物
     */
    public void clearMap() {
        // After the first call aMap is null, so repeated calls do nothing.
        if (aMap!=null) {
            aMap.clear();
            aMap = null;
        }

    }
}
