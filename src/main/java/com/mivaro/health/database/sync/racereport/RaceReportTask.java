/*
 * Base for race report sync tasks: it keeps the shared repository, needs no registration and has
 * empty prepare and run steps, so subclasses supply their work by overriding runTask.
 */
package com.mivaro.health.database.sync.racereport;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.race.RaceSyncRepository;
import com.mivaro.health.database.task.SyncTask;

public class RaceReportTask extends SyncTask {
    protected RaceSyncRepository repository;

    public RaceReportTask(RaceSyncRepository repository, SyncCallback callback) {
        super(callback);
        this.repository = repository;
    }

    @Override
    protected boolean needsRegistration() {
        return false;
    }

    @Override
    protected void prepareTask() {

    }

    @Override
    protected void runTask() {

    }
}
