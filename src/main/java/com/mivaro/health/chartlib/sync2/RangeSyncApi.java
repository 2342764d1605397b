/*
 * Declares week, month and year body-fat sync calls scoped by user id and store id, each with a
 * force flag and a date range. Unlike DateRangeSyncApi it has no day call and no sn key. Each call
 * reports through its own callback type.
 */
package com.mivaro.health.chartlib.sync2;

import java.util.Date;

public interface RangeSyncApi {
    void syncBodyFatMonthData(boolean isForced, String userId, String storeId, Date startDate, Date endDate, BodyFatMonthSyncCallback callback);

    void syncBodyFatWeekData(boolean isForced, String userId, String storeId, Date startDate, Date endDate, BodyFatWeekSyncCallback callback);

    void syncBodyFatYearData(boolean isForced, String userId, String storeId, Date startDate, Date endDate, BodyFatYearSyncCallback callback);

    interface BodyFatMonthSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface BodyFatWeekSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface BodyFatYearSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
