package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.commonlib.base.Releasable;

import java.util.Date;

/**
 * 计步同步接口
 */

public interface StepSyncApi extends Releasable {
    void syncStepHistory(boolean isOnlyUpload, String userId, String deviceName);

    void syncStepDetail(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);

    void syncStepSummary(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);

    void syncStepHourly(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);

    void syncStepMinute(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);
}
