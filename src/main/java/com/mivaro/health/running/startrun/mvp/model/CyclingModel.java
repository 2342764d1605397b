/*
 * Computes cycling totals from GPS alone. onCalcStart decides on each pass whether two distinct
 * fixes exist and records that in calcIntervalType. The distance, calorie, climb, pace, display
 * and finish steps do nothing unless it is 2, and onCalcFinish resets it. Pace uses a window
 * bounded by lastTime and lastDistance, which the lifecycle callbacks re-anchor. onScheduleTick
 * separately appends one speed sample and one altitude sample per tick, and steps are never
 * counted.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;

public class CyclingModel extends GpsSportsModel {

    private double lastRecordDistance;
    private long lastRecordTime;

    private double recordSpeed;
    // 上次和这次运动计算的距离与时长
    private double lastDistance;
    private long lastTime;

    // 本次计算的运动方式 0：默认， 1：步数， 2：GPS
    private int calcIntervalType = 0;

    public CyclingModel(Context context, TrackView trackView, SportsParamBean params) {
        super(context, trackView, params);
    }

    /**
     * Re-anchors the pace window at the current elapsed time and distance, so the next pace
     * excludes time before this callback; onFinished does the same.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        lastTime = counter.getElapsedMillis();
        lastDistance = distance;

    }

    @Override
    public void onResumed() {
        super.onResumed();
        usedTime = counter.getElapsedMillis();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        lastTime = counter.getElapsedMillis();
        lastDistance = distance;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    void saveExtra(SharedPreferences.Editor prefsEditor) {
        super.saveExtra(prefsEditor);
    }

    @Override
    void onCalcStart() {
        super.onCalcStart();
        if (previousLatLng != null && tickLatLng != null && !previousLatLng.equals(tickLatLng)) {
            //存在有效GPS点
            calcIntervalType = 2;
        } else {
            calcIntervalType = 0;
        }
        DebugLogger.logDebug(tag, "onOnceCalcStart calcIntervalType: " + calcIntervalType + ", mIntervalTime: " + intervalTime);
    }

    /**
     * 计算距离
     */
    @Override
    void calcDistance() {
        if (calcIntervalType != 2) return;
        intervalDistance = CoordinateConverter.calculateLineDistance(new DPoint(previousLatLng.latitude, previousLatLng.longitude),
                new DPoint(tickLatLng.latitude, tickLatLng.longitude));
        distance += intervalDistance;
    }

    @Override
    void calcCalories() {
        // Example: with weight 60, intervalTime 3000 ms and intervalDistance 20 m, speed is 0.02
        // km / 0.000833 h = 24 km/h. Calories are then 0.4 * 60 * 0.000833 * 30 = 0.6 kcal. A zero
        // intervalTime is skipped so the speed division never divides by zero.
        if (calcIntervalType != 2) return;
        if (intervalTime == 0) return;

        float weight = Float.valueOf(userService.getWeight());
        // 实时速度
        intervalSpeed = intervalDistance / 1000 / (intervalTime / (1000 * 3600.0));
        // 卡路里消耗量(kcal) = 0.4 * 体重（W） * 时间(h) * 速度(km/h) * 5 / 4
        intervalCalories = 0.4f * weight * (intervalTime / (1000 * 3600.0)) * (intervalSpeed * 5.0 / 4.0);

        calories += intervalCalories;
        currentSpeed = intervalSpeed;
    }

    @Override
    void calcHiking() {
        // The change is altitudeBaseline minus tickAltitude, and only magnitudes strictly between
        // 0 and 5 count. Positive changes go to hikingDownHeight and negative ones to
        // highestAltitude. So baseline 102 with tick 100 adds 2 to hikingDownHeight, while a 6 m
        // jump is dropped.
        if (!isAltitudeInitialized()) return;
        if (calcIntervalType != 2) return;
        double intervalHikingChange = altitudeBaseline - tickAltitude;
        // 减少噪声干扰
        if (intervalHikingChange > 0 && intervalHikingChange < 5) {
            hikingDownHeight += intervalHikingChange;
        }
        // 减少噪声干扰
        if (intervalHikingChange < 0 && intervalHikingChange > -5) {
            highestAltitude += Math.abs(intervalHikingChange);
        }
        Log.d(tag, "calcTotalHikingUp mIntervalEndAltitude: " + altitudeBaseline + ", mIntervalStartAltitude: " + tickAltitude + ", mIntervalHikingChange: " + intervalHikingChange + ", mTotalHikingUp: " + hikingDownHeight + ", mTotalHikingDown: " + highestAltitude);
    }

    @Override
    void calcPace() {
        if (calcIntervalType != 2) return;
        // Pace updates at most once per 30 s of counter time; for example, 60000 ms covering 200 m
        // gives 60 / 0.2 = 300 s/km. When no distance was gained, the previous currentPace stays,
        // but the window is still re-anchored.
        if (counter.getElapsedMillis() - lastTime < 30 * 1000) return;

        long interval = counter.getElapsedMillis() - lastTime;
        double intervalDistance = distance - lastDistance;
        // 单位(s/km)
        if (intervalDistance > 0) {
            currentPace = (int) (interval / 1000 / (intervalDistance / 1000));
        }

        lastDistance = distance;
        lastTime = counter.getElapsedMillis();
    }

    @Override
    void updateDisplay() {
        super.updateDisplay();
        if (calcIntervalType != 2) return;

        postUiUpdate();
    }

    /**
     * Per-pass values are copied into finals before posting, because the next pass overwrites the
     * fields while the runnable waits on the handler. Distance is sent in kilometres.
     */
    private void postUiUpdate() {
        if (calcIntervalType != 2) return;
        final float distance = (float) intervalDistance;
        final float calories = (float) intervalCalories;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stepsService.countDistance(distance / 1000);
                stepsService.countCalorie(calories);
            }
        });
    }

    @Override
    void onCalcFinish() {
        // Non-GPS passes return before super.onCalcFinish, so the parent's finish step runs only
        // on passes that added GPS distance.
        if (calcIntervalType != 2) return;
        super.onCalcFinish();
        DebugLogger.logDebug(tag, "onOnceCalcFinish calcIntervalType: " + calcIntervalType + "Interval >>> distance: " + intervalDistance + ", time: " + intervalTime + ", speed: " + intervalSpeed + ", calories: " + intervalCalories
                + ", Total >>> distance: " + distance + ", calories: " + calories + ", usedTime: " + usedTime + ", averagePace: " + averagePace + ", progress: " + targetProgress);

        calcIntervalType = 0;
    }

    @Override
    void onScheduleTick() {
        DebugLogger.logDebug(tag, "scheduleRecord CyclingPhoneRunner");
        // Speed is measured since the last tick that showed progress: distance 1500 after 1000
        // over 60000 ms gives 0.5 km / (1/60 h) = 30 km/h. When distance or time did not grow, the
        // anchors stay put and the previous recordSpeed is appended again.
        if (realTimeSpeedHzList == null) {
            realTimeSpeedHzList = new ArrayList<>();
        }
        double intervalDistance = distance - lastRecordDistance;
        double intervalTime = usedTime - lastRecordTime;
        if (intervalDistance > 0 && intervalTime > 0) {
            recordSpeed = intervalDistance / 1000 / (intervalTime / (1000 * 3600.0));
            lastRecordDistance = distance;
            lastRecordTime = usedTime;
        }
        realTimeSpeedHzList.add(recordSpeed);
        addPendingWord(RunDataCodec.encodeRealTimeSpeedHz(recordSpeed));

        if (altitudeHzList == null) {
            altitudeHzList = new ArrayList<>();
        }
        // The list gets 0.0 while altitude is uninitialised, but the encoded word always uses the
        // raw altitude field.
        if (isAltitudeInitialized()) {
            altitudeHzList.add(altitude);
        } else {
            altitudeHzList.add(0.0);
        }
        addPendingWord(RunDataCodec.encodeAltitudeHz(altitude));
    }

    @Override
    protected boolean isValidPoint(LatLng point) {
        return super.isAvailablePoint(point, 20);
    }

    @Override
    public void onStepsChanged(long stepCount) {
        // 骑行不统计步数
    }

    @Override
    public long getStepCount() {
        // 骑行不统计步数
        return 0;
    }
}
