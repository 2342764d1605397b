/*
 * Extends SportsSyncApi with machine-sport loads. It adds totals from database and network, dated
 * record lists locally and FromNet, a network report fetch keyed by device, app, detail type,
 * result id and stop time, and a detail lookup by uuid. All of these take a raw SyncCallback.
 */
package com.mivaro.health.database.syncdata.sports.api.machine;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsSyncApi;

import java.util.Date;

public interface MachineSportsApi extends SportsSyncApi {

    void loadMachineTotalDataFromDb(String deviceId, SyncCallback syncCallback);

    void loadMachineTotalDataFromNet(String deviceId, SyncCallback syncCallback);

    void loadRecordsByDate(String deviceId, Date endDate, int totalDays, SyncCallback syncCallback);

    void loadRecordsByDateFromNet(String deviceId, Date endDate, int totalDays, SyncCallback syncCallback);

    void loadReportFromNet(String deviceId, String appId, String deviceDetailType, String resultId, String stopTime, SyncCallback syncCallback);

    void loadReportDetailFromDb(String uuid, SyncCallback syncCallback);
}
