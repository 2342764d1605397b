/*
 * Runs a repeating timer on a given Looper. start calls onStart and posts tick message 1 after one
 * interval, and each tick calls onTick and posts the next, so ticks repeat until cancel or stop.
 * Both set the shared stopped flag and drop queued ticks, and only stop calls onFinish. cancel,
 * stop, start and tick handling all lock the timer instance.
 */
package com.mivaro.health.walkingmachine.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CountdownTimer {

    private final long intervalMillis;

    private volatile Looper looper;

    private Handler handler;

    private boolean stopped = false;

    public CountdownTimer(Looper looper, long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.looper = looper;
        handler = new TickHandler(this.looper);
    }

    public abstract void onTick();

    public abstract void onFinish();

    public abstract void onStart();

    public final synchronized void cancel() {
        stopped = true;
        handler.removeMessages(1);
    }

    public final synchronized void stop() {
        stopped = true;
        handler.removeMessages(1);
        onFinish();
    }

    public final synchronized CountdownTimer start() {
        stopped = false;
        onStart();
        // message 1 is the periodic tick
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, intervalMillis);
        return this;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    class TickHandler extends Handler {

        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag covers a tick that was already dispatched when cancel or stop ran, since
            // removeMessages drops only queued messages.
            synchronized (CountdownTimer.this) {
                if (stopped) {
                    return;
                }

                onTick();
                Message newMsg = obtainMessage(1);
                sendMessageDelayed(newMsg, intervalMillis);
            }
        }

    }
}
