/*
 * Drives a bare run lifecycle. Each of startRun, pauseRun, resumeRun and stopRun logs and then
 * forwards to a RunStateListener callback. calcOnce runs one calculation pass: it snapshots
 * elapsed time from the injected counter, then runs the subclass distance and calorie steps.
 */
package com.mivaro.health.running.startrun.mvp.model;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.running.startrun.service.RunStateListener;

public abstract class BaseRunModel implements RunStateListener {
    public String tag = "Sports-"+getClass().getSimpleName();
    CountService.TotalTimeCounter counter;

    long baseTime;

    public void startRun() {
        DebugLogger.logDebug(tag,"startRun !!!");
        onPaused();
    }

    public void pauseRun() {
        DebugLogger.logDebug(tag,"pauseRun ");
        onResumed();
    }

    public void resumeRun() {
        DebugLogger.logDebug(tag,"reStartRun");
        onFinished();
    }

    public void stopRun() {
        DebugLogger.logDebug(tag,"stopRun");
        onPrepared();
    }

    /**
     * setCounter must be called first. baseTime is read from the counter before calcDistance and
     * calcCalories, so both steps see the same elapsed value.
     */
    public void calcOnce() {
        onCalcStart();
        baseTime =  counter.getElapsedMillis();
        calcDistance();
        calcCalories();
    }

    public void setCounter(CountService.TotalTimeCounter counter) {
        this.counter = counter;
    }

    public long getBaseTime() {
        return baseTime;
    }

    abstract void onCalcStart();

    abstract void calcDistance();
    abstract void calcCalories();

}
