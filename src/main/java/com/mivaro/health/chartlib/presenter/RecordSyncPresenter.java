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
    private DateRangeSyncApi model = null;

    public RecordSyncPresenter(RecordView view) {
        this.view = view;
        model = new SyncDataApiImpl();

    }

    @Override
    public void syncDaily(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncHeartRecords(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.HeartSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onFetchError(e, desc);
                    }
                });
    }

    @Override
    public void syncWeekly(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncSleepRecords(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.SleepSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onDailyDone();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onSaveError(e, desc);
                    }
                });
    }

    @Override
    public void syncMonthly(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncStepRecords(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.StepSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onWeeklyDone();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onUploadError(e, desc);
                    }
                });
    }

    @Override
    public void syncYearly(boolean isOnlyUpload, String userId, Date startTime, Date endTime) {
        model.syncDeviceRecords(isOnlyUpload, userId, startTime, endTime,
                new DateRangeSyncApi.DeviceSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onMonthlyDone();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onDeleteError(e, desc);
                    }
                });
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        view = null;
    }
}
