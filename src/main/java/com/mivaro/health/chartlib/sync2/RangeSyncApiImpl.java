/*
 * Implements RangeSyncApi by passing each call's arguments unchanged to a SyncDataManager fetch
 * method and relaying the outcome: success drops the returned object, and failure forwards the
 * exception and message. The callbacks are used without null checks, so callers must supply one.
 */
package com.mivaro.health.chartlib.sync2;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Date;

public class RangeSyncApiImpl implements RangeSyncApi {
    @Override
    public void syncBodyFatWeekData(boolean isForced, String userId, String storeId, Date startDate, Date endDate, final BodyFatWeekSyncCallback callback) {
        SyncDataManager.getInstance().fetchOwnerRecordsByRange(isForced, userId, storeId, startDate, endDate, new SyncCallback() {

            @Override
            public void doSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String msg) {
                callback.onFail(e, msg);
            }
        });
    }

    @Override
    public void syncBodyFatMonthData(boolean isForced, String userId, String storeId, Date startDate, Date endDate, final BodyFatMonthSyncCallback callback) {
        SyncDataManager.getInstance().fetchHourlyRecords(isForced, userId, storeId, startDate, endDate, new SyncCallback() {

            @Override
            public void doSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String msg) {
                callback.onFail(e, msg);
            }
        });
    }

    @Override
    public void syncBodyFatYearData(boolean isForced, String userId, String storeId, Date startDate, Date endDate, final BodyFatYearSyncCallback callback) {
        SyncDataManager.getInstance().fetchExtraRecords(isForced, userId, storeId, startDate, endDate, new SyncCallback() {

            @Override
            public void doSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String msg) {
                callback.onFail(e, msg);
            }
        });
    }
}
