/*
 * Sync task with dataSource 10002. Its syncRecords is identical to DownloadSyncTask's: it passes
 * the arguments and this instance to a SportsReportUploadTask started with execute2. Only the
 * dataSource value differs.
 */
package com.mivaro.health.database.syncdata.task;

import com.mivaro.health.database.sports.SportsReportUploadTask;
import com.mivaro.health.database.syncdata.SyncCallback;

public class UploadSyncTask extends AbstractSyncTask {
    public UploadSyncTask() {
        super();
        dataSource = 10002;
    }

    @Override
    public void syncRecords(final boolean forceUpload, final String uuid, final String snCode, final SyncCallback callback) {
        SportsReportUploadTask task = new SportsReportUploadTask(forceUpload, uuid, snCode, this, callback);
        task.execute2();
    }
}
