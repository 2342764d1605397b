/*
 * Polls a completion check on a java.util.Timer and tells a WatchListener whether the task
 * finished or ran out of polls. handleTimeout2 reports a timeout failure to the stored
 * SyncCallback.
 */
package com.mivaro.health.database.task;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 带超时监控的任务抽象类，子类通过isFinished判断是否完成
 */

public abstract class WatchdogTask implements Task {

    /**
     * 监控周期
     */
    protected static long watchPeriod = 500;

    /**
     * 监控次数上限
     */
    protected static int maxWatchCount = 7;

    /**
     * 标准输出标志名称
     */
    protected String tag = SportHealthConfig.prefix + getClass().getSimpleName();

    /**
     * Number of ticks without completion in the current watch. It is reset to 0 when the watch
     * ends either way, so a later startWatch counts from zero.
     */
    protected int watchCount = 0;

    protected SyncCallback callback;

    public WatchdogTask(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始定时检查是否完成，超过次数上限时通知超时
     */
    protected void startWatch(final WatchListener listener) {

        if (listener != null) {
            final Timer timer = new Timer();

            // The delay is 0 and the period is watchPeriod, in milliseconds, so the first check
            // runs at once. With the defaults 500 and 7, the seventh failing check, at 3000 ms,
            // calls onTimeout. Listener methods run on the Timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DebugLogger.logDebug(tag, "watchTimeOut,TimerTask run()");

                    if (isFinished()) {
                        listener.onComplete();
                        // Cancelling stops further ticks of this timer.
                        timer.cancel();
                        watchCount = 0;
                    } else {
                        watchCount++;

                        if (watchCount >= maxWatchCount) {
                            listener.onTimeout();
                            timer.cancel();
                            watchCount = 0;
                        }
                    }

                }
            }, 0, watchPeriod);

        }

    }

    /**
     * 通知外层超时
     */
    protected void handleTimeout2() {
        DebugLogger.logDebug(tag, "handleTimeout()");

        if (callback != null) {
            callback.doFail(new Exception("waiting time out"), "waiting time out");
        }
    }

    /**
     * 判断是否完成，供子类继承判断，默认为false,子类做其他判断时，需要重写此方法
     */
    protected boolean isFinished(){
        // With this default, a watch on a task that does not override it ends in onTimeout.
        return false;
    }

    /**
     * 监听器接口
     */
    public interface WatchListener {

        void onTimeout();

        void onComplete();
    }
}
