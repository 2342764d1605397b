/*
 * Implements DeviceSyncApi by handing each call, with its arguments in the same order, to one
 * method of the SyncDataManager singleton and adapting that manager's SyncCallback to the matching
 * step callback. The success payload from SyncDataManager is dropped, so callers learn only that
 * the sync finished. Failures pass through with the exception and message unchanged. Nothing is
 * stored between calls.
 */
package com.mivaro.health.chartlib.sync2;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Date;

public class DeviceSyncApiImpl implements DeviceSyncApi {
    @Override
    public void syncStepRecords(boolean isForced, String userId, String storeId, final StepRecordSyncCallback callback) {
        SyncDataManager.getInstance().syncRecords(isForced, userId, storeId, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void doFail(Exception e, String msg) {
                if (callback != null) {
                    callback.onFail(e, msg);
                }
            }
        });
    }

    @Override
    public void syncStepDayData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, final StepDaySyncCallback callback) {
        SyncDataManager.getInstance().queryStepDataForced(isForced, userId, storeId, sourceApp, startDate, endDate, new SyncCallback() {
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
    public void syncStepWeekData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, final StepWeekSyncCallback callback) {
        SyncDataManager.getInstance().spanStepDataForced(isForced, userId, storeId, sourceApp, startDate, endDate, new SyncCallback() {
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
    public void syncStepMonthData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, final StepMonthSyncCallback callback) {
        SyncDataManager.getInstance().countStepDataForced(isForced, userId, storeId, sourceApp, startDate, endDate, new SyncCallback() {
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
    public void syncStepYearData(boolean isForced, String userId, String storeId, String sourceApp, Date startDate, Date endDate, final StepYearSyncCallback callback) {
        SyncDataManager.getInstance().periodStepDataForced(isForced, userId, storeId, sourceApp, startDate, endDate, new SyncCallback() {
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
