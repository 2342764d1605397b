/*
 * Yearly hiking statistics for data type 5 that add one SportsYearData entry per month-sized step
 * from startTime to endTime. Each entry copies the total climb, the average climb and the sports
 * day count from one shared accumulator.
 */
package com.mivaro.health.database.syncdata.sports.hiking;

import com.mivaro.health.database.bean.SportsCalculateBean;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.YearSportsStatistics;

import java.util.Date;
import java.util.List;

public class SportsYearStatisticsTask extends YearSportsStatistics implements SportsStatisticsLoader<SportsYearData> {

    public SportsYearStatisticsTask() {
        dataType = 5;
    }
    
    @Override
    protected void fillHikingHeight(String userId, String token, String memberId, List<SportsRecordData> records, List<SportsYearData> resultData, Date startTime, Date endTime) {
        SportsCalculateBean mSportCalculateBean = new SportsCalculateBean();
        long beginTime = startTime.getTime();
        while (beginTime <= endTime.getTime()) {
            SportsYearData data = new SportsYearData();
            data.setBeginTime(new Date(beginTime));
            // getDaysOfMonthAt gives the step length in days; with 31 the entry spans 31 ×
            // DAY_MILLIS and ends one millisecond before the next entry begins.
            long days = DateUtils2.getDaysOfMonthAt(beginTime);
            beginTime += days * DAY_MILLIS;
            data.setEndTime(new Date(beginTime - 1));//这里其实已经过了一天了,所以用同一天的23:59:59作为结束时间，保证不跟下一个月冲突
            data.setUserId(userId);
            data.setDeviceId(token);
            data.setOwnerId(memberId);
            Date endOfDay = new Date(beginTime);
            // The cutoff passed to sumHikingHeight is the next entry's start, and the accumulator
            // carries over between entries instead of being reset.
            sumHikingHeight(mSportCalculateBean, endOfDay, records);
            data.setHikingHeight(mSportCalculateBean.totalHikingHeight);
            data.setHikingHeightAvg(mSportCalculateBean.avgHikingHeight);
            data.setSportsDayCount(mSportCalculateBean.sportsDayCount);
            resultData.add(data);
        }
    }
}
