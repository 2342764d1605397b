/*
 * Registration default for local-data tasks: needsRegistration points taskScheduler at the
 * UserCache instance each time it is called and returns true.
 */
package com.mivaro.health.database.task.upload.base;

import com.mivaro.health.database.user.UserCache;
import com.mivaro.health.database.syncdata.SyncCallback;

/**
 * <p>本地数据任务。
 */

public abstract class LocalDataTask extends HealthUploadTask {

    public LocalDataTask(SyncCallback callback) {
        super(callback);
    }

    @Override
    public boolean needsRegistration() {
        taskScheduler = UserCache.getInstance();
        return true;
    }
}
