package com.mivaro.health.chartlib.sync2;

import java.util.Date;

/**
 * Syncs over a date range, keyed by user and store. isForced is passed through, and each kind has
 * a separate callback type.
 */
public interface RangeSyncApi {
    void syncSteps(boolean isForced, String userId, String storeId, Date startDate, Date endDate, StepSyncCallback callback);

    void syncCalories(boolean isForced, String userId, String storeId, Date startDate, Date endDate, CalorieSyncCallback callback);

    void syncDetails(boolean isForced, String userId, String storeId, Date startDate, Date endDate, DetailSyncCallback callback);

    interface StepSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface CalorieSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface DetailSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
