/*
 * Week statistics loader for SportsWeekData. It keeps WeekSportsStatistics behaviour and only sets
 * dataType to 1 after the parent constructor runs, the same value AbstractSyncTask uses.
 */
package com.mivaro.health.database.syncdata.task;

import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.WeekSportsStatistics;

public class SportsWeekDataSyncTask extends WeekSportsStatistics implements SportsStatisticsLoader<SportsWeekData> {

    public SportsWeekDataSyncTask() {
        super();
        dataType = 1;
    }

}
