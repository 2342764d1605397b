/*
 * Tracks an outdoor phone run, taking each interval's distance from the GPS segment between the
 * previous and current tick positions. It falls back to the step delta when no distinct pair of
 * points exists. calcDistance records the source in calcIntervalType; calcCalories and
 * notifyDistanceAndCalorie skip type 0, calcHiking acts only on GPS intervals, and onCalcFinish
 * resets the type after logging. Pace is recomputed over 30-second windows anchored at pause and
 * finish. Each schedule tick encodes the steps taken and the current altitude as pending words.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;

public class StepOutdoorPhoneRunner extends GpsSportsModel {

    //本次计算距离的方式: 0 无效, 1 步数, 2 GPS
    private int calcIntervalType = 0;

    //记录上一分钟步数，计算步频时用到
    private long lastMinStepCount = 0;

    private long lastCheckTime;

    private double lastCheckDistance;


    public StepOutdoorPhoneRunner(Context context, TrackView mTrackView, SportsParamBean params) {
        super(context, mTrackView, params);
        // For a getmFrom() value of 3, the step baseline starts at the counter's current value, so
        // the first tick counts only the steps taken after construction.
        if (this.params.getmFrom() == 3) {
            lastMinStepCount = stepCount2;
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        lastCheckTime = getCurrentTime();
        lastCheckDistance = distance;
    }

    @Override
    public void onResumed() {
        super.onResumed();
        usedTime = counter.getElapsedMillis();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        lastCheckTime = getCurrentTime();
        lastCheckDistance = distance;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    void onCalcStart() {
        super.onCalcStart();
        DebugLogger.logDebug(tag, "onOnceCalcStart "
                + "locTimes: " + locTimes
                + ", Interval >>> "
                + "startTime: " + resumeTime
                + ", Steps: " + pausedStepCount + " - " + lastStepCount
                + ", " + previousLatLng);
    }

    @Override
    void calcDistance() {
        //优先计算GPS距离,如果GPS有误再使用步频计算
        //上次检测到的GPS信号和当前检测到的GPS信号做比较
        if (previousLatLng != null
                && tickLatLng != null
                && !previousLatLng.equals(tickLatLng)) {
            calcIntervalType = 2;
            intervalDistance = CoordinateConverter.calculateLineDistance(
                    new DPoint(previousLatLng.latitude, previousLatLng.longitude),//previous
                    new DPoint(tickLatLng.latitude, tickLatLng.longitude));//current
        } else if (pausedStepCount != 0 && pausedStepCount - lastStepCount > 0) {
            calcIntervalType = 1;
            intervalDistance = (pausedStepCount - lastStepCount) * 1.0;

        } else {
            calcIntervalType = 0;
            intervalDistance = 0.0f;
        }
        distance += intervalDistance;
    }

    @Override
    void calcCalories() {
        if (calcIntervalType == 0) {
            return;
        } else {
            if (intervalTime == 0) {
                return;
            }
            float userWeightF = Float.valueOf(userService.getWeight());
            float c;
            //速度
            intervalSpeed = intervalDistance / 1000 / (intervalTime / (1000 * 60 * 60.0));
            // Sports type 2 scales calories by 0.9 here. For a weight of 70 and 200 m in 60000 ms,
            // speed is 0.2 / 0.016667 = 12 and calories are 70 * 1 * 0.016667 * 15 = 17.5.
            c = (params.getSportsType() == 2 ? 0.9f : 1f);
            intervalCalories = userWeightF * c * (intervalTime / (1000 * 60 * 60.0)) * (5 * intervalSpeed / 4);
            calories += intervalCalories;
        }
    }

    @Override
    void calcHiking() {
        if (calcIntervalType != 2) {
            return;
        } else {
            // A positive difference (tick below baseline) adds to hikingDownHeight, and a negative
            // one adds its size to highestAltitude. With a baseline of 120, a tick at 115 adds 5
            // down and a tick at 126 adds 6. The baseline is not moved here.
            double hikingHeight = altitudeBaseline - tickAltitude;
            if (hikingHeight > 0) {
                hikingDownHeight += hikingHeight;
            }
            if (hikingHeight < 0) {
                highestAltitude += Math.abs(hikingHeight);
            }
        }
    }

    @Override
    void calcPace() {

        // Under 30 s the pace is left unchanged. After that, 45999 ms over 100 gives 45 / 0.1 =
        // 450, because long division drops the partial second.
        if (getCurrentTime() - lastCheckTime < 30000L)
            return;

        long duration = getCurrentTime() - lastCheckTime;
        double dis = distance - lastCheckDistance;
        if (dis > 0) {
            currentPace = (int) ((duration / 1000) / (dis / 1000));
        }

        // The window restarts even when no distance was added, so a zero-distance window keeps the
        // previous pace.
        lastCheckDistance = distance;
        lastCheckTime = getCurrentTime();//记录当前的时间

    }

    @Override
    void updateDisplay() {
        super.updateDisplay();
        updateTotalDistance();
        notifyDistanceAndCalorie();
    }

    @Override
    void saveExtra(SharedPreferences.Editor executor) {
        super.saveExtra(executor);
        executor.putLong(uuid + "-step_count", stepCount2);
    }

    private void updateTotalDistance() {
        // Without both a latest valid point and a pending point, distanceToEnd falls back to
        // 10000. Otherwise it is the straight-line distance between them, truncated to an int.
        if (latestValidLatLng == null || pendingLatLng == null) {
            distanceToEnd = 10000;
            return;
        }

        distanceToEnd = (int) CoordinateConverter.calculateLineDistance(
                new DPoint(latestValidLatLng.latitude, latestValidLatLng.longitude),
                new DPoint(pendingLatLng.latitude, pendingLatLng.longitude));
    }

    /**
     * 通知计步服务本次的距离和卡路里
     */
    private void notifyDistanceAndCalorie() {
        if (calcIntervalType == 0) {
            return;
        }
        // The values are copied before posting because the Runnable runs later on the main thread.
        // Distance is divided by 1000 before it is counted.
        final float disc = (float) intervalDistance;
        final float cal = (float) intervalCalories;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stepsService.countDistance(disc / 1000);
                stepsService.countCalorie(cal);
            }
        });
    }

    @Override
    void onCalcFinish() {
        // The log comes before super.onCalcFinish, so it shows the values as they were before the
        // base class finishes the interval.
        DebugLogger.logDebug(tag, "onOnceCalcFinish "
                + "Type: " + calcIntervalType
                + ", Interval >>> "
                + "disc: " + caloriesFormat.format(intervalDistance)
                + ", time: " + intervalTime
                + ", speed: " + caloriesFormat.format(intervalSpeed)
                + ", cal: " + caloriesFormat.format(intervalCalories)
                + ", Total >>> "
                + "disc: " + caloriesFormat.format(distance)
                + ", cal: " + caloriesFormat.format(calories)
                + ", time: " + usedTime
                + ", avgPace: " + averagePace
                + ", toEnd: " + distanceToEnd
                + ", progress: " + targetProgress
        );
        super.onCalcFinish();
        calcIntervalType = 0;
    }


    @Override
    void onScheduleTick() {
        if (stepHzList == null) {
            stepHzList = new ArrayList<>();
        }

        int steps;
        long currentMinStepCount;

        //步频 当前步数减去一分钟之前步数
        currentMinStepCount = stepCount2;
        DebugLogger.logDebug(tag, "scheduleRecord StepOutdoorPhoneRunner lastMinStepCount : " + lastMinStepCount + ", nowStepCount: " + currentMinStepCount);
        steps = (int) (currentMinStepCount - lastMinStepCount);
        stepHzList.add(steps);
        //步频编码
        lastMinStepCount = currentMinStepCount;
        String stepHz = RunDataCodec.encodeStepHz(steps);
        addPendingWord(stepHz);

        if (altitudeHzList == null) {
            altitudeHzList = new ArrayList<>();
        }

        //记录海拔
        altitudeHzList.add(altitude);
        String altitudeStr = RunDataCodec.encodeAltitudeHz(altitude);
        addPendingWord(altitudeStr);
    }

    /**
     * The clock the pace windows are measured on (ms since boot, like resumeTime and pauseTime).
     */
    static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    protected boolean isValidPoint(LatLng latitude) {
        // Points are accepted through the base class isAvailablePoint check with a fixed argument
        // of 5.
        return super.isAvailablePoint(latitude, 5);
    }
}
