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
        // executor2 is static and shared by every instance, so a pool of poolSize threads is
        // created only when none is available yet.
        synchronized (BaseSportsSync.class) {
            if (executor2 == null || executor2.isShutdown()) {
                executor2 = Executors.newFixedThreadPool(poolSize);
            }
        }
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
