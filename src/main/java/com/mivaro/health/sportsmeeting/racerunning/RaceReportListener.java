/*
 * A TrackView that is also told the run UUID and race report id after a race report upload ends.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import com.mivaro.health.running.startrun.mvp.view.TrackView;

public interface RaceReportListener extends TrackView {

    /**
     * 保存赛事运动报告
     */
    void saveRaceReport(String runUuid, String raceReportId);
}
