/*
 * Declares three callback-based fetches of extra records over a date range: by online flag and
 * device, by online flag alone, or by device and member with a query flag.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;

public interface ExtraRecordSync {

     void fetchExtraRecords(boolean onlineFlag, String hmDevice, String modifyTimeMode, Date
            startDate, Date endDate, SyncCallback callback);

     void fetchExtraRecordsByDate(boolean onlineFlag, String modifyTimeMode, Date
            start, Date end, SyncCallback callback);

     void fetchExtraRecordsByUser(String hmDevice, String modifyTimeModelp,
                                  String memberId, Date dayTime, Date tillDate, int queryFlag, SyncCallback callback);
}
