/*
 * Keeps one sport mode's live statistics. update() does nothing unless state is RUNNING. Otherwise
 * it calls the subclass hooks in a fixed order: prepare, read the elapsed time from the step
 * counter, distance, calories, progress, then pace, status and listeners. The shared fields are
 * package-visible so subclasses write them and the getters expose them. setCounter must be called
 * before the first update while RUNNING, because update reads counter without a null check.
 */
package com.mivaro.health.running.startrun.mvp.model;

import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.running.startrun.service.RunTracker;

import java.text.DecimalFormat;

/**
 * 抽象跑步者模型，不同运动模式下运动数据统计需要实现的抽象类
 */
public abstract class AbstractRunner implements RunTracker {

    public String tag = "Sports-" + getClass().getSimpleName();

    long startTime;
    long duration;

    double distance;
    double calories;
    int progress;

    /**
     * 平均配速：每公里用时（秒），即 时间/距离【km】
     */
    int pace;

    CountService.StepCounter counter;

    /**
     * Starts as INIT. Nothing in this class changes it, so update() stays idle until something
     * else sets RUNNING.
     */
    SportsState state = SportsState.INIT;

    DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");


    /**
     * Treats duration as milliseconds and distance as metres, giving seconds per km. Example:
     * 600000 ms over 2000 m gives 600 / 2.0 = 300. Distances under 0.1 give 0, avoiding a divide
     * by zero or a huge pace right after the start.
     */
    private void calculatePace() {
        if (distance < 0.1) {
            pace = 0;
            return;
        }
        // duration / 1000 is long division, so partial seconds are dropped before dividing by
        // kilometres.
        pace = (int) (duration / 1000 / (distance / 1000.0));
    }

    /**
     * 每个子类需要实现的要素
     */
    abstract void prepareRun();

    abstract void updateDistance();

    abstract void updateCalories();

    abstract void updateProgress();

    abstract void updateStatus();

    abstract void notifyListeners();

    public abstract long getElapsedTime();

    /**
     * 运动中时，根据不同的模型进行运行时间、卡路里、距离等计算
     */
    @Override
    public void update() {
        if (state != SportsState.RUNNING) {
            return;
        }

        prepareRun();
        // Refreshed before the hooks run, so they and calculatePace all use this tick's time.
        duration = counter.getElapsedTime();
        updateDistance();
        updateCalories();
        updateProgress();
        // Runs after updateDistance so pace uses the distance just computed.
        calculatePace();
        updateStatus();
        notifyListeners();
    }

    public void setCounter(CountService.StepCounter counter) {
        this.counter = counter;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getDistance() {
        return distance;
    }

    public int getPace() {
        return pace;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public double getCalories() {
        return calories;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isRunning() {
        return state == SportsState.RUNNING;
    }

    public enum SportsState {
        /**
         * 初始化
         * 运动中
         * 暂停状态
         * 结束运动状态
         */
        INIT, RUNNING, PAUSED, OVER
    }
}
