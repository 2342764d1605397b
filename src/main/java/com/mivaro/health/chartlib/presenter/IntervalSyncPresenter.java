/*
 * Forwards IntervalSyncApi requests to a TypedSyncApiImpl model and reports results to an
 * IntervalView. Each period maps to a different model call: week to syncSummaries, month to
 * syncCounts, year to syncIntervals, all given the same user, device, data type and dates. The
 * anonymous callbacks read the view field when the result arrives, so release() stops any later
 * result from reaching the view.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.chartlib.sync2.TypedSyncApi;
import com.mivaro.health.chartlib.sync2.TypedSyncApiImpl;
import com.mivaro.health.chartlib.view2.IntervalView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.Date;

/**
 * 单一类型数据同步实现
 */

public class IntervalSyncPresenter implements IntervalSyncApi {
    private IntervalView view = null;
    private TypedSyncApi model = null;

    public IntervalSyncPresenter(IntervalView view) {
        this.view = view;
        model = new TypedSyncApiImpl();
    }

    @Override
    public void syncSportsWeek(String userId, String deviceName, int dataType, Date startTime, Date endTime) {
        // A SummarySyncCallback result is routed to the view's week methods; failures pass the
        // exception and description through.
        model.syncSummaries(userId, deviceName, dataType, startTime, endTime,
                new TypedSyncApi.SummarySyncCallback() {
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
    public void syncSportsMonth(String userId, String deviceName, int dataType, Date startTime, Date endTime) {
        // Month requests use syncCounts; the period only decides which view methods receive the
        // outcome.
        model.syncCounts(userId, deviceName, dataType, startTime, endTime,
                new TypedSyncApi.CountSyncCallback() {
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
    public void syncSportsYear(String userId, String deviceName, int dataType, Date startTime, Date endTime) {
        // Year requests use syncIntervals with the same arguments.
        model.syncIntervals(userId, deviceName, dataType, startTime, endTime,
                new TypedSyncApi.IntervalSyncCallback() {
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
        // Clearing the view only silences callbacks; release() makes no call on the model.
        view = null;
    }
}
