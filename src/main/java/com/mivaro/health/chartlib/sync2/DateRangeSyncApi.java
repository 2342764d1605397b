/*
 * Declares body-fat sync calls for day, week, month and year ranges, each keyed by an sn string
 * plus a start and end date and led by a force flag. Every period has its own callback type with
 * the same success and fail shape, so each call reports its own outcome rather than going through
 * shared state.
 */
package com.mivaro.health.chartlib.sync2;

import java.util.Date;

public interface DateRangeSyncApi {
    void syncBodyFatWeekData(final boolean isForced, final String sn, final Date startDate, final Date endDate, final BodyFatWeekSyncCallback callback);

    void syncBodyFatMonthData(boolean isForced, String sn, Date startDate, Date endDate, BodyFatMonthSyncCallback callback);

    void syncBodyFatYearData(boolean isForced, String sn, Date startDate, Date endDate, BodyFatYearSyncCallback callback);

    void syncBodyFatDayData(boolean isForced, String sn, Date startDate, Date endDate, BodyFatDaySyncCallback callback);

    interface BodyFatDaySyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface BodyFatMonthSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface BodyFatYearSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }

    interface BodyFatWeekSyncCallback {
        void onSuccess();

        void onFail(Exception e, String msg);
    }
}
