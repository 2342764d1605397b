package com.mivaro.health.chartlib.view2;

/**
 * 心率数据同步结果公共接口
 */

public interface HeartView {
    void onFetchError(Exception e, String desc);

    void onSaveError(Exception e, String desc);

    void onUploadError(Exception e, String desc);

    void onMinuteDone();

    void onDayDone();

    void onWeekDone();
}
