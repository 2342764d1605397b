/*
 * Builds one statistics row per day over a week-aligned range. Days before the inherited baseTime
 * (today's start) are read from the stored weekly table, and later days are computed from raw
 * records. loadStatisticsAsync moves both ends to their week's start and runs the inherited
 * loadStatistics on executor; the five-argument loadStatistics hands the work to
 * WeekDataQueryTask. Each fill override walks the range one day at a time, creating a
 * SportsWeekData row and letting an inherited sum method consume that day's records from the
 * shared list.
 */
package com.mivaro.health.database.syncdata.sportsstats;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportsCalculateBean;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.SportsWeekDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.sync.sportsquery.WeekDataQueryTask;
import com.mivaro.health.database.convert.DateUtils2;

import java.util.Date;
import java.util.List;

public abstract class WeekSportsStatistics extends BaseSportsStatistics<SportsWeekData> {

    public WeekSportsStatistics() {
        // Binds dao to SportsWeekData rows, which saveStatistics requires.
        this.dao = new EntityDao<SportsWeekData>(SportsWeekData.class);
    }

    //异步操作:对齐起止时间后在后台加载统计结果
    public void loadStatisticsAsync(final String userId, final String deviceId, final int flag,
                                    Date beginTime, Date endTime, final SyncCallback callback) {
        // Both ends move to their week's start, and the inherited periodOffset then extends the
        // raw-record end by DAY_MILLIS - 1. Example: if both dates fall in one week, both align to
        // the same start W. The query then runs to W + DAY_MILLIS - 1, and the daily loop runs
        // once, for t = W.
        final Date beginDay1 = DateUtils2.startOfWeek(beginTime);
        final Date endDay1 = DateUtils2.startOfWeek(endTime);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // userId is passed as both the user id and the owner id, so every row built on
                // this path has ownerId equal to userId.
                loadStatistics(userId, deviceId, userId, beginDay1, endDay1, flag, callback);
            }
        });
    }

    //交给查询任务加载统计结果
    public void loadStatistics(final String userId, final String deviceId,
                               Date beginTime, Date endTime, final SyncCallback callback) {
        // Loading is handed to WeekDataQueryTask together with this instance.
        new WeekDataQueryTask(this, beginTime, endTime, callback).execute2();
    }


    //汇总计算运动时间
    @Override
    protected void fillTotalTime(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsWeekData> resultList, Date beginTime, Date endTime) {
        // One bean serves every day, because each sum call clears it first.
        SportsCalculateBean calcBean = new SportsCalculateBean();

        // t steps from beginTime through endTime inclusive in DAY_MILLIS steps. Each row covers t
        // to t + DAY_MILLIS - 1 and sums the records before t + DAY_MILLIS. A day without records
        // still gets a row.
        for (long t = beginTime.getTime(); t <= endTime.getTime(); t += SyncTaskBase.DAY_MILLIS) {
            SportsWeekData statisticsData = new SportsWeekData();
            statisticsData.setBeginTime(new Date(t));
            statisticsData.setEndTime(new Date(t + SyncTaskBase.DAY_MILLIS - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            // All iterations share dataList. Each call removes the records it counted, so the next
            // day starts at the first unconsumed record.
            sumTotalTime(calcBean, new Date(t + SyncTaskBase.DAY_MILLIS), dataList);
            statisticsData.setTotalTime(calcBean.totalSportsTime);
            resultList.add(statisticsData);
        }
    }

    //汇总计算卡路里
    @Override
    protected void fillCalorie(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsWeekData> resultList, Date beginTime, Date endTime) {
        SportsCalculateBean calcBean = new SportsCalculateBean();

        for (long t = beginTime.getTime(); t <= endTime.getTime(); t += SyncTaskBase.DAY_MILLIS) {
            SportsWeekData statisticsData = new SportsWeekData();
            statisticsData.setBeginTime(new Date(t));
            statisticsData.setEndTime(new Date(t + SyncTaskBase.DAY_MILLIS - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            // Same daily walk as fillTotalTime, storing only the calorie total on each row.
            sumCalories(calcBean, new Date(t + SyncTaskBase.DAY_MILLIS), dataList);
            statisticsData.setCalorie(calcBean.totalConsume);
            resultList.add(statisticsData);
        }
    }

    //汇总计算距离
    @Override
    protected void fillDistance(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsWeekData> resultList, Date beginTime, Date endTime) {
        SportsCalculateBean calcBean = new SportsCalculateBean();

        for (long t = beginTime.getTime(); t <= endTime.getTime(); t += SyncTaskBase.DAY_MILLIS) {
            SportsWeekData statisticsData = new SportsWeekData();
            statisticsData.setBeginTime(new Date(t));
            statisticsData.setEndTime(new Date(t + SyncTaskBase.DAY_MILLIS - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            // Same daily walk, storing only the distance total on each row.
            sumDistance(calcBean, new Date(t + SyncTaskBase.DAY_MILLIS), dataList);
            statisticsData.setDistance(calcBean.totalDistance);
            resultList.add(statisticsData);
        }
    }

    //汇总计算运动时间、距离、卡路里
    @Override
    protected void fillAll(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsWeekData> resultList, Date beginTime, Date endTime) {
        SportsCalculateBean calcBean = new SportsCalculateBean();

        // Uses sumAll, so each daily row gets time, distance and calories from a single pass; the
        // climb height that sumAll gathers is not stored on the row.
        for (long t = beginTime.getTime(); t <= endTime.getTime(); t += DAY_MILLIS) {
            SportsWeekData statisticsData = new SportsWeekData();
            statisticsData.setBeginTime(new Date(t));
            statisticsData.setEndTime(new Date(t + DAY_MILLIS - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            sumAll(calcBean, new Date(t + DAY_MILLIS), dataList);
            statisticsData.setTotalTime(calcBean.totalSportsTime);
            statisticsData.setDistance(calcBean.totalDistance);
            statisticsData.setCalorie(calcBean.totalConsume);
            resultList.add(statisticsData);
        }
    }

    /**
     * Reads stored rows whose beginTime lies in [beginTime, endTime], ascending, limited to
     * dataType when it is nonzero. A null query result is passed to the callback unchanged, and
     * the base loadStatistics treats it as empty.
     */
    @Override
    protected void getDirectData(final String userId, final String deviceId, final String ownerId, final Date beginTime, final Date endTime, SyncCallback callback) {
        try {
            List<SportsWeekData> list = null;

            if (dataType == 0) { //0表示不按运动类型过滤
                list = daoSession.getSportsWeekDataDao().queryBuilder()
                        .where(getTableDao(SportsWeekDataDao.Properties.userId, userId))
                        .where(SportsWeekDataDao.Properties.beginTime.between(beginTime, endTime))
                        .orderAsc(SportsWeekDataDao.Properties.beginTime)
                        .build().list();
            } else {
                list = daoSession.getSportsWeekDataDao().queryBuilder()
                        .where(getTableDao(SportsWeekDataDao.Properties.userId, userId))
                        .where(SportsWeekDataDao.Properties.sportType.eq(dataType))
                        .where(SportsWeekDataDao.Properties.beginTime.between(beginTime, endTime))
                        .orderAsc(SportsWeekDataDao.Properties.beginTime)
                        .build().list();
            }

            if (callback != null) callback.doSuccess(list);

        } catch (Exception e) {
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            // A query exception is logged and reported as a failure; in the straddling case the
            // caller then receives only the computed rows.
            if (callback != null) callback.doFail(e, "getDirectData fail");
        }
    }
}
