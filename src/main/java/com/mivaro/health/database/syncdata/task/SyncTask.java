/*
 * Adds nothing to SportsSyncApi, giving the sync tasks a common type to program against.
 */
package com.mivaro.health.database.syncdata.task;

import com.mivaro.health.database.syncdata.sports.SportsSyncApi;

public interface SyncTask extends SportsSyncApi {
}
