/*
 * Declares five callback-based owner-record operations keyed by device, owner name or member, and
 * a time mode. Four fetch records by day, date range or member with a mode, and one counts records
 * from a start time with an int argument. All results arrive through the untyped SyncCallback.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;

public interface OwnerRecordSync {

     void fetchOwnerRecords(String hmDevice, String modifyTimeMode, Date dayTime, int mode, SyncCallback callback);

     void countOwnerRecords(String hmDevice, String ownerName, Date startTime, int i, SyncCallback callback);

     void fetchOwnerRecordsByRange(boolean onlineFlag, String hmDevice, String ownerName, Date start, Date end, SyncCallback callback);

     void fetchOwnerRecordsByDate(boolean onlineFlag, String modifyTimeMode, Date start, Date end, SyncCallback callback);

     void fetchOwnerRecordsByUser(String hmDevice, String modifyTimeModelp, String memberId, Date dayTime, Date tillDate, int mode, SyncCallback callback);

}
