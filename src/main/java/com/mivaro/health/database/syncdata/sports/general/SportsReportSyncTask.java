/*
 * Sports sync repository with data source 10001. Its record sync hands the auto-update flag, user
 * id, token and callback to a SportsReportUploadTask started with execute2.
 */
package com.mivaro.health.database.syncdata.sports.general;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.sports.SportsReportUploadTask;

public class SportsReportSyncTask extends SportsSyncTask {

    public SportsReportSyncTask() {
        dataSource = 10001;
    }

    @Override
    public void syncRecords(boolean autoUpdate, String userId, String token, SyncCallback callback) {
        new SportsReportUploadTask(autoUpdate, userId, token, this, callback).execute2();
    }
}
