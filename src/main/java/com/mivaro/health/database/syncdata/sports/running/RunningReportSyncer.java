/*
 * Adds no members to SportsSyncApi; RunningReportSyncTask implements it.
 */
package com.mivaro.health.database.syncdata.sports.running;

import com.mivaro.health.database.syncdata.sports.SportsSyncApi;

public interface RunningReportSyncer extends SportsSyncApi {

}
