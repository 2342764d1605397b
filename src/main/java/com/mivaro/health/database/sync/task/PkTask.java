/*
 * Base for PK tasks built around one request; it passes the repository and callback to
 * SportsBaseTask and keeps the repository typed for PK calls.
 */
package com.mivaro.health.database.sync.task;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.database.sports.SportsBaseTask;

/**
 * PK相关task的基类
 * 持有PKSyncRepository
 */
public abstract class PkTask extends SportsBaseTask {
    protected PKSyncRepository pkManager;
    /**
     * Role given to record conversion; the query subclasses set it to sponsor or partner, and
     * otherwise it stays 0.
     */
    protected int category;

    public PkTask(PKSyncRepository pkManager, SyncCallback callback) {
        super(pkManager, callback);
        this.pkManager = pkManager;
    }

}
