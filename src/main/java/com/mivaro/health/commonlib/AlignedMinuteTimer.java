package com.mivaro.health.commonlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.health.commonlib.utils.DebugLogger;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Repeating timer whose first onTick lands on a minute that is a multiple of the interval within
 * the current hour. onTick runs on the given Looper's thread; onStart, onFinish and onPause run on
 * the calling thread.
 */
public abstract class AlignedMinuteTimer {
    private static final int MSG = 1;
    private String TAG = getClass().getSimpleName();

    private DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 当前轮次计时结束的时刻(ms)
     */
    protected long mNextAlignedTime;
    /**
     * 间隔时长（毫秒）
     */
    protected long mCountdownInterval;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;

    private Handler mHandler;

    private volatile Looper mSelfLooper;

    /**
     * @param countDownInterval The interval between {onTick} callbacks
     */
    public AlignedMinuteTimer(Looper selfLooper, long countDownInterval) {
        this.mCountdownInterval = countDownInterval;

        this.mSelfLooper = selfLooper;
        this.mHandler = new AlignedTickHandler(this.mSelfLooper);
    }

    /**
     * Cancel the countdown and abandon onTick
     */
    public final synchronized void cancel() {
        // The flag is set under the same lock handleMessage takes, so a tick message already being
        // handled returns without calling onTick.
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
     * start the countdown, the first tick aligned to the interval boundary within the hour
     */
    public final synchronized AlignedMinuteTimer start() {
        mCancelled = false;
        onStart();

        DateTime date = DateTime.now();
        long baseTime = date.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();

        // The interval in whole minutes must be at least 1 (60000 ms or more), otherwise the
        // modulo by 0 throws ArithmeticException. Example: a 300000 ms interval at 10:17:42 gives
        // alignMinute = 17 - 17 % 5 = 15.
        int alignMinute = date.getMinuteOfHour() - date.getMinuteOfHour() % (int) (mCountdownInterval / (60 * 1000));

        // Continuing the example: 10:00 + 15 min + 5 min = 10:20:00, about 138 s ahead. Alignment
        // restarts each hour, so a 7-minute interval at minute 59 gives 56 + 7 = minute 63, which
        // is 11:03.
        mNextAlignedTime = baseTime + alignMinute * 60 * 1000 + mCountdownInterval;

        // 第一次等待到对齐的时刻
        long delayMillis = mNextAlignedTime - DateTime.now().getMillis();

        DebugLogger.logDebug(TAG, "StepMinListTimer onStart: align minute: " + alignMinute + ", delayMillis: " + delayMillis + ", uptime: " + timeFormatter.print(mNextAlignedTime));

        Message msg = mHandler.obtainMessage(MSG);

        mHandler.sendMessageDelayed(msg, delayMillis);

        return this;
    }

    protected void adjustInternal() {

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

    class AlignedTickHandler extends Handler {

        public AlignedTickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            synchronized (AlignedMinuteTimer.this) {
                if (mCancelled) {
                    return;
                }

                onTick();

                // Runs before the next delay is read, so an override may change mCountdownInterval
                // for the following tick.
                adjustInternal();
                //发送下一轮计时任务
                Message nextMsg = obtainMessage(MSG);
                // Measured from when this message is handled, so later ticks are not re-aligned to
                // clock minutes.
                sendMessageDelayed(nextMsg, mCountdownInterval);
            }
        }

    }
}
