package com.mivaro.health.commonlib.service;

/**
 * The step counter as a running sport sees it: it takes the sport's distance and calories and
 * reports the steps it counts.
 */
public interface StepCounterService {

    void countDistance(float distance);

    void countCalorie(float calorie);

    void setSportType(int sportType);

    void registerStepsCallback(SportsDataListener callback);

    void unregisterStepsCallback();
}
