/*
 * Yearly statistics loader for data type 2. All loading behavior comes from YearSportsStatistics;
 * this class only sets the type in its constructor.
 */
package com.mivaro.health.database.syncdata.sports.running;

import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.YearSportsStatistics;

public class RunningYearDataSyncTask extends YearSportsStatistics implements SportsStatisticsLoader<SportsYearData> {
    public RunningYearDataSyncTask() {
        dataType = 2;
    }
}
