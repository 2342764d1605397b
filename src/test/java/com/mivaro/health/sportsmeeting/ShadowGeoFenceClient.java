package com.mivaro.health.sportsmeeting;

import android.content.Context;
import android.content.Intent;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.DPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap geofence client, which checks its fences against locations of its own from the network
 * location service: this one locates with its own location client (the made-up walk of the location stand-in) and,
 * for each polygon fence, broadcasts the pending-intent action with "event" 1 on entering and 2 on leaving and the
 * fence's "customId", as the client does.
 */
@Implements(GeoFenceClient.class)
public class ShadowGeoFenceClient {

    private Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private final List<Boolean> inside = new ArrayList<>();
    private GeoFenceListener listener;
    private String action;
    private AMapLocationClient locator;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected void setActivateAction(int action) {
    }

    @Implementation
    protected void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected android.app.PendingIntent createPendingIntent(String action) {
        this.action = action;
        return null;
    }

    @Implementation
    protected void addGeoFence(List<DPoint> points, String customId) {
        GeoFence fence = new GeoFence();
        fence.setCustomId(customId);
        fence.setType(GeoFence.TYPE_POLYGON);
        List<List<DPoint>> shape = new ArrayList<>();
        shape.add(points);
        fence.setPointList(shape);
        fences.add(fence);
        inside.add(false);
        if (listener != null) {
            listener.onGeoFenceCreateFinished(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, customId);
        }
        if (locator == null) {
            locator = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(2000);
            locator.setLocationOption(option);
            locator.setLocationListener(this::check);
            locator.startLocation();
        }
    }

    @Implementation
    protected List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    @Implementation
    protected boolean removeGeoFence(GeoFence fence) {
        int index = fences.indexOf(fence);
        if (index < 0) {
            return false;
        }
        fences.remove(index);
        inside.remove(index);
        return true;
    }

    @Implementation
    protected void removeGeoFence() {
        fences.clear();
        inside.clear();
        if (locator != null) {
            locator.onDestroy();
            locator = null;
        }
    }

    private void check(AMapLocation location) {
        for (int i = 0; i < fences.size(); i++) {
            boolean now = contains(fences.get(i).getPointList().get(0), location.getLatitude(), location.getLongitude());
            if (now != inside.get(i)) {
                inside.set(i, now);
                if (action != null) {
                    context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                            .putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, now ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT)
                            .putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fences.get(i).getCustomId()));
                }
            }
        }
    }

    /** Whether the point lies in the polygon (ray casting). */
    private static boolean contains(List<DPoint> polygon, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            DPoint a = polygon.get(i);
            DPoint b = polygon.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                    && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                in = !in;
            }
        }
        return in;
    }
}
