package com.mivaro.health.commonlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * Repeating timer: the first onTick comes after the start delay, then one every
 * mCountdownInterval. onTick runs on the given Looper's thread; onStart, onFinish and onPause run
 * on the calling thread.
 */
public abstract class CountdownTimer {
    private static final int MSG = 1;
    private String TAG = "Timer-" + getClass().getSimpleName();

    /**
     * 间隔时长（毫秒）
     */
    private final long mCountdownInterval;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;

    private Handler mHandler;

    private volatile Looper mSelfLooper;

    /**
     * @param countDownInterval The interval between {onTick} callbacks
     */
    public CountdownTimer(Looper selfLooper, long countDownInterval) {
        this.mCountdownInterval = countDownInterval;

        this.mSelfLooper = selfLooper;
        this.mHandler = new CountdownTickHandler(this.mSelfLooper);
    }

    /**
     * Cancel the countdown and abandon onTick
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Stop the countdown and fire onFinish
     */
    public final synchronized void finish() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
        onFinish();
    }

    /**
     * Stop the countdown and fire onPause
     */
    public final synchronized void pause() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
        onPause();
    }

    /**
     * start the countdown, first tick after one interval
     */
    public final synchronized CountdownTimer start() {
        // The default first delay equals one interval; start(0) ticks at once.
        return start(mCountdownInterval);
    }

    /**
     * start the countdown
     * @param delayMillis 延迟执行时间
     */
    public final synchronized CountdownTimer start(long delayMillis) {
        // Already queued tick messages are left in place here; handleMessage removes the extras
        // after the next tick.
        mCancelled = false;
        onStart();

        Message msg = mHandler.obtainMessage(MSG);
        mHandler.sendMessageDelayed(msg, delayMillis);
        DebugLogger.logError(TAG,"handleMessage start sendMessage hasMessages:"+mHandler.hasMessages(MSG));
        return this;
    }

    /**
     * Callback fired when the countdown starts.
     */
    public abstract void onStart();

    /**
     * Callback fired when the countdown is finished.
     */
    public abstract void onFinish();

    /**
     * Callback fired when the countdown is paused.
     */
    public abstract void onPause();

    /**
     * Callback fired on regular interval.
     *
     */
    public abstract void onTick();

    public long getCountdownInterval() {
        return this.mCountdownInterval;
    }

    class CountdownTickHandler extends Handler {

        public CountdownTickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Same lock as cancel, finish and pause, so a stop cannot slip in between the flag
            // check and the rescheduling.
            synchronized (CountdownTimer.this) {
                if (mCancelled) {
                    return;
                }

                onTick();

                //发送下一轮计时任务
                DebugLogger.logError(TAG,"handleMessage sendNext before hasMessages:"+mHandler.hasMessages(MSG));
                // Keeps at most one pending tick. Without this, each extra start() call would add
                // another repeating chain.
                mHandler.removeMessages(MSG);
                sendMessageDelayed(obtainMessage(MSG), mCountdownInterval);
            }
        }

    }
}
