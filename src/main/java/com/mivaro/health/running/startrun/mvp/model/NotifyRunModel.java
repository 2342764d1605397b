/*
 * Adds a DataUpdateTimer and notification posting on top of step running. The lifecycle callbacks
 * drive the timer after the parent's handling: onPaused and onFinished start it, onResumed pauses
 * it and onPrepared finishes it. On each timer tick the listener, if set, is told onReady.
 * Otherwise the tick, start and finish callbacks only log.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

public abstract class NotifyRunModel extends StepRunningModel {
    DataUpdateTimer timer;
    NotificationManager nManager;

    public NotifyRunModel(Context context, TrackView trackView, SportsParamBean params) {
        super(context, trackView, params);
        // The timer is built with the context's main looper and 4000 ms as totalTime, before any
        // lifecycle call can start it.
        timer = new DataUpdateTimer(context.getMainLooper(), 4000L);
        nManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        timer.start();
    }



    @Override
    public void onResumed() {
        super.onResumed();
        timer.pause();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        timer.start();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        timer.finish();
    }

    @Override
    void updateDisplay() {
        super.updateDisplay();
    }

    @Override
    public void updateNotification(Notification notification) {
        // The fixed id 1003 means each call replaces the previously posted notification instead of
        // adding another.
        nManager.notify(1003, notification);
    }

    @Override
    public void checkVoiceBroadcast() {
        super.checkVoiceBroadcast();
    }

    /**
     * Overrides the parent's saveExtra with an empty body, so nothing extra is written to the
     * editor for this model.
     */
    @Override
    void saveExtra(SharedPreferences.Editor prefsEditor) {

    }


    class DataUpdateTimer extends CountdownTimer {
        public DataUpdateTimer(Looper looper, long totalTime) {
            super(looper, totalTime);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(tag, "DataUpdateTimer onStart sec: " + NotifyRunModel.this.counter.getElapsedSeconds() + ", interval: " + getCountdownInterval());
        }

        @Override
        public void onTick() {
            DebugLogger.logDebug(tag, "DataUpdateTimer onTick sec: " + NotifyRunModel.this.counter.getElapsedSeconds());
            if(listener!=null) {
                listener.onReady();
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFinish() {
            // counter may still be null if the timer finishes before the run started, so it is
            // checked before elapsed seconds are read.
            if (NotifyRunModel.this.counter != null) {
                DebugLogger.logDebug(tag, "DataUpdateTimer onFinish sec: " + NotifyRunModel.this.counter.getElapsedSeconds() + ", interval: " + getCountdownInterval());
            } else {
                DebugLogger.logDebug(tag, "DataUpdateTimer onFinish before Runer started");
            }
        }
    }
}
