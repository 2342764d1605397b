/*
 * Year statistics loader for SportsYearData. It keeps YearSportsStatistics behaviour and only sets
 * dataType to 1 after the parent constructor runs, the same value AbstractSyncTask uses.
 */
package com.mivaro.health.database.syncdata.task;

import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.YearSportsStatistics;

public class SportsYearDataSyncTask extends YearSportsStatistics implements SportsStatisticsLoader<SportsYearData> {


    public SportsYearDataSyncTask() {
        super();
        dataType = 1;
    }

}
