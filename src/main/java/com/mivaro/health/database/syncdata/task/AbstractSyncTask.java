/*
 * Base for the sports sync tasks: keeps SportsDataRepository behaviour, fixes dataType to 1, and
 * leaves dataSource to subclasses.
 */
package com.mivaro.health.database.syncdata.task;

import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

public abstract class AbstractSyncTask extends SportsDataRepository implements SyncTask {
    public AbstractSyncTask() {
        super();
        dataType = 1;
    }
}
