/*
 * Declares two entry points for loading statistics over a date range: a flag-driven asynchronous
 * load and a plain load, both reporting through a SyncCallback.
 */
package com.mivaro.health.database.syncdata.sportsstats;

import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;

public interface SportsStatisticsLoader <T> {
    public void loadStatisticsAsync(String userId, String deviceId,int flag, Date beginTime, Date endTime, SyncCallback callback);
	public void loadStatistics(String userId,String deviceId,Date beginTime, Date endTime, SyncCallback callback);
}
