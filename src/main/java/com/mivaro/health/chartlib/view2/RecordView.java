package com.mivaro.health.chartlib.view2;

/**
 * 记录数据同步结果公共接口
 */

public interface RecordView {
    void onFetchError(Exception e, String desc);

    void onSaveError(Exception e, String desc);

    void onSuccess();

    void onUploadError(Exception e, String desc);

    void onDeleteError(Exception e, String desc);

    void onDailyDone();

    void onWeeklyDone();

    void onMonthlyDone();
}
