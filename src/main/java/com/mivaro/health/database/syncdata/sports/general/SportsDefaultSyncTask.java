/*
 * Sports sync repository variant that sets the data source code to 0.
 */
package com.mivaro.health.database.syncdata.sports.general;

public class SportsDefaultSyncTask extends SportsSyncTask {


    public SportsDefaultSyncTask() {
        dataSource = 0;
    }
}
