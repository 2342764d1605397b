/*
 * Runs a delayed rollback for one device. Five seconds after start, it reads the device's state
 * set through DbSingleton and broadcasts it as a failed-command rollback via DeviceStateUpdate.
 * The timer and its task are created lazily. Every method is synchronized on the instance, and the
 * task's self-cancel takes the same lock, so reset, close and self-cancel cannot interleave.
 */
package com.mivaro.smarthome.push;

import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.health.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.Timer;
import java.util.TimerTask;

public class StateRollackTimerTask {
    private static final String LOG_TAG = "StateRollackTimerTask";
    /**
     * Serves as both the initial delay and the period; a repeat happens only when a run ends
     * without closing the timer, for example after a caught PushContentException.
     */
    final long DELAY = 5 * 1000;//5s
    private Timer timer = null;
    private TimerTask timerTask = null;
    private String deviceId;

    public StateRollackTimerTask(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            throw new RuntimeException();
        }
        this.deviceId = deviceId;
    }

    /**
     * 启动定时器
     */
    public synchronized void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogX.i(LOG_TAG, "timerTask run");

                    String stateSetStr = DbSingleton.getSingleton().synchronousStateSet(deviceId);

                    try {
                        DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(ApplicationUtils.getInstance().getContext(), stateSetStr);
                        deviceStateUpdate.sendDeviceStateSetToRemoteForStateRollack();
                        synchronized (StateRollackTimerTask.this) {
                            // The identity check skips closing when reSetTimer has already swapped
                            // in a new task, so a stale run cannot cancel the new timer.
                            if (timerTask == this) {
                                closeTimer();
                            }
                        }

                    } catch (PushContentException e) {
                        LogX.e(LOG_TAG, "startTimer run:" + e.toString());

                    }

                }
            };

        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null && timer != null) {
            // A TimerTask can be scheduled only once and a cancelled Timer cannot be reused;
            // reSetTimer therefore closes first, which nulls both fields and lets this method
            // build fresh ones.
            timer.schedule(timerTask, DELAY, DELAY);
        }

    }

    /**
     * 重置定时器
     */
    public synchronized void reSetTimer() {
        closeTimer();
        startTimer();
    }

    /**
     * 结束定时器
     */
    public synchronized void closeTimer() {
        // Cancelling the Timer drops its pending task and ends its thread; both fields are nulled
        // so the next start does not touch the cancelled objects.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }
}
