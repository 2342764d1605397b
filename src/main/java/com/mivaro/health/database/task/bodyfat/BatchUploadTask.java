/*
 * Abstract upload task that keeps the body-fat repository passed in as batch for subclasses. From
 * HealthUploadTask it takes no registration and empty runTask and prepareTask.
 */
package com.mivaro.health.database.task.bodyfat;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.database.task.upload.base.HealthUploadTask;

public abstract class BatchUploadTask extends HealthUploadTask {

    protected BodyFatWeighDataRepository batch;

    public BatchUploadTask(
            BodyFatWeighDataRepository batchProc,
            SyncCallback callback) {
        super(callback);
        batch = batchProc;
    }

}
