package com.mivaro.health.datacomm.connect.socket;

/**
 * A background task that can be started and stopped, such as the heartbeat sender.
 */
public interface PeriodicWorker {

    /**
     * start task
     */
    void start();

    /**
     * stop task
     */
    void stop();
}
