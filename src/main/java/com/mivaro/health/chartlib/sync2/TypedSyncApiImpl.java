/*
 * Implements TypedSyncApi by forwarding user id, store id, type and dates unchanged to one
 * SyncDataManager load method per call and converting its SyncCallback result. On success the
 * payload is dropped; on failure the exception and message are forwarded. No method here checks
 * the callback for null.
 */
package com.mivaro.health.chartlib.sync2;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Date;

public class TypedSyncApiImpl implements TypedSyncApi {
    @Override
    public void syncSummaries(String userId, String storeId, int type, Date startDate, Date endDate, final SummarySyncCallback callback) {
        SyncDataManager.getInstance().loadRecordsInRange(userId, storeId, type, startDate, endDate, new SyncCallback() {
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
    public void syncCounts(String userId, String storeId, int type, Date startDate, Date endDate, final CountSyncCallback callback) {
        SyncDataManager.getInstance().loadRecordsInRangeAlt(userId, storeId, type, startDate, endDate, new SyncCallback() {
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
    public void syncIntervals(String userId, String storeId, int type, Date startDate, Date endDate, final IntervalSyncCallback callback) {
        SyncDataManager.getInstance().loadRecordListInRange(userId, storeId, type, startDate, endDate, new SyncCallback() {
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
