/*
 * Tracks a phone-counted run without GPS by turning each calculation interval's step delta into
 * distance, then into calories, pace and step-service updates. calcDistance sets calcIntervalType,
 * and calcCalories and notifyDistanceAndCalorie read it so they can skip intervals with no new
 * steps. onCalcFinish resets it to 0. Pace uses its own 30-second window, anchored by
 * lastCheckTime and lastCheckDistance, which pause and finish reset. On each schedule tick the
 * steps taken since the previous tick are stored and encoded as a pending word.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.health.commonlib.service.SportsDataListener;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;

/**
 * @desc:手机计步无GPS信号情况计算
 */
public class StepIndoorPhoneRunner extends NotifyRunModel implements SportsDataListener {

    //本次计算距离的方式: 0 无效, 1 步数
    private int calcIntervalType = 0;

    //记录上一分钟步数，计算步频时用到
    private long lastMinStepCount = 0;

    /**
     * Starts at 0, so the first calcPace call recomputes once the device has been up for 30 s on
     * the elapsedRealtime clock.
     */
    private long lastCheckTime;

    private double lastCheckDistance;


    public StepIndoorPhoneRunner(Context context, TrackView mTrackView, SportsParamBean params) {
        super(context, mTrackView, params);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Restarting the pace window at the pause moment keeps distance run before the pause out
        // of the next pace reading.
        lastCheckTime = StepOutdoorPhoneRunner.getCurrentTime();
        lastCheckDistance = distance;
    }


    @Override
    public void onResumed() {
        super.onResumed();
        // Re-syncs usedTime with the counter's elapsed time after the base class resumes.
        usedTime = counter.getElapsedMillis();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        lastCheckTime = StepOutdoorPhoneRunner.getCurrentTime();
        lastCheckDistance = distance;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    void calcHiking() {
        //不做任何处理
    }

    @Override
    void onCalcStart() {
        super.onCalcStart();
        DebugLogger.logDebug(tag, "onOnceCalcStart Interval >>> "
                + "startTime: " + resumeTime
                + ", startStepCount: " + lastStepCount
                + ", endStepCount: " + pausedStepCount);
    }

    @Override
    void calcDistance() {
        //当前步数和保存的第一次步数比较
        if (pausedStepCount != 0 && pausedStepCount - lastStepCount > 0) {
            calcIntervalType = 1;
            intervalDistance = (pausedStepCount - lastStepCount) * 1.0;

        } else {
            calcIntervalType = 0;
            intervalDistance = 0.0f;
        }
        distance += intervalDistance;
    }

    /**
     * Speed goes into intervalSpeed as distance/1000 per hour. For example, 50 in 30000 ms is
     * 0.05 / 0.008333 = 6.0, and a weight of 60 with c=1 gives 60 * 0.008333 * 7.5 = 3.75. The
     * intervalTime check avoids dividing by zero.
     */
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
            // Sports type 2 scales calories by 1.5 here. With the example above, a weight of 60 at
            // speed 6.0 over 30000 ms gives 60 * 1.5 * 0.008333 * 7.5 = 5.625.
            c = (params.getSportsType() == 2 ? 1.5f : 1f);
            intervalCalories = userWeightF * c * (intervalTime / (1000 * 60 * 60.0)) * (5 * intervalSpeed / 4);
            calories += intervalCalories;
        }
    }

    /**
     * Recomputed at most every 30 s. For example, 60000 ms over 150 gives 60 / 0.15 = 400.
     * duration/1000 truncates whole seconds. With zero distance the last pace is kept.
     */
    @Override
    void calcPace() {
        if (StepOutdoorPhoneRunner.getCurrentTime() - lastCheckTime < 30000L) {
            return;
        }
        long duration = StepOutdoorPhoneRunner.getCurrentTime() - lastCheckTime;
        double dis = distance - lastCheckDistance;
        if (dis > 0) {
            currentPace = (int) ((duration / 1000) / (dis / 1000));
        }

        // The window restarts even when distance did not grow, so a stalled stretch is not counted
        // in the next pace reading.
        lastCheckDistance = distance;
        lastCheckTime = StepOutdoorPhoneRunner.getCurrentTime();//记录当前的时间
    }

    @Override
    void updateDisplay() {
        super.updateDisplay();
        notifyDistanceAndCalorie();
    }

    @Override
    void saveExtra(SharedPreferences.Editor executor) {
        super.saveExtra(executor);
        executor.putLong(uuid + "-step_count", stepCount2);
    }

    private void notifyDistanceAndCalorie() {
        if (calcIntervalType == 0) {
            return;
        }
        // The values are copied into finals before posting because the Runnable runs later on the
        // main thread, when the next interval may already have replaced intervalDistance and
        // intervalCalories.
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
        super.onCalcFinish();
        DebugLogger.logDebug(tag, "onOnceCalcFinish "
                + "calcIntervalType: " + calcIntervalType
                + "Interval >>> distance: " + intervalDistance
                + ", time: " + intervalTime
                + ", speed: " + intervalSpeed
                + ", calories: " + intervalCalories
                + ", Total >>> distance: " + distance
                + ", calories: " + calories
                + ", usedTime: " + usedTime
                + ", averagePace: " + averagePace
                + ", progress: " + targetProgress
        );
        // After this reset, any calorie or notify pass skips the interval until calcDistance sets
        // a type again.
        calcIntervalType = 0;
    }


    @Override
    void onScheduleTick() {
        if (stepHzList == null) {
            stepHzList = new ArrayList<>();
        }
        //步频
        long currentMinStepCount = stepCount2;
        DebugLogger.logDebug(tag, "scheduleRecord StepIndoorPhoneRunner lastMinStepCount : " + lastMinStepCount + ", nowStepCount: " + currentMinStepCount);
        // lastMinStepCount starts at 0, so the first tick records the whole stepCount2 value: a
        // counter at 1200 gives 1200.
        int steps = (int) (currentMinStepCount - lastMinStepCount);
        stepHzList.add(steps);
        lastMinStepCount = currentMinStepCount;
        String stepHz = RunDataCodec.encodeStepHz(steps);
        addPendingWord(stepHz);
    }


}
