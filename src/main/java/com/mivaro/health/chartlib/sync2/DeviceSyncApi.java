/*
 * Declares step-data sync calls scoped by user id and store id: one for step records and four for
 * day, week, month and year ranges. A force flag leads every call, and results come back only
 * through the callback passed in.
 */
package com.mivaro.health.chartlib.sync2;

import java.util.Date;

/**
 * syncStepRecords takes no source app and no date range, while every other method takes both. Each
 * kind has a separate callback type with the same success and fail shape.
 */
public interface DeviceSyncApi {
    void syncStepRecords(final boolean isForced, final String userId, final String storeId, final StepRecordSyncCallback callback);

    /**
     * The four range calls share one parameter order, which DeviceSyncApiImpl passes unchanged to
     * SyncDataManager.
     */
    void syncStepDayData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, StepDaySyncCallback callback);

    void syncStepMonthData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, StepMonthSyncCallback callback);

    void syncStepWeekData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, StepWeekSyncCallback callback);

    void syncStepYearData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, StepYearSyncCallback callback);

    interface StepRecordSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface StepDaySyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface StepWeekSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface StepMonthSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface StepYearSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
