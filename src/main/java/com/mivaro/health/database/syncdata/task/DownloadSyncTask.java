/*
 * Sync task with dataSource 10001. Its syncRecords packs the caller's arguments and this instance
 * into a SportsReportUploadTask and starts it with execute2. The outcome goes to the callback
 * through that task.
 */
package com.mivaro.health.database.syncdata.task;

import com.mivaro.health.database.sports.SportsReportUploadTask;
import com.mivaro.health.database.syncdata.SyncCallback;

public class DownloadSyncTask extends AbstractSyncTask {
    public DownloadSyncTask() {
        super();
        dataSource = 10001;
    }

    @Override
    public void syncRecords(final boolean forceUpload, final String uuid, final String snCode, final SyncCallback callback) {
        SportsReportUploadTask task = new SportsReportUploadTask(forceUpload, uuid, snCode, this, callback);
        task.execute2();
    }


}
