/*
 * Defaults for upload tasks: runTask and prepareTask do nothing, and needsRegistration returns
 * false, so SyncTask.execute2 skips the duplicate check and the task list.
 */
package com.mivaro.health.database.task.upload.base;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.task.SyncTask;

/**
 * <p>上传任务抽象类，默认不需要注册。
 */

public abstract class HealthUploadTask extends SyncTask {
    public HealthUploadTask(SyncCallback callback) {
        super(callback);
    }

    @Override
    protected void runTask(){}

    @Override
    public void prepareTask(){}

    @Override
    public boolean needsRegistration() {
        return false;
    }
}
