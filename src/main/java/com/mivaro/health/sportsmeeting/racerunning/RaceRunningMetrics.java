/*
 * A SportsPresenter that also exposes elapsed time in milliseconds and the distance completed so
 * far.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import com.mivaro.health.running.startrun.mvp.presenter.SportsPresenter;

public interface RaceRunningMetrics extends SportsPresenter {

    /**
     * 运动用时
     *
     * @return 单位：毫秒
     */
    long getElapsedTime();

    /**
     * 已完成距离
     */
    double getDistance();

}
