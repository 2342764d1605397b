/*
 * Declares three callback-based fetches of hourly records over a date range: by online flag and
 * device, by online flag alone, or by member and device with a query flag.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;

public interface HourlyRecordSync {

    void fetchHourlyRecords(boolean onlineFlag, String hmDevice, String modifyTimeMode, Date startDate, Date
            endDate, SyncCallback callback);

    void fetchHourlyRecordsByDate(boolean onlineFlag, String modifyTimeMode, Date
            startDate, Date endDate, SyncCallback callback);

    void fetchHourlyRecordsByOwner(String memberId, String deviceId, String
            modifyTimeMode, Date startDate, Date endDate, int queryFlag, SyncCallback callback);
}
