package com.mivaro.health.running;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AMap location client, which needs the network and a key: once started it delivers, every option
 * interval on the main looper, the fixes of a walk made up for the run (straight north-east from a start point,
 * STEP_METRES per fix, a gentle climb), with a good GPS signal.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    public static final double START_LAT = 31.2304;
    public static final double START_LNG = 121.4737;
    /** Metres moved between two fixes (at the 2 s interval: 4 m/s, a run). */
    public static double STEP_METRES = 8.0;

    private static int fixCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private long interval = 2000;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            listener.onLocationChanged(nextFix());
            handler.postDelayed(this, interval);
        }
    };

    /** The next fix of the walk (shared by all clients, so a new client goes on where the last stopped). */
    public static AMapLocation nextFix() {
        int n = fixCount++;
        double metres = n * STEP_METRES;
        double dLat = metres * 0.7071 / 111320.0;
        double dLng = metres * 0.7071 / (111320.0 * Math.cos(Math.toRadians(START_LAT)));
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(START_LAT + dLat);
        fix.setLongitude(START_LNG + dLng);
        fix.setAltitude(10 + n * 0.2);
        fix.setAccuracy(5f);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        fix.setSatellites(24);
        fix.setTime(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        return fix;
    }

    public static void reset() {
        fixCount = 0;
        STEP_METRES = 8.0;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
        interval = option.getInterval();
    }

    @Implementation
    protected void startLocation() {
        if (!started) {
            started = true;
            handler.postDelayed(deliver, interval);
        }
    }

    @Implementation
    protected void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    @Implementation
    protected void enableBackgroundLocation(int notificationId, android.app.Notification notification) {
    }

    @Implementation
    protected void onDestroy() {
        stopLocation();
        listener = null;
    }
}
