/*
 * Declares two callback-based fetches of daily records over a date range: one keyed by an online
 * flag and member ID, the other by member, name, time mode and query flag.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;

public interface DailyRecordSync {

    void fetchDailyRecords(boolean onlineFlag, String memberId, Date startDate, Date
            endDate, SyncCallback callback);

    void fetchDailyRecordsByOwner(String memberId, String memberName, String
            modifyTimeMode, final Date startDate, Date endDate, int queryFlag, SyncCallback callback);
}
