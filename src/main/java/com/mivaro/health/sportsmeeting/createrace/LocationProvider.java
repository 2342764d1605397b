/*
 * Wraps an AMap location client that, once started, reports a high-accuracy fix every 2000 ms and
 * passes each fix to every registered LocationUpdateListener in the order they were added. The
 * constructor configures the client before the listener list exists. Callers add listeners, then
 * use startLocation and stopLocation, and call destroyLocation last. destroyLocation stops and
 * destroys the client and drops the listeners, after which startLocation and stopLocation do
 * nothing.
 */
package com.mivaro.health.sportsmeeting.createrace;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装定位SDK
 */
public class LocationProvider implements AMapLocationListener {

    public static final String TAG = "CreateRace_"
            + LocationProvider.class.getSimpleName();

    /**
     * Listeners in insertion order; addListener uses equals to reject duplicates, so each listener
     * receives a fix at most once.
     */
    private List<LocationUpdateListener> listeners ;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption = null;

    public LocationProvider() {
        // The client is built and given this object as its listener before the list is assigned;
        // nothing is delivered until startLocation is called.
        setUpClient();
        listeners = new ArrayList<>();
    }

    private void setUpClient() {
        locationClient = new AMapLocationClient(AppUtils2.getContext());
        clientOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        clientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        //连续定位
        clientOption.setInterval(2000);
        locationClient.setLocationOption(clientOption);
    }
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (listeners.isEmpty()) {
            return;
        }
        for (LocationUpdateListener listener : listeners) {
            listener.onLocation(location);
        }
    }

    /**
     * Returns this so calls can be chained, as in new
     * LocationProvider().addListener(a).addListener(b).
     */
    public LocationProvider addListener(LocationUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * The client is stopped before it is destroyed. The null checks make a second call harmless,
     * because the first call nulls both the client and the list.
     */
    public void destroyLocation() {
        DebugLogger.logDebug(this, "destroyLocation");
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * 定位监听器
     */
    public interface LocationUpdateListener {
        void onLocation(AMapLocation aLocation);
    }
}
