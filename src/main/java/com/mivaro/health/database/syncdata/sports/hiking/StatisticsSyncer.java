/*
 * Adds no members to SportsSyncApi; StatisticsSyncTask implements it.
 */
package com.mivaro.health.database.syncdata.sports.hiking;

import com.mivaro.health.database.syncdata.sports.SportsSyncApi;

public interface StatisticsSyncer extends SportsSyncApi {

}
