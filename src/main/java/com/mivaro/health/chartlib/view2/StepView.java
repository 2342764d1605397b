package com.mivaro.health.chartlib.view2;

/**
 * 计步数据同步结果公共接口
 */

public interface StepView {
    void onFetchError(Exception e, String desc);

    void onSaveError(Exception e, String desc);

    void onSuccess();

    void onUploadError(Exception e, String desc);

    void onDeleteError(Exception e, String desc);

    void onHistoryDone();

    void onDetailDone();

    void onSummaryDone();

    void onHourlyDone();
}
