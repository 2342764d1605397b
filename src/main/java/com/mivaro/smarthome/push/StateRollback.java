/*
 * Keeps one StateRollackTimerTask per device id in a process-wide singleton map. startTimer
 * creates and starts a timer for a new id, or resets the one already stored. closeTimer cancels
 * the stored timer and removes its entry.
 */
package com.mivaro.smarthome.push;

import com.mivaro.smarthome.utils.LogX;

import java.util.concurrent.ConcurrentHashMap;

public class StateRollback {
    private static final String LOG_TAG = "StateRollback";

    private ConcurrentHashMap<String, StateRollackTimerTask> table = null;
    private StateRollback() {
        table = new ConcurrentHashMap<String, StateRollackTimerTask>();
    }

    /**
     * 静态内部类实现单例模式
     */
    private static class LazyHolder{
        private static final StateRollback INSTANCE = new StateRollback();
    }

    /**
     * The holder class is initialised on the first call, so the instance is built lazily and
     * exactly once, and JVM class initialisation makes this thread-safe.
     */
    public static StateRollback getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 开启或重置某设备的状态回滚定时器
     *
     * @param deviceId
     */
    public void startTimer(String deviceId) {
        // A null or empty id throws a RuntimeException without a message before the map is
        // touched.
        if (deviceId == null || "".equals(deviceId)) {
            throw new RuntimeException();
        }
        StateRollackTimerTask stateRollbackTimerTask;
        // containsKey and get are separate calls; a concurrent closeTimer between them makes get
        // return null, which the else branch handles.
        if (table.containsKey(deviceId)) {
            stateRollbackTimerTask = table.get(deviceId);
            if (stateRollbackTimerTask != null) {
                stateRollbackTimerTask.reSetTimer();
            } else {
                try {
                    stateRollbackTimerTask = new StateRollackTimerTask(deviceId);
                    stateRollbackTimerTask.startTimer();

                } catch (RuntimeException e) {
                    LogX.e(LOG_TAG, e.getMessage());
                }
            }
        } else {
            try {
                stateRollbackTimerTask = new StateRollackTimerTask(deviceId);
                stateRollbackTimerTask.startTimer();
                // Stored only after a successful start, so the next call for this id resets this
                // instance instead of creating another one.
                table.put(deviceId, stateRollbackTimerTask);
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * 关闭某设备的状态回滚定时器
     *
     * @param deviceId
     */
    public void closeTimer(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            throw new RuntimeException();
        }
        if (table.containsKey(deviceId)) {
            StateRollackTimerTask stateRollbackTimerTask = table.get(deviceId);
            if (stateRollbackTimerTask != null) {
                stateRollbackTimerTask.closeTimer();
            }
            // Entries are removed only here; a timer that closed itself after running stays in the
            // map and is restarted through reSetTimer on the next startTimer.
            table.remove(deviceId);
        }

    }
}
