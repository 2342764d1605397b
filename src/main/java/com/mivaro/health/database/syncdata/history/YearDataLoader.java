/*
 * Year statistics loader that adds nothing to YearSportsStatistics except setting the inherited
 * dataType to 0 after the superclass constructor runs.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.YearSportsStatistics;

public class YearDataLoader extends YearSportsStatistics implements SportsStatisticsLoader<SportsYearData> {
    
    public YearDataLoader() {
        super();
        this.dataType = 0;
    }

}
