/*
 * Declares step sync requests: a history sync by user and device with no dates, and day, week,
 * month and year syncs that also take a device type and date range; release() comes from
 * Releasable.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.commonlib.base.Releasable;

import java.util.Date;

/**
 * 计步同步接口
 */

public interface StepSyncApi extends Releasable {
    void syncStepHistory(boolean isOnlyUpload, String userId, String deviceName);

    void syncStepDay(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);

    void syncStepWeek(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);

    void syncStepMonth(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);

    void syncStepYear(boolean isOnlyUpload, String userId, String deviceName, String deviceType, Date startTime, Date endTime);
}
