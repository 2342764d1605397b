/*
 * Abstract base for the general sports repositories, fixing the data type code at 4.
 */
package com.mivaro.health.database.syncdata.sports.general;

import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

public abstract class SportsSyncTask extends SportsDataRepository {

    public SportsSyncTask() {
        dataType = 4;
    }
}
