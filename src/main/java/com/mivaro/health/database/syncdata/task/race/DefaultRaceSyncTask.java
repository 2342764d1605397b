/*
 * Race sync task that keeps inherited behaviour and only sets dataSource to 0.
 */
package com.mivaro.health.database.syncdata.task.race;

public class DefaultRaceSyncTask extends AbstractRaceSyncTask {
    public DefaultRaceSyncTask() {
        super();
        dataSource = 0;
    }


}
