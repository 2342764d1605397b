/*
 * Defines paged loading of machine sports records for a user and date. The records, or an
 * exception plus a message, are delivered through a callback.
 */
package com.mivaro.health.walkingmachine.data;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;

import java.util.Date;
import java.util.List;

public interface SportsRecordSource {

    interface RecordCallback {

        void onRecordsLoaded(List<MachineSportsRecordData> sportsRecordData);

        void onRecordError(Exception e, String error);
    }

    void loadSportsRecords(String userId, Date date, int pageSize, RecordCallback callback);
}
