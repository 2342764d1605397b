/*
 * Receives the outcome of HeartSyncPresenter's week, month and year requests; failures carry the
 * model's exception and description.
 */
package com.mivaro.health.chartlib.view2;

/**
 * 心率数据同步结果公共接口
 */

public interface HeartView {
    void onWeekSyncFailed(Exception e, String desc);

    void onMonthSyncFailed(Exception e, String desc);

    void onYearSyncFailed(Exception e, String desc);

    void onMonthSyncSuccess();

    void onWeekSyncSuccess();

    void onYearSyncSuccess();
}
