package com.mivaro.health.chartlib.view2;

/**
 * 分类数据同步结果公共接口
 */

public interface IntervalView {
    void onFetchError(Exception e, String desc);

    void onSaveError(Exception e, String desc);

    void onSuccess();

    void onUploadError(Exception e, String desc);

    void onFirstDone();

    void onSecondDone();
}
