/*
 * Declares three range sync calls keyed by user id, store id and an int type, with no force flag,
 * each reporting through its own success and fail callback type.
 */
package com.mivaro.health.chartlib.sync2;

import java.util.Date;

public interface TypedSyncApi {
    /**
     * TypedSyncApiImpl passes the int type through unchanged, without checking it.
     */
    void syncSummaries(String userId, String storeId, int type, Date startDate, Date endDate, SummarySyncCallback callback);

    void syncCounts(String userId, String storeId, int type, Date startDate, Date endDate, CountSyncCallback callback);

    void syncIntervals(String userId, String storeId, int type, Date startDate, Date endDate, IntervalSyncCallback callback);

    interface SummarySyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface CountSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface IntervalSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
