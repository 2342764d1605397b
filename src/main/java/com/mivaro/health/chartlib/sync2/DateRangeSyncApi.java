package com.mivaro.health.chartlib.sync2;

import java.util.Date;

/**
 * Syncs over a date range, keyed by sn. Each record kind has its own callback type with the same
 * success and fail shape, so a callback for one kind can't be passed to another.
 */
public interface DateRangeSyncApi {
    void syncSleepRecords(final boolean isForced, final String sn, final Date startDate, final Date endDate, final SleepSyncCallback callback);

    void syncStepRecords(boolean isForced, String sn, Date startDate, Date endDate, StepSyncCallback callback);

    void syncDeviceRecords(boolean isForced, String sn, Date startDate, Date endDate, DeviceSyncCallback callback);

    void syncHeartRecords(boolean isForced, String sn, Date startDate, Date endDate, HeartSyncCallback callback);

    interface HeartSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface StepSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface DeviceSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface SleepSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
