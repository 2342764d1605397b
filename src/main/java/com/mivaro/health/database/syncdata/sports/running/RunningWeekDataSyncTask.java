/*
 * Weekly statistics loader for data type 2. All loading behavior comes from WeekSportsStatistics;
 * this class only sets the type in its constructor.
 */
package com.mivaro.health.database.syncdata.sports.running;

import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.WeekSportsStatistics;

public class RunningWeekDataSyncTask extends WeekSportsStatistics implements SportsStatisticsLoader<SportsWeekData> {
    public RunningWeekDataSyncTask() {
        dataType = 2;
    }
}
