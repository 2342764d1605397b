/*
 * Empty interface that only extends SportsSyncApi, declaring no members of its own.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.database.syncdata.sports.SportsSyncApi;

public interface FailResult extends SportsSyncApi {

}
