/*
 * Receives IntervalSyncPresenter results, one success and one failure method per week, month and
 * year request.
 */
package com.mivaro.health.chartlib.view2;

/**
 * 分类数据同步结果公共接口
 */

public interface IntervalView {
    void onWeekSyncFailed(Exception e, String desc);

    void onMonthSyncFailed(Exception e, String desc);

    void onWeekSyncSuccess();

    void onYearSyncFailed(Exception e, String desc);

    void onMonthSyncSuccess();

    void onYearSyncSuccess();
}
