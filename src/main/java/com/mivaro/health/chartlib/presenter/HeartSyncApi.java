/*
 * Declares week, month and year sync requests for a user and device over a date range, plus
 * release() from Releasable; HeartSyncPresenter implements it.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.commonlib.base.Releasable;

import java.util.Date;

/**
 * 心率同步接口
 */

public interface HeartSyncApi extends Releasable {

    void syncHealthWeek(boolean isOnlyUpload, String userId, String deviceName, Date startTime, Date endTime);

    void syncHealthMonth(boolean isOnlyUpload, String userId, String deviceName, Date startTime, Date endTime);

    void syncHealthYear(boolean isOnlyUpload, String userId, String deviceName, Date startTime, Date endTime);
}
