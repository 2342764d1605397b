/*
 * Computes hiking totals from GPS fixes, falling back to step counts when no new fix arrived.
 * calcDistance picks the source on each pass and stores it in calcIntervalType, which gates
 * calories, climb and the UI post; onCalcFinish resets it. Pace uses a window that the lifecycle
 * callbacks re-anchor, and onScheduleTick records steps per tick plus altitude. buildSpeechList
 * assembles voice prompts from the totals, plus threshold alerts that fire once each.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.service.SportsDataListener;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.running.bean.SpeechBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;

public class HikingModel extends GpsSportsModel implements SportsDataListener {
    // 上次和这次运动计算的距离与时长
    private double lastDistance;
    private long lastTime;

    // 本次计算的运动方式 0：默认， 1：步数， 2：GPS
    private int calcIntervalType = 0;

    private long lastMinStepCount = 0;


    public HikingModel(Context context, TrackView trackView, SportsParamBean params) {
        super(context, trackView, params);
    }

    /**
     * Re-anchors the pace window at the current elapsed time and distance; onFinished does the
     * same.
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
    void onCalcStart() {
        super.onCalcStart();
        DebugLogger.logDebug(tag, "onOnceCalcStart Interval startTime: " + resumeTime + ", startLatLng: " + previousLatLng + ", startStepCount: " + lastStepCount + ", endStepCount: " + pausedStepCount);
    }

    @Override
    void calcDistance() {
        // GPS takes priority when two distinct fixes exist (type 2). Otherwise, when
        // pausedStepCount is nonzero and above lastStepCount, the step difference counts as that
        // many metres (type 1): 120 and 100 give 20. With neither source, type 0 adds nothing.
        if (previousLatLng != null && tickLatLng != null && !previousLatLng.equals(tickLatLng)) {
            //存在有效GPS点
            calcIntervalType = 2;
            intervalDistance = CoordinateConverter.calculateLineDistance(new DPoint(previousLatLng.latitude, previousLatLng.longitude),
                    new DPoint(tickLatLng.latitude, tickLatLng.longitude));
        } else if (pausedStepCount != 0 && pausedStepCount - lastStepCount > 0) {
            calcIntervalType = 1;
            intervalDistance = (pausedStepCount - lastStepCount) * 1.0;
        } else {
            calcIntervalType = 0;
            intervalDistance = 0;
        }
        distance += intervalDistance;
    }

    @Override
    void calcCalories() {
        // Runs for both step and GPS passes. It uses the same speed formula as cycling but with
        // factor 0.9: weight 60, 3000 ms and 20 m give 24 km/h and 0.9 * 60 * 0.000833 * 30 = 1.35
        // kcal.
        if (calcIntervalType == 0) return;
        if (intervalTime == 0) return;

        float weight = Float.valueOf(userService.getWeight());
        // 实时速度
        intervalSpeed = intervalDistance / 1000 / (intervalTime / (1000 * 3600.0));
        // 卡路里消耗量(kcal) = K * 体重（W） * 时间(h) * 速度(km/h) * 5 / 4
        intervalCalories = 0.9f * weight * (intervalTime / (1000 * 3600.0)) * (intervalSpeed * 5.0 / 4.0);

        // 爬坡增加的卡路里消耗量
        double riseHeight = altitudeBaseline - tickAltitude;
        // A positive altitudeBaseline minus tickAltitude adds calories proportional to that height
        // and to weight; a zero or negative difference adds none.
        if (riseHeight > 0) {
            intervalCalories += riseHeight * 2.341220045566559 * weight / 1000;
        }

        calories += intervalCalories;
    }

    @Override
    void calcHiking() {
        // Climb is counted only on GPS passes. Differences of 5 or more in either direction, or
        // exactly 0, are discarded as noise.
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
        DebugLogger.logDebug(tag, "calcTotalHikingUp >>> mIntervalHikingChange: " + intervalHikingChange + ", mIntervalEndAltitude: " + altitudeBaseline + ", mIntervalStartAltitude: " + tickAltitude + ", mTotalHikingUp: " + hikingDownHeight);
    }

    @Override
    void calcPace() {
        // There is no source gate here, so step-based distance also feeds pace. Updates happen at
        // most once every 30 s of counter time; for example, 60000 ms over 200 m gives 300 s/km.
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
        postUiUpdate();
    }

    @Override
    void saveExtra(SharedPreferences.Editor prefsEditor) {
        // Adds stepCount2 under uuid + "-step_count", alongside whatever the parent saves.
        super.saveExtra(prefsEditor);
        prefsEditor.putLong(uuid + "-step_count", stepCount2);
    }

    private void postUiUpdate() {
        // The values are snapshotted into finals because the posted runnable runs later on the
        // handler. Distance is sent in kilometres.
        if (calcIntervalType == 0) return;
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
        super.onCalcFinish();
        DebugLogger.logDebug(tag, "onOnceCalcFinish calcIntervalType: " + calcIntervalType + "Interval >>> distance: " + intervalDistance + ", time: " + intervalTime + ", speed: " + intervalSpeed + ", calories: " + intervalCalories
                + ", Total >>> distance: " + distance + ", calories: " + calories + ", usedTime: " + usedTime + ", averagePace: " + averagePace + ", progress: " + targetProgress);

        calcIntervalType = 0;
    }

    @Override
    public long getStepCount() {
        return stepCount2;
    }

    @Override
    public ArrayList<SpeechBean> buildSpeechList(int time, double totalDistance, double totalKcal) {
        // The first prompt (type 1) is always added. Distance is formatted through caloriesFormat
        // ("0.00") and kcal through distanceFormat ("0.0") before being parsed back to double.
        // Altitude and hikingDownHeight go through pattern "#" and Integer.valueOf.
        ArrayList<SpeechBean> list = new ArrayList<>();
        SpeechBean speechBean1 = new SpeechBean();
        speechBean1.setSportType(params.getSportsType());
        speechBean1.setSpeechType(1);
        speechBean1.setTime(time);
        speechBean1.setDistance(Double.valueOf(caloriesFormat.format(totalDistance)));
        speechBean1.setKcal(Double.valueOf(distanceFormat.format(totalKcal)));
        speechBean1.setRealTimeAltitude(Integer.valueOf(NumberFormatUtil.formatWithPattern("#", altitude)));
        speechBean1.setTotalHikingUp(Integer.valueOf(NumberFormatUtil.formatWithPattern("#", hikingDownHeight)));
        list.add(speechBean1);
        // Type 3 is appended once per instance when maxTime is nonzero and time exceeds it;
        // maxTimeReported blocks repeats.
        if (maxTime != 0 && !maxTimeReported && time > maxTime) {
            SpeechBean speechBean = new SpeechBean();
            speechBean.setSportType(params.getSportsType());
            speechBean.setSpeechType(3);
            speechBean.setExceedMaxTime(maxTime);
            list.add(list.size(), speechBean);
            maxTimeReported = true;
        }
        // Type 2 is appended once when hikingDownHeight exceeds a nonzero maxPace, guarded by
        // maxDistanceReported.
        if (maxPace != 0 && !maxDistanceReported && hikingDownHeight > maxPace) {
            SpeechBean speechBean = new SpeechBean();
            speechBean.setSportType(params.getSportsType());
            speechBean.setSpeechType(2);
            speechBean.setExceedMaxTotalHeight(Integer.valueOf(NumberFormatUtil.formatWithPattern("#", maxPace)));
            list.add(list.size(), speechBean);
            maxDistanceReported = true;
        }
        return list;
    }

    @Override
    void onScheduleTick() {
        // Stores the steps taken since the previous tick, then moves lastMinStepCount forward; for
        // example, 1200 now after 1100 gives 100. The first tick counts from 0.
        if (stepHzList == null) {
            stepHzList = new ArrayList<>();
        }
        long nowStepCount = stepCount2;
        DebugLogger.logDebug(tag, "scheduleRecord HikePhoneRunner lastMinStepCount : " + lastMinStepCount + ", nowStepCount: " + nowStepCount);
        int intervalStep = (int) (nowStepCount - lastMinStepCount);
        stepHzList.add(intervalStep);
        lastMinStepCount = nowStepCount;
        addPendingWord(RunDataCodec.encodeStepHz(intervalStep));

        if (altitudeHzList == null) {
            altitudeHzList = new ArrayList<>();
        }
        // The list gets 0.0 until altitude is initialised, while the encoded word always carries
        // the raw altitude.
        if (isAltitudeInitialized()) {
            altitudeHzList.add(altitude);
        } else {
            altitudeHzList.add(0.0);
        }
        addPendingWord(RunDataCodec.encodeAltitudeHz(altitude));
    }

    @Override
    protected boolean isValidPoint(LatLng point) {
        return super.isAvailablePoint(point, 5);
    }
}
