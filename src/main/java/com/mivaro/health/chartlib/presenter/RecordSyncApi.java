/*
 * Declares day, week, month and year sync requests for a user over a date range, with no device
 * name, plus release(); RecordSyncPresenter implements it.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.commonlib.base.Releasable;

import java.util.Date;

/**
 * 记录同步接口
 */

public interface RecordSyncApi extends Releasable {
    void syncDaily(boolean isOnlyUpload, String userId, Date startTime, Date endTime);

    void syncWeekly(boolean isOnlyUpload, String userId, Date startTime, Date endTime);

    void syncMonthly(boolean isOnlyUpload, String userId, Date startTime, Date endTime);

    void syncYearly(boolean isOnlyUpload, String userId, Date startTime, Date endTime);
}
