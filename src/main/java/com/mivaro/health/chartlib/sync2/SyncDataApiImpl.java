/*
 * Implements DateRangeSyncApi, the sn-keyed body-fat sync, by forwarding each period to its own
 * fetch method on the SyncDataManager singleton, with the arguments in the same order. Each
 * adapter discards the success payload and passes failures through unchanged. No state is kept
 * between calls. The callbacks are not null-checked, so a null callback throws when the result is
 * delivered.
 */
package com.mivaro.health.chartlib.sync2;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Date;

public class SyncDataApiImpl implements DateRangeSyncApi {
    @Override
    public void syncBodyFatDayData(boolean isForced, String sn, Date startDate, Date endDate, final BodyFatDaySyncCallback callback) {
        SyncDataManager.getInstance().fetchDailyRecords(isForced, sn, startDate, endDate, new SyncCallback() {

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
    public void syncBodyFatWeekData(boolean isForced, String sn, Date startDate, Date endDate, final BodyFatWeekSyncCallback callback) {
        SyncDataManager.getInstance().fetchOwnerRecordsByDate(isForced, sn, startDate, endDate, new SyncCallback() {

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
    public void syncBodyFatMonthData(boolean isForced, String sn, Date startDate, Date endDate, final BodyFatMonthSyncCallback callback) {
        SyncDataManager.getInstance().fetchHourlyRecordsByDate(isForced, sn, startDate, endDate, new SyncCallback() {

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
    public void syncBodyFatYearData(boolean isForced, String sn, Date startDate, Date endDate, final BodyFatYearSyncCallback callback) {
        SyncDataManager.getInstance().fetchExtraRecordsByDate(isForced, sn, startDate, endDate, new SyncCallback() {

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
