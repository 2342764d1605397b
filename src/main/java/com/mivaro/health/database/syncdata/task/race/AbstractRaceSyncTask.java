/*
 * Base for race sync tasks built on PKSyncRepository. It sets dataType to 101, and subclasses
 * choose dataSource.
 */
package com.mivaro.health.database.syncdata.task.race;

import com.mivaro.health.database.syncdata.pk.PKSyncRepository;

public abstract class AbstractRaceSyncTask extends PKSyncRepository {

    public AbstractRaceSyncTask() {
        super();
        dataType = 101;
    }
}
