/*
 * Holds the shared totals and state machine for a timed sport session. Each lifecycle call updates
 * the in-memory SportsState and persists its intValue under uuid + "-sport_status" in the
 * "sports_report_backup" preferences. It then forwards to a RunStateListener callback: startRun to
 * onPaused, pauseRun to onResumed, resumeRun to onFinished and stopRun to onPrepared. calcOnce is
 * the periodic pass; it runs only while RUNNING and calls the subclass hooks in a fixed order, so
 * later steps see the values earlier ones produced.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.running.startrun.service.RunStateListener;

import java.text.DecimalFormat;

public abstract class BaseSportsModel implements RunStateListener {
    public String tag = "Sports-" + getClass().getSimpleName();
    protected String uuid;
    protected Context context;
    protected SportsParamBean params;

    CountService.TotalTimeCounter counter;
    long startTime;
    long endTime;
    long usedTime;
    int currentPace;

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;

    double distance;
    double calories;
    DecimalFormat distanceFormat = new DecimalFormat("0.0");
    DecimalFormat caloriesFormat = new DecimalFormat("0.00");
    SportsState state;
    int averagePace;

    /**
     * 实时速度 km/h
     */
    double currentSpeed;

    /**
     * The backup status is reset to INIT on every construction. When getmFrom() is 3, the saved
     * distance, calories and average pace for this uuid are read back so the totals continue. A
     * stored string that is not a number makes Double.valueOf throw.
     */
    public BaseSportsModel(Context context, SportsParamBean params) {
        this.state = SportsState.INIT;
        this.distance = 0;
        this.calories = 0;

        this.context = context;
        this.params = params;
        uuid = this.params.getUUID();
        prefs = this.context.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(uuid + "-sport_status", SportsState.INIT.intValue);
        prefsEditor.apply();

        if (this.params.getmFrom() == 3) {
            // 恢复已保存的运动数据
            distance = Double.valueOf(prefs.getString(uuid + "-distance", "0"));
            calories = Double.valueOf(prefs.getString(uuid + "-calories", "0"));
            averagePace = prefs.getInt(uuid + "-average_pace", 0);
        }
    }

    public void startRun() {
        DebugLogger.logDebug(tag, "startRun !!!");
        state = SportsState.RUNNING;
        prefsEditor.putInt(uuid + "-sport_status", SportsState.RUNNING.intValue);
        prefsEditor.apply();
        onPaused();
    }

    public void pauseRun() {
        DebugLogger.logDebug(tag, "pauseRun state: " + state);
        // Pausing is ignored unless the state is currently RUNNING, so a second pause, or a pause
        // before start, changes neither the state nor the prefs. The other transitions have no
        // such guard.
        if (state != SportsState.RUNNING) return;

        state = SportsState.PAUSED;
        prefsEditor.putInt(uuid + "-sport_status", SportsState.PAUSED.intValue);
        prefsEditor.apply();
        onResumed();
    }

    public void resumeRun() {
        DebugLogger.logDebug(tag, "reStartRun");
        state = SportsState.RUNNING;
        prefsEditor.putInt(uuid + "-sport_status", SportsState.RUNNING.intValue);
        prefsEditor.apply();
        onFinished();
    }

    public void stopRun() {
        DebugLogger.logDebug(tag, "stopRun");
        state = SportsState.OVER;
        prefsEditor.putInt(uuid + "-sport_status", SportsState.OVER.intValue);
        prefsEditor.apply();
        onPrepared();
    }

    /**
     * Requires setCounter to have been called. usedTime is sampled once before the subclass steps,
     * so distance, calories, pace and average pace all use the same elapsed value.
     */
    public void calcOnce() {
        if (state != SportsState.RUNNING) return;

        onCalcStart();
        usedTime = counter.getElapsedMillis();
        calcDistance();
        calcCalories();
        calcHiking();
        calcPace();
        //统计平均配速
        calcAveragePace();
        updateDisplay();
        onCalcFinish();
    }

    /**
     * The result is seconds per kilometre, with distance in metres: usedTime 600000 ms and
     * distance 2000 gives 600 / 2.0 = 300. usedTime / 1000 is long division, so sub-second
     * remainders are dropped. Distances under 0.1 give 0 instead of a huge or infinite pace.
     */
    private void calcAveragePace() {
        if (distance < 0.1) {
            averagePace = 0;
        } else {
            // 平均配速 = 使用时间 / 运动距离
            averagePace  = (int)(usedTime / 1000 / (distance/1000));
        }
    }

    public void setCounter(CountService.TotalTimeCounter counter) {
        this.counter = counter;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getDistance() {
        return distance;
    }


    public int getAveragePace() {
        return averagePace;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getCalories() {
        return calories;
    }

    public int getCurrentPace() {
        return currentPace;
    }

    /**
     * 实时速度 km/h
     */
    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public boolean isInit() {
        return state == SportsState.INIT;
    }

    public boolean isRunning() {
        return state == SportsState.RUNNING;
    }

    public boolean isOver() {
        return state == SportsState.OVER;
    }

    abstract void onCalcStart();

    abstract void calcDistance();

    abstract void calcCalories();

    abstract void calcHiking();

    abstract void calcPace();

    abstract void updateDisplay();

    abstract void onCalcFinish();

}
