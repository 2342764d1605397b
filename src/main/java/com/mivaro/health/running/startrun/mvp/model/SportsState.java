/*
 * Session lifecycle states; intValue is the number persisted as the sport status.
 */
package com.mivaro.health.running.startrun.mvp.model;

/**
 * Description：运动状态
 */
public enum SportsState {
    INIT(1),RUNNING(2),PAUSED(3),OVER(4);

    public int intValue;

    SportsState(int intValue) {
        this.intValue = intValue;
    }
}
