package com.mivaro.health.chartlib.sync2;

import java.util.Date;

/**
 * syncHeartRates takes no source app and no date range, while every other method takes both. Each
 * kind has a separate callback type with the same success and fail shape.
 */
public interface DeviceSyncApi {
    void syncHeartRates(final boolean isForced, final String userId, final String storeId, final HeartRateSyncCallback callback);

    void syncSleepDetails(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, SleepDetailSyncCallback callback);

    void syncActivities(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, ActivitySyncCallback callback);

    void syncWorkouts(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, WorkoutSyncCallback callback);

    void syncProfiles(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, ProfileSyncCallback callback);

    interface HeartRateSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface SleepDetailSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface WorkoutSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface ActivitySyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface ProfileSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
