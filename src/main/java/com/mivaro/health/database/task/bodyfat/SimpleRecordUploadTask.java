/*
 * Local-data task that holds the body-fat repository passed in as batch. From LocalDataTask it
 * registers in UserCache, so two tasks of the same runtime class cannot run together.
 */
package com.mivaro.health.database.task.bodyfat;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.database.task.upload.base.LocalDataTask;

/**
 * <p>
 * 持有体脂数据仓库的本地数据任务
 */

public class SimpleRecordUploadTask extends LocalDataTask {

    protected BodyFatWeighDataRepository batch;

    public SimpleRecordUploadTask(
            BodyFatWeighDataRepository batchProc, SyncCallback callback) {
        super(callback);
        batch = batchProc;
    }

}
