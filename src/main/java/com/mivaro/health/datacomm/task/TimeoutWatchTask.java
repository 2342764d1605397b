/*
 * Polls a completion check on a java.util.Timer and fires a timeout after too many unfinished
 * ticks. Subclasses override isComplete and call startWatch. On each tick the timer either counts
 * one more miss or, once the task is complete, stops. A task therefore times out after about
 * intervalMillis times maxRetries.
 */
package com.mivaro.health.datacomm.task;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.MainHandler;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.api.TagPrefix;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 超时检测抽象类
 */
public abstract class TimeoutWatchTask {
    /**
     * Shared by every task. Timer ticks run on the Timer's own thread, so work that must run on
     * the main thread is posted through this handler.
     */
    public static Handler MAIN_HANDLER = new MainHandler(Looper.getMainLooper());
    protected String TAG = TagPrefix.prefix + this.getClass().getSimpleName();

    /**
     * With the defaults, the first tick comes after 500 ms and the seventh miss triggers the
     * timeout at about 3500 ms.
     */
    protected long intervalMillis = 500;//定时器计时间隔(mills)
    protected int maxRetries = 7;//最大重试次数
    protected int retryCount = 0;

    protected ResultCallback callback;

    public TimeoutWatchTask(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * onTriggered 触发超时
     * onStopped 计时器停止
     */
    public interface TimeoutCallback {
        void onTriggered();
        void onStopped();
    }

    /**
     * Each call starts a new Timer with its own thread, and a null callback starts nothing.
     * retryCount is reset to 0 whenever the timer is cancelled.
     */
    protected void startWatch(final TimeoutCallback timeoutCallback) {
        if (timeoutCallback != null) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DebugLogger.logDebug(TAG, "watchTimeOut,TimerTask run()");
                    if (!isComplete()) {
                        retryCount++;
                        if (retryCount >= maxRetries) {
                            timeoutCallback.onTriggered();
                            timer.cancel();
                            retryCount = 0;
                        }
                    } else {
                        timeoutCallback.onStopped();
                        timer.cancel();
                        retryCount = 0;
                    }
                }
            }, intervalMillis, intervalMillis);
        }

    }

    /**
     * startWatch never calls this itself; it runs only when a subclass invokes it.
     */
    protected void onTimeout() {
        DebugLogger.logDebug(TAG, "handleTimeout()");
        if (callback != null) {
            callback.onError(new Exception("waiting time out"), "waiting time out");
        }
    }

    /**
     * The default never reports completion, so without an override every watch ends in
     * onTriggered.
     */
    protected boolean isComplete() {
        return false;
    }
}
