/*
 * Sync task that keeps all inherited behaviour and only sets dataSource to 0.
 */
package com.mivaro.health.database.syncdata.task;

public class DefaultSyncTask extends AbstractSyncTask {
    public DefaultSyncTask() {
        super();
        dataSource = 0;
    }
}
