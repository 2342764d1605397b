/*
 * Race sync task with dataSource 10001. Its submitPkResult hands this repository, the uuid, the
 * force flag and the callback to an UploadNoUploadPkReportsTask and starts it with execute2.
 */
package com.mivaro.health.database.syncdata.task.race;

import com.mivaro.health.database.sync.task.UploadNoUploadPkReportsTask;
import com.mivaro.health.database.syncdata.SyncCallback;

public class RaceDownloadTask extends AbstractRaceSyncTask {

    public RaceDownloadTask() {
        super();
        dataSource = 10001;
    }

    @Override
    public void submitPkResult(boolean forceUpload, String uuid, final SyncCallback callback) {
        // The task constructor takes (repository, uuid, forceUpload, callback), an order unlike
        // this method's own parameters, so swapping arguments would not type-check only for the
        // boolean.
        UploadNoUploadPkReportsTask task = new UploadNoUploadPkReportsTask(this, uuid, forceUpload, callback);
        task.execute2();
    }


}
