/*
 * Running report repository with data source 10001. Its record sync starts a
 * SportsReportUploadTask with execute2, passing the auto-update flag, user id, token, this
 * repository and the callback.
 */
package com.mivaro.health.database.syncdata.sports.running;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.sports.SportsReportUploadTask;

public class RunningReportDownloadTask extends RunningReportSyncTask {
    public RunningReportDownloadTask() {
        dataSource = 10001;
    }

    @Override
    public void syncRecords(boolean autoUpdate, String userId, String token, SyncCallback callback) {
        new SportsReportUploadTask(autoUpdate, userId, token, this, callback).execute2();
    }

}
