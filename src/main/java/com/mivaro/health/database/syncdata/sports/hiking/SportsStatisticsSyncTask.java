/*
 * Hiking statistics repository with data source 10001. Its record sync logs the call, then hands
 * the auto-update flag, user id, token, this repository and the callback to a
 * SportsReportUploadTask started with execute2.
 */
package com.mivaro.health.database.syncdata.sports.hiking;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.sports.SportsReportUploadTask;

public class SportsStatisticsSyncTask extends StatisticsSyncTask {


    public SportsStatisticsSyncTask() {
        dataSource = 10001;
    }

    @Override
    public void syncRecords(boolean autoUpdate, String userId, String token, SyncCallback callback) {
        DebugLogger.logDebug(logTag, "syncSportsReportData()");
        new SportsReportUploadTask(autoUpdate, userId, token, this, callback).execute2();
    }
}
