/*
 * Running report repository variant that sets the data source code to 0.
 */
package com.mivaro.health.database.syncdata.sports.running;

public class RunningRecordSyncTask extends RunningReportSyncTask {

    public RunningRecordSyncTask() {
        dataSource = 0;
    }

}
