package com.mivaro.health.commonlib.service;

/**
 * Told the steps that the step counter counts while a sport runs.
 */
public interface SportsDataListener {

    void onStepsChanged(long stepCount);
}
