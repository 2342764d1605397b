/*
 * Yearly statistics loader for data type 4. All loading behavior comes from YearSportsStatistics;
 * this class only sets the type in its constructor.
 */
package com.mivaro.health.database.syncdata.sports.general;

import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.YearSportsStatistics;

public class SportsYearDataSyncTask extends YearSportsStatistics implements SportsStatisticsLoader<SportsYearData> {
    public SportsYearDataSyncTask() {
        dataType = 4;
    }
}
