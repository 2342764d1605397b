/*
 * Forwards each HeartSyncApi request to a RangeSyncApiImpl model, calling syncBodyFatWeekData,
 * syncBodyFatMonthData or syncBodyFatYearData with the arguments unchanged. Each call passes an
 * anonymous callback that turns the model's onSuccess or onFail into the matching week, month or
 * year method on the HeartView. The view is the only state shared with those callbacks: release()
 * sets it to null, after which every callback result is dropped.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.chartlib.sync2.RangeSyncApi;
import com.mivaro.health.chartlib.sync2.RangeSyncApiImpl;
import com.mivaro.health.chartlib.view2.HeartView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.Date;

/**
 * 心率同步接口实现
 */

public class HeartSyncPresenter implements HeartSyncApi {
    private HeartView view = null;
    /**
     * Created in the constructor and never replaced, so all requests from one presenter go to the
     * same model instance.
     */
    private RangeSyncApi model = null;

    public HeartSyncPresenter(HeartView view) {
        this.view = view;
        model = new RangeSyncApiImpl();
    }

    @Override
    public void syncHealthWeek(boolean isOnlyUpload, String userId, String deviceName, Date startTime, Date endTime) {
        model.syncBodyFatWeekData(isOnlyUpload, userId, deviceName, startTime, endTime,
                new RangeSyncApi.BodyFatWeekSyncCallback() {
                    @Override
                    public void onSuccess() {
                        if (null != view) view.onWeekSyncSuccess();
                    }

                    @Override
                    public void onFail(Exception e, String desc) {
                        // The exception and description from the model reach the view unchanged.
                        if (null != view) view.onWeekSyncFailed(e, desc);
                    }
                });
    }

    @Override
    public void syncHealthMonth(boolean isOnlyUpload, String userId, String deviceName, Date startTime, Date endTime) {
        model.syncBodyFatMonthData(isOnlyUpload, userId, deviceName, startTime, endTime,
                new RangeSyncApi.BodyFatMonthSyncCallback() {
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
    public void syncHealthYear(boolean isOnlyUpload, String userId, String deviceName, Date startTime, Date endTime) {
        model.syncBodyFatYearData(isOnlyUpload, userId, deviceName, startTime, endTime,
                new RangeSyncApi.BodyFatYearSyncCallback() {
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
        // Callbacks for requests still in progress check this field, so results arriving after
        // release do not reach the view.
        view = null;
    }
}
