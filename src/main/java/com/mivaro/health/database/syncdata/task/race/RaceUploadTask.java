/*
 * Race sync task with dataSource 10002. Its submitPkResult matches RaceDownloadTask's exactly,
 * differing only in dataSource, and starts an UploadNoUploadPkReportsTask via execute2.
 */
package com.mivaro.health.database.syncdata.task.race;

import com.mivaro.health.database.sync.task.UploadNoUploadPkReportsTask;
import com.mivaro.health.database.syncdata.SyncCallback;

public class RaceUploadTask extends AbstractRaceSyncTask {

    public RaceUploadTask() {
        super();
        dataSource = 10002;
    }

    @Override
    public void submitPkResult(boolean forceUpload, String uuid, final SyncCallback callback) {
        // Arguments go in the task's order (repository, uuid, forceUpload, callback), not this
        // method's parameter order.
        UploadNoUploadPkReportsTask task = new UploadNoUploadPkReportsTask(this, uuid, forceUpload, callback);
        task.execute2();
    }


}
