/*
 * Receives RecordSyncPresenter results for day, week, month and year, each period having a success
 * method and a failure method with exception and description.
 */
package com.mivaro.health.chartlib.view2;

/**
 * 记录数据同步结果公共接口
 */

public interface RecordView {
    void onDaySyncFailed(Exception e, String desc);

    void onWeekSyncFailed(Exception e, String desc);

    void onDaySyncSuccess();

    void onMonthSyncFailed(Exception e, String desc);

    void onYearSyncFailed(Exception e, String desc);

    void onWeekSyncSuccess();

    void onMonthSyncSuccess();

    void onYearSyncSuccess();
}
