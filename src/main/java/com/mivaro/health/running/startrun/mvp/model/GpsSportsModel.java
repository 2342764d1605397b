/*
 * Drives an AMap location client for outdoor runs and turns its fixes into track points, altitude
 * samples and calculation ticks. onLocationChanged checks each fix, marks the start point and
 * filters altitude through a 10-sample median. It can also swap in points from GpsTrackRecorder,
 * then passes subclass-validated points to onGpsPointUpdate. That method draws the track and, on
 * odd callback counts, sets lastLatLng and wakes the listener. onCalcStart and onCalcFinish
 * snapshot lastLatLng and altitude, so each calculation measures from the previous tick's point,
 * while the lifecycle callbacks stop, restart or destroy the client and split the track into
 * segments.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.IntervalDistanceBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.GpsStatusHelper;
import com.mivaro.health.running.startrun.GpsTrackRecorder;
import com.mivaro.health.running.startrun.mvp.model.bean.LatLngFilterBean;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * GPS模式下的运动
 * 1. 处理高德GPS定位器，初始化以及销毁
 */
public abstract class GpsSportsModel extends StepRunningModel implements AMapLocationListener {

    int locTimes = 0; // counts location callbacks, only odd counts update the point used for calculation

    // altitude
    private boolean altitudeInitialized = false;
    /**
     * Cleared in onFinished, so the next altitude reading resets tickAltitude and
     * altitudeBaseline.
     */
    private boolean startAltitudeSet = false;


    boolean startingLocationMarked = false;
    LatLng startLatLng = null; // request from previous page, or from current gps point
    LatLng lastLatLng = null; // latest point for calculation
    LatLng latestValidLatLng = null; // for draw track, may be null if not get gps signal first time
    LatLng pendingLatLng = null; // set from previous page
    LatLng previousLatLng = null; // use for calc distance which not calc yet.
    LatLng tickLatLng = null; // when calcStart, set this to lastLatLng

    double tickAltitude = 0;
    double altitudeBaseline = 0;

    int distanceToEnd = 10000;

    // gps point quality control, discard broken gps point
    private LinkedList<LatLngFilterBean> recentLocations = new LinkedList<>();
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;


    private GpsTrackRecorder gpsFilter = null;
    /**
     * Check applied to each point by subclasses. A failing point is passed on as null, which still
     * counts toward the odd/even calculation pattern.
     */
    protected abstract boolean isValidPoint(LatLng point);

    public GpsSportsModel(Context context, TrackView view, SportsParamBean params) {
        super(context, view, params);

        initLocation();

        gpsFilter = new GpsTrackRecorder(context);
    }


    @Override
    public void onPaused() {
        super.onPaused();

        // Wakes the record listener, as onGpsPointUpdate does after each calculation
        // point.
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onResumed() {
        super.onResumed();

        if (locationClient != null) {
            // Updates stop here; onFinished starts them again.
            locationClient.stopLocation();
        }

        // new segment
        if (currentSegment.size() > 1) {
            // A segment with 0 or 1 points is not closed and keeps collecting after restart, so
            // single-point segments are never stored on their own.
            locationSegments.add(currentSegment);
            currentSegment = new ArrayList<>();
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();

        if (locationClient != null) {
            // Restarts only if a client still exists; after destroyLocation has destroyed
            // it, nothing restarts here.
            locationClient.startLocation();
        }

        // Clearing these makes onCalcStart start measuring from the next fresh point rather than
        // from one taken before the break.
        startAltitudeSet = false;
        lastLatLng = null;
        tickLatLng = null;
        previousLatLng = null;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        if (locationClient != null) {
            locationClient.stopLocation();
        }

        // Destroys and nulls the client, so a later initLocation builds a fresh one.
        destroyLocation();
    }

    @Override
    void onCalcStart() {
        super.onCalcStart();

        // Only filled when empty (on the first tick, or after onFinished). Otherwise it keeps the
        // point that the previous onCalcFinish stored.
        if (previousLatLng == null) {
            previousLatLng = lastLatLng;
        }

        // Snapshot that onCalcFinish copies into previousLatLng, making it the starting point for
        // the next tick.
        tickLatLng = lastLatLng;

        if (altitudeInitialized) {
            // altitudeBaseline only follows the latest altitude once the first reading has
            // arrived.
            altitudeBaseline = altitude;
        }
    }

    @Override
    void updateDisplay() {
        super.updateDisplay();
    }


    @Override
    void onCalcFinish() {
        // After the tick, previousLatLng and tickAltitude take the snapshots from onCalcStart, so
        // the next calculation spans from this tick's starting point and altitude.
        super.onCalcFinish();

        // for average pace
        lastStepCount = pausedStepCount;

        // for calc distance
        previousLatLng = tickLatLng;

        // for calc hiking down or hiking up
        tickAltitude = altitudeBaseline;
    }


    @Override
    void saveExtra(SharedPreferences.Editor spEditor) {
        // Every key is prefixed with uuid, so each uuid gets its own set of keys.
        spEditor.putString(uuid + "-altitude_change", String.valueOf(getAltitudeChange()));
        spEditor.putString(uuid + "-sum_hikingup_height", String.valueOf(hikingDownHeight));
        spEditor.putString(uuid + "-sum_hikingdown_height", String.valueOf(highestAltitude));
        spEditor.putString(uuid + "-highest_altitude", String.valueOf(hikingUpHeight));
        spEditor.putInt(uuid + "-distance_to_end", distanceToEnd);
    }

    public boolean hasLocationData() {
        // Only the lists already in locationSegments are examined; points still in currentSegment
        // count only if that list has been added there.
        if (null == locationSegments || locationSegments.size() == 0) {
            return false;
        }

        boolean hasData = false;
        for (ArrayList<LatLng> latLngs : locationSegments) {
            if (latLngs != null && latLngs.size() != 0) {
                hasData = true;
                break;
            }
        }
        return hasData;
    }


    @Override
    public void updateNotification(Notification notification) {
        if (locationClient != null) {
            // Does nothing once destroyLocation has nulled the client.
            locationClient.enableBackgroundLocation(1003, notification);
        }
    }


    /* -------------------------------------------------- 定位器相关 begin -------------------------------------------------- */
    public void initLocation() {
        DebugLogger.logDebug(tag, "initLocation");

        // Repeated calls keep the existing client. The 2000 ms interval, combined with the
        // odd-count rule in onGpsPointUpdate, gives a calculation point about every 4 s.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();

            //设置定位监听
            locationClient.setLocationListener(this);

            //设置定位为运动
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);

            //设置定位模式为高精度
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);

            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);

            //启动定位
            locationClient.startLocation();
        }
    }


    public void destroyLocation() {
        DebugLogger.logDebug(tag, "destroyLocation");

        if (locationClient != null) {
            // Updates are stopped before onDestroy; nulling the field is what lets initLocation
            // create a new client.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        locationClient = null;
        // record alt log if needed
        if (gpsFilter.isCalibrating()) {
            gpsFilter.saveAltitudeLog();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Counted before any check, so null and failed fixes also advance the odd/even pattern
        // used by onGpsPointUpdate.
        locTimes++;

        if (amapLocation == null) {
            DebugLogger.logError(tag, "onLocationChanged amapLocation is null!");
            // A missing or failed fix still reaches onGpsPointUpdate as null. On an odd count this
            // sets lastLatLng to null and wakes the listener.
            reportLocationQuality(null);
            onGpsPointUpdate(null);

            return;
        }

        if (amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            DebugLogger.logError(tag, "AmapErr" + errText);
            reportLocationQuality(null);
            onGpsPointUpdate(null);

            return;
        }


        // record the start point
        if (!startingLocationMarked) {
            // A start point supplied beforehand is marked on the first good fix. When getmFrom()
            // is 3 it is drawn but not added to the segment or the encoded words.
            if (startLatLng != null) {
                DebugLogger.logError(tag, "Predefined StartingLocation than mark");
                startingLocationMarked = true;

                if (this.params.getmFrom() != 3) {
                    currentSegment.add(startLatLng);
                    addPendingWord(RunDataCodec.encodeLatLng(
                            startLatLng.latitude, startLatLng.longitude));
                }

                if (view != null) {
                    view.addTrackPoint(startLatLng);
                    view.drawRoute(locationSegments, currentSegment);
                }
            } else {
                if (view != null) {
                    // This local shadows the field, so startLatLng stays null here and
                    // onGpsPointUpdate later adopts the first valid point as the start.
                    LatLng startLatLng = new LatLng(
                            amapLocation.getLatitude(), amapLocation.getLongitude());
                    view.moveCamera(startLatLng);
                }
            }
        }

        //GPS精度状态是否已知
        boolean gpsAvailable = amapLocation.getGpsAccuracyStatus()
                != AMapLocation.GPS_ACCURACY_UNKNOWN;
        DebugLogger.logDebug(tag, "onLocationChanged location GPS: " + gpsAvailable + " lat/lng ("
                + amapLocation.getLatitude() + "," + amapLocation.getLongitude()
                + "), altitude: " + amapLocation.getAltitude());

        // The fix is discarded only when its accuracy status is unknown and gpsFilter reports
        // neither network nor GPS enabled. Otherwise altitude is filtered and a point is produced.
        if (!gpsAvailable && !gpsFilter.isNetworkEnabled() && !gpsFilter.isGpsEnabled()) {
            reportLocationQuality(null);

            onGpsPointUpdate(null);

        } else {
            reportLocationQuality(amapLocation);

            Double altitude = amapLocation.getAltitude();
            // filterAltitude returns null for its first 9 samples, and onAltitudeUpdate ignores
            // null.
            onAltitudeUpdate(filterAltitude(altitude));


            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

            if (gpsFilter.isGpsEnabled()) {
                // With the recorder's GPS mode on, the fix's coordinates are replaced by the
                // recorder's next point. A null point skips onGpsPointUpdate entirely, unlike a
                // rejected point, which is passed on as null.
                latLng = gpsFilter.nextLatLng();
                if (latLng == null) {
                    return;
                }
            }

            if (isValidPoint(latLng)) {
                onGpsPointUpdate(latLng);
            } else {
                onGpsPointUpdate(null);
            }
        }
    }


    private void reportLocationQuality(AMapLocation location) {
        // No location is reported to the view as 0.
        int type = location != null ? GpsStatusHelper.getGpsAccuracyStatus(location) : 0;

        if (view != null) {
            view.showCountdown(type);
        }
    }


    private void onGpsPointUpdate(LatLng latLng) {
        // Before RUNNING, points are neither drawn, stored nor used for calculation.
        if (state != SportsState.RUNNING) {
            DebugLogger.logError(tag, "onGPSDataUpdate Running not ready");
            return;
        }

        // draw track
        if (latLng != null) {
            // startingLocationMarked is only set when a view exists, so without a view startLatLng
            // is filled but the start stays unmarked.
            if (!startingLocationMarked && startLatLng == null) {
                // set temp start point if not set
                startLatLng = latLng;

                if (view != null) {
                    startingLocationMarked = true;
                    view.addTrackPoint(startLatLng);
                }
            }

            // store as valid point
            latestValidLatLng = latLng;
            // Each valid point is appended to the segment and also encoded into the pending words.
            currentSegment.add(latLng);

            addPendingWord(RunDataCodec.encodeLatLng(latLng.latitude, latLng.longitude));

            int trackPoints = currentSegment.size();
            if (trackPoints > 1) {
                LatLng preLatLng = currentSegment.get(trackPoints - 2);
                LatLng curLatLng = currentSegment.get(trackPoints - 1);

                if (view != null) {
                    // draw between the last two points
                    view.drawSegment(preLatLng, curLatLng);
                }
            }
        }

        // only every second location update is used for calculation
        if (locTimes % 2 == 0) {
            DebugLogger.logDebug(tag, "onGPSDataUpdate calc every 4s not use locTimes: " + locTimes);
            return;
        }

        // On odd counts lastLatLng takes the point even when it is null, so calculations also see
        // missing fixes.
        lastLatLng = latLng;

        if (listener != null) {
            listener.onReady();
        }
    }


    private void onAltitudeUpdate(Double altitude) {
        if (state != SportsState.RUNNING) {
            DebugLogger.logError(tag, "onAltitudeDataUpdate Running not ready");
            return;
        }

        if (altitude == null) {
            DebugLogger.logError(tag, "onAltitudeDataUpdate altitude null");
            return;
        }

        // Altitude is only taken while RUNNING. The first value becomes startAltitude for
        // getAltitudeChange and getAltitudeHzList.
        this.altitude = altitude;
        if (!altitudeInitialized) {
            altitudeInitialized = true;
            startAltitude = this.altitude;
        }

        if (this.altitude > hikingUpHeight) {
            hikingUpHeight = this.altitude;
        }


        if (!startAltitudeSet) {
            startAltitudeSet = true;

            // The first reading after start or onFinished seeds both snapshots, so the first
            // interval measures from here.
            tickAltitude = this.altitude;
            altitudeBaseline = this.altitude;
        }
    }

    protected boolean isAvailablePoint(LatLng nextPoint, int speed) {
        // With the recorder's GPS mode on, every point passes without the speed test.
        if (gpsFilter.isGpsEnabled()) {
            return true;
        }

        LatLngFilterBean bean = new LatLngFilterBean(nextPoint,
                SystemClock.elapsedRealtime());
        // 小于5个点, 存入, 跳过
        if (recentLocations.size() < 5) {
            // The first 5 points only fill the window and are rejected.
            recentLocations.add(bean);
            return false;
        }

        // Each stored point casts a vote: +1 if the implied speed to the new point exceeds speed
        // (m/s), -1 otherwise. E.g. 3 too fast and 2 not gives 1, so the point is rejected; a tie
        // at 0 accepts it.
        int count = 0;
        for (LatLngFilterBean item : recentLocations) {
            long time = bean.getTime() - item.getTime();

            float dis = CoordinateConverter.calculateLineDistance(
                    new DPoint(item.getLatLng().latitude, item.getLatLng().longitude),
                    new DPoint(nextPoint.latitude, nextPoint.longitude));
            // A zero time difference makes this float division give Infinity or NaN instead of
            // throwing; NaN counts as not too fast.
            float itemSpeed = dis / ((float) time / 1000);

            DebugLogger.logDebug("GPS-" + tag,
                    "isAvailablePoint time: " + time + "ms, dist: " + caloriesFormat.format(dis)
                            + "m, speed: " + itemSpeed + "m/s");


            if (itemSpeed > speed) {
                count++;
            } else {
                count--;
            }
        }

        // The window slides even for rejected points, so once filled it holds the 5 most recent
        // points.
        recentLocations.add(bean);
        recentLocations.removeFirst();

        DebugLogger.logDebug("GPS-" + tag, "isAvailablePoint: " + (count <= 0));

        return count > 0 ? false : true;
    }


    /**
     * Raw samples in arrival order, plus the same values kept sorted for the median.
     */
    private LinkedList<Double> altitudeSamples = new LinkedList<>();
    private LinkedList<Double> sortedAltitudes = new LinkedList<>();
    public Double filterAltitude(Double altitude) {
        // Calibration recording sees the raw altitude before any substitution.
        if (gpsFilter.isCalibrating()) {
            gpsFilter.recordAltitude(altitude);
        }

        if (gpsFilter.isNetworkEnabled()) {
            altitude = gpsFilter.nextAltitude();
        }

        Double medianAltitude;
        altitudeSamples.add(altitude);
        sortedAltitudes = insertSorted(altitude, sortedAltitudes);

        // Returns null until 10 samples are held.
        if (altitudeSamples.size() < 10) { // just start filter, we have not good value for filter
            return null;
        }

        int medianIdx = sortedAltitudes.size();
        // median value - if total sample value is even number than get average of two middle points
        // otherwise get the middle point value
        if (medianIdx % 2 == 0) {
            // With 10 sorted values the median averages indexes 4 and 5; e.g. 100..109 gives (104
            // + 105) / 2 = 104.5.
            medianAltitude = (sortedAltitudes.get((medianIdx / 2) - 1) + sortedAltitudes.get(medianIdx / 2)) / 2.0;
        } else {
            medianAltitude = sortedAltitudes.get(medianIdx / 2);
        }

        // sliding window
        Double tmp = altitudeSamples.removeFirst();
        // Dropping the oldest sample brings the window back to 9, so each later call again takes
        // the median of 10. remove(Object) drops one matching value and leaves any duplicates in
        // place.
        sortedAltitudes.remove(tmp);

        DebugLogger.logDebug("GPS-" + tag, "filterAltitude : resultAltitude - " + medianAltitude);

        return medianAltitude;
    }


    // insert keeping ascending order
    private LinkedList<Double> insertSorted(Double altitude, LinkedList<Double> altList) {
        if (altList.size() == 0) {
            altList.add(altitude);
            return altList;
        }

        int size = altList.size();
        Double old;
        for (int i = 0; i < size; i++) {
            old = altList.get(i);

            // The strict comparison places an equal value after existing equal ones; a value not
            // smaller than any goes to the end.
            if (altitude < old) {
                altList.add(i, altitude);
                return altList;
            }
        }

        altList.add(altitude);
        return altList;
    }

    /* -------------------------------------------------- 定位器相关 end -------------------------------------------------- */





    /* -------------------------------------------------- 数据获取方法 begin -------------------------------------------------- */

    @Override
    public double getAltitude() {
        return altitude;
    }


    @Override
    public double getAltitudeChange() {
        // While running the change is live; once OVER it is computed from lastAltitude and cached
        // in altitudeChange.
        if (state != SportsState.OVER) {
            return altitude - startAltitude;
        } else {
            altitudeChange = lastAltitude - startAltitude;
            DebugLogger.logDebug(tag, "get altitude change: " + altitudeChange);
            return altitudeChange;
        }
    }


    @Override
    public double getHikingDownHeight() {
        return hikingDownHeight;
    }


    @Override
    public double getHighestAltitude() {
        return highestAltitude;
    }


    @Override
    public double getHikingUpHeight() {
        return hikingUpHeight;
    }


    @Override
    public ArrayList<Integer> getKmPaceList() {
        return kmPaceList;
    }


    @Override
    public ArrayList<Integer> getStepHzList() {
        return stepHzList;
    }


    @Override
    public ArrayList<Double> getRealTimeSpeedHzList() {
        return realTimeSpeedHzList;
    }


    @Override
    public ArrayList<Double> getAltitudeHzList() {
        // Returns a new list, empty rather than null when there are no samples. Otherwise it has
        // one extra leading entry: e.g. start 50 and samples [0.0, 52.3] give [50, 50, 52.3].
        ArrayList<Double> biAltitudeHzList = new ArrayList<>();

        if (null == altitudeHzList || altitudeHzList.size() <= 0) {
            return biAltitudeHzList;
        }

        biAltitudeHzList.add(startAltitude);
        for (int i = 0; i < altitudeHzList.size(); i++) {
            double alt = altitudeHzList.get(i);
            if (alt < 0.01) { // 读数小于0.01时以起始海拔代替
                biAltitudeHzList.add(startAltitude);
            } else {
                biAltitudeHzList.add(alt);
            }
        }

        return biAltitudeHzList;
    }


    @Override
    public ArrayList<ArrayList<LatLng>> getLocationSegments() {
        return locationSegments;
    }


    @Override
    public ArrayList<IntervalDistanceBean> getIntervalDistanceList() {
        return intervalDistanceList;
    }


    @Override
    public boolean isOutdoor() {
        return true;
    }


    public boolean isAltitudeInitialized() {
        return altitudeInitialized;
    }


    /**
     * 获取当前有效点, 为null则没有取到信号
     */
    public LatLng getCurrentLatLng() {
        return latestValidLatLng;
    }

    public void setStartLatLng(LatLng startLatLng) {
        this.startLatLng = startLatLng;
    }

    /**
     * initialize pending latlng from previous page
     */
    public void setPendingLatLng(LatLng pendingLatLng) {
        this.pendingLatLng = pendingLatLng;
    }


    @Override
    public void checkVoiceBroadcast() {
        super.checkVoiceBroadcast();
    }

    /* -------------------------------------------------- 数据获取方法 end -------------------------------------------------- */

}
