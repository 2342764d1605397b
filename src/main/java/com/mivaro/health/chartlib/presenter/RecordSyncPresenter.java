/*
 * Forwards RecordSyncApi requests to a SyncDataApiImpl model held through the DateRangeSyncApi
 * interface, mapping day, week, month and year to syncBodyFatDayData, syncBodyFatWeekData,
 * syncBodyFatMonthData and syncBodyFatYearData. Every request gets its own anonymous callback that
 * relays onSuccess or onFail to the RecordView method for the same period. Only the view and model
 * fields are shared between calls, so several periods can be requested in turn and each reports on
 * its own.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.chartlib.sync2.DateRangeSyncApi;
import com.mivaro.health.chartlib.sync2.SyncDataApiImpl;
import com.mivaro.health.chartlib.view2.RecordView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.Date;

/**
 * 记录数据同步实现
 */

public class RecordSyncPresenter implements RecordSyncApi {
    private RecordView view = null;
    /**
     * Typed as DateRangeSyncApi, so replacing SyncDataApiImpl only needs another implementation of
     * that interface's four period methods and callback types.
     */
    private DateRangeSyncApi model = null;

    public RecordSyncPresenter(RecordView view) {
        this.view = view;
        model = new SyncDataApiImpl();

    }

    @Override
    public void syncDaily(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        // isOnlyUpload and the dates go to the model unchanged; this presenter does no checking of
        // the range or of a null userId.
        model.syncBodyFatDayData(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.BodyFatDaySyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onDaySyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        // A day failure reaches onDaySyncFailed with the model's exception and
                        // description as given.
                        if (null != view) view.onDaySyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void syncWeekly(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncBodyFatWeekData(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.BodyFatWeekSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onWeekSyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onWeekSyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void syncMonthly(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncBodyFatMonthData(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.BodyFatMonthSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onMonthSyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onMonthSyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void syncYearly(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncBodyFatYearData(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.BodyFatYearSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onYearSyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onYearSyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        // After this, every callback's null check fails and the result is dropped; the model field
        // stays set.
        view = null;
    }
}
