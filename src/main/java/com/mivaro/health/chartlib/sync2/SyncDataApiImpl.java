package com.mivaro.health.chartlib.sync2;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Date;

/**
 * Adapts SyncDataManager callbacks to the per-kind callbacks of DateRangeSyncApi. The arguments
 * pass through unchanged. callback must be non-null, because it is called without a check.
 */
public class SyncDataApiImpl implements DateRangeSyncApi {
    @Override
    public void syncHeartRecords(boolean isForced, String sn, Date startDate, Date endDate, final HeartSyncCallback callback) {
        SyncDataManager.getInstance().fetchDailyRecords(isForced, sn, startDate, endDate, new SyncCallback() {

            @Override
            public void doSuccess(Object o) {
                // The result object o is dropped, so callers get only a success signal and have to
                // read the stored records themselves.
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String msg) {
                callback.onFail(e, msg);
            }
        });
    }

    @Override
    public void syncSleepRecords(boolean isForced, String sn, Date startDate, Date endDate, final SleepSyncCallback callback) {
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
    public void syncStepRecords(boolean isForced, String sn, Date startDate, Date endDate, final StepSyncCallback callback) {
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
    public void syncDeviceRecords(boolean isForced, String sn, Date startDate, Date endDate, final DeviceSyncCallback callback) {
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
