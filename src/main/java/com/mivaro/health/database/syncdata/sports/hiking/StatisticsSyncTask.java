/*
 * Abstract base for the hiking repositories, fixing the data type code at 5.
 */
package com.mivaro.health.database.syncdata.sports.hiking;

import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

public abstract class StatisticsSyncTask extends SportsDataRepository implements StatisticsSyncer {

    public StatisticsSyncTask() {
        dataType = 5;
    }
}
