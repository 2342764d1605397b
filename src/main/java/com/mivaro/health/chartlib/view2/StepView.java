/*
 * Receives StepSyncPresenter results; history has one completion method called on success and
 * failure alike, while each period has separate success and failure methods.
 */
package com.mivaro.health.chartlib.view2;

/**
 * 计步数据同步结果公共接口
 */

public interface StepView {
    void onDaySyncFailed(Exception e, String desc);

    void onWeekSyncFailed(Exception e, String desc);

    void onHistorySyncComplete();

    void onMonthSyncFailed(Exception e, String desc);

    void onYearSyncFailed(Exception e, String desc);

    void onDaySyncSuccess();

    void onWeekSyncSuccess();

    void onMonthSyncSuccess();

    void onYearSyncSuccess();
}
