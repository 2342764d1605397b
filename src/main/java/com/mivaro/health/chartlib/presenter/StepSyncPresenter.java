/*
 * Forwards StepSyncApi requests to a DeviceSyncApiImpl model and reports each outcome to a
 * StepView. History sync goes through syncStepRecords and ends in onHistorySyncComplete whether it
 * succeeds or fails, logging both cases under the class's simple name. The four period syncs map
 * to syncStepDayData, syncStepWeekData, syncStepMonthData and syncStepYearData and split into
 * success and failure view methods. All callbacks check the view field when they run, so release()
 * cuts off later results.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.chartlib.sync2.DeviceSyncApi;
import com.mivaro.health.chartlib.sync2.DeviceSyncApiImpl;
import com.mivaro.health.chartlib.view2.StepView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.Date;

/**
 * 计步同步接口实现
 */

public class StepSyncPresenter implements StepSyncApi {
    /**
     * Holds the runtime simple class name, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();
    private StepView view = null;
    private DeviceSyncApi model = null;

    public StepSyncPresenter(StepView view) {
        this.view = view;
        model = new DeviceSyncApiImpl();
    }

    @Override
    public void syncStepHistory(boolean isOnlyUpload, String userId, String deviceName) {
        // Logs the flag and user id before the request starts; the device name is not logged.
        DebugLogger.logDebug(tag, "syncStepHistoryData isOnlyUpload: " + isOnlyUpload + "; userId: " + userId);
        // Only this request uses a StepRecordSyncCallback, and it carries no date range.
        model.syncStepRecords(isOnlyUpload, userId, deviceName, new DeviceSyncApi.StepRecordSyncCallback() {
            @Override
            public void onSuccess() {
                // The log line ends with an empty result text because onSuccess receives no data.
                DebugLogger.logDebug(tag, "syncStepHistoryData doSuccess result: ");
                if (null != view) view.onHistorySyncComplete();
            }

            @Override
            public void onFail(Exception e, String desc) {
                // The exception is joined by string concatenation, so a null exception logs as the
                // text null.
                DebugLogger.logDebug(tag, "syncStepHistoryData doFail desc: " + desc + "; exception: " + e);
                // a failed history sync is reported to the view as finished as well
                if (null != view) view.onHistorySyncComplete();
            }
        });
    }

    @Override
    public void syncStepDay(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime) {
        // deviceType travels with the device name into every period request but not into the
        // history request.
        model.syncStepDayData(isOnlyUpload, userId, deviceName, deviceType, startTime, endTime,
                new DeviceSyncApi.StepDaySyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onDaySyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onDaySyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void syncStepWeek(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime) {
        model.syncStepWeekData(isOnlyUpload, userId, deviceName, deviceType, startTime, endTime,
                new DeviceSyncApi.StepWeekSyncCallback() {
                    @Override
                    public void onSuccess() {

                        // Week success carries no payload, only the signal that the model
                        // finished.
                        if (null != view) view.onWeekSyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        if (null != view) view.onWeekSyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void syncStepMonth(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime) {
        model.syncStepMonthData(isOnlyUpload, userId, deviceName, deviceType, startTime, endTime,
                new DeviceSyncApi.StepMonthSyncCallback() {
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
    public void syncStepYear(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime) {
        model.syncStepYearData(isOnlyUpload, userId, deviceName, deviceType, startTime, endTime,
                new DeviceSyncApi.StepYearSyncCallback() {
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
        // Logs with this rather than tag, then drops the view so later callbacks from any of the
        // five requests are ignored.
        DebugLogger.logDebug(this, "destroy");
        view = null;
    }
}
