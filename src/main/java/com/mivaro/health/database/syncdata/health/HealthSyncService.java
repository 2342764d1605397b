/*
 * Joins the five record-sync interfaces into one service type with no members of its own.
 */
package com.mivaro.health.database.syncdata.health;

public interface HealthSyncService extends
        BodyFatRecordSyncService,
        DailyRecordSync,
        HourlyRecordSync,
        OwnerRecordSync,
        ExtraRecordSync {

}
