/*
 * Base for PK tasks that run several uploads and count their results; it hands the repository to
 * SportsTypedTask and also keeps it in a field typed as PKSyncRepository for PK-specific calls.
 */
package com.mivaro.health.database.sync.task;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.database.sports.SportsTypedTask;

/**
 * PK批量task的基类，持有PKSyncRepository
 */
public abstract class PkBatchTask extends SportsTypedTask {
    /**
     * Can be null: UploadPendingPkTask passes null and takes its handlers from a dispatcher
     * instead.
     */
    protected PKSyncRepository pkManager;

    public PkBatchTask(PKSyncRepository pkManager, SyncCallback callback) {
        super(pkManager, callback);
        this.pkManager = pkManager;
    }
}
