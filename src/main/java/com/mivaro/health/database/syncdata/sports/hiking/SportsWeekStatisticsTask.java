/*
 * Weekly hiking statistics for data type 5 that override how climb height is filled in. They add
 * one SportsWeekData entry per day from startTime to endTime, each stamped with the user id, token
 * and mobile values.
 */
package com.mivaro.health.database.syncdata.sports.hiking;

import com.mivaro.health.database.bean.SportsCalculateBean;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.WeekSportsStatistics;

import java.util.Date;
import java.util.List;

public class SportsWeekStatisticsTask extends WeekSportsStatistics implements SportsStatisticsLoader<SportsWeekData> {

    public SportsWeekStatisticsTask() {
        dataType = 5;
    }


    @Override
    protected void fillHikingHeight(String userId, String token, String mobile, List<SportsRecordData> records, List<SportsWeekData> resultBean, Date startTime, Date endTime) {
        long beginTime = startTime.getTime();
        // The same accumulator is reused for every day rather than created per day.
        SportsCalculateBean hikingHeightSportStatistic = new SportsCalculateBean();
        while (beginTime <= endTime.getTime()) {
            SportsWeekData data = new SportsWeekData();
            data.setBeginTime(new Date(beginTime));
            // Each day runs from its start to one millisecond before the next day starts.
            data.setEndTime(new Date(beginTime + SyncTaskBase.DAY_MILLIS - 1));
            data.setUserId(userId);
            data.setDeviceId(token);
            data.setOwnerId(mobile);
            // beginTime is advanced before summing, so sumHikingHeight gets the next day's start
            // as its cutoff; a midnight start with an end inside the seventh day yields seven
            // entries.
            beginTime += SyncTaskBase.DAY_MILLIS;
            Date date = new Date(beginTime);
            sumHikingHeight(hikingHeightSportStatistic, date, records);
            data.setHikingHeight(hikingHeightSportStatistic.totalHikingHeight);
            resultBean.add(data);
        }
    }

}
