package com.mivaro.health.database.syncdata.sports;

import com.mivaro.health.database.syncdata.SyncTaskBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseSportsSync extends SyncTaskBase {

    protected static ExecutorService executor2;
    private static int poolSize = 5;

    protected int dataType;
    protected int dataSource;

    public BaseSportsSync() {
        super();
        // executor2 is static, so each construction replaces the pool shared by every instance
        // with a new pool of poolSize threads.
        executor2 = Executors.newFixedThreadPool(poolSize);
    }

    /**
     * Subclasses set dataType in their constructors; it is the value used to tag records they
     * store.
     */
    public int getDataType() {
        return dataType;
    }

    public int getDataSource() {
        return dataSource;
    }
}
