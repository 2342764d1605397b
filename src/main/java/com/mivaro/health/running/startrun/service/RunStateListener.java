/*
 * Callback for run lifecycle changes: prepared, resumed, paused and finished.
 */
package com.mivaro.health.running.startrun.service;

public interface RunStateListener {

    void onPrepared();

    void onResumed();

    void onPaused();

    void onFinished();

}
