/*
 * Declares week, month and year sync requests for one data type of a user's device over a date
 * range, plus release(); IntervalSyncPresenter implements it.
 */
package com.mivaro.health.chartlib.presenter;

import com.mivaro.health.commonlib.base.Releasable;

import java.util.Date;

/**
 * 单一类型同步接口
 */

public interface IntervalSyncApi extends Releasable {
    void syncSportsWeek(String userId, String deviceName, int dataType, Date startTime, Date endTime);

    void syncSportsMonth(String userId, String deviceName, int dataType, Date startTime, Date endTime);

    void syncSportsYear(String userId, String deviceName, int dataType, Date startTime, Date endTime);
}
