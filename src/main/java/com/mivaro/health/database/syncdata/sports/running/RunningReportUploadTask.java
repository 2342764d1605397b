/*
 * Running report repository with data source 10002. Its record sync starts a
 * SportsReportUploadTask with the auto-update flag, user id, token, this repository and the
 * callback.
 */
package com.mivaro.health.database.syncdata.sports.running;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.sports.SportsReportUploadTask;

public class RunningReportUploadTask extends RunningReportSyncTask {
    public RunningReportUploadTask() {
        dataSource = 10002;
    }

    @Override
    public void syncRecords(boolean autoUpdate, String userId, String token, SyncCallback callback) {
        new SportsReportUploadTask(autoUpdate, userId, token, this, callback).execute2();
    }

}
