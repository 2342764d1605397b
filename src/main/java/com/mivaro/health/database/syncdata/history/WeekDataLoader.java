/*
 * Week statistics loader that adds nothing to WeekSportsStatistics except setting the inherited
 * dataType to 0 after the superclass constructor runs.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.WeekSportsStatistics;

public class WeekDataLoader extends WeekSportsStatistics implements SportsStatisticsLoader<SportsWeekData> {

    public WeekDataLoader() {
        super();
        this.dataType = 0;
    }

}
