/*
 * Hiking statistics repository with data source 0. It totals time and climb height over a given
 * list of records, and it finds the record with the greatest climb for a user. The totals are
 * plain arithmetic on the list. The lookup queries the database on executor2 and posts its result
 * through mainHandler.
 */
package com.mivaro.health.database.syncdata.sports.hiking;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.List;

/**
 * @Description:附近运动统计（获取最高的徒步量）
 */
public class NearbyStatisticsSyncTask extends StatisticsSyncTask {

    public NearbyStatisticsSyncTask() {
        dataSource = 0;
    }


    @Override
    public NearbySportsStatisticsUIDataBean calcNearbyStatistics(List<SportsRecordData> records) {
        int totalTime = 0;
        double totalHikingHeight = 0;
        NearbySportsStatisticsUIDataBean statisticsUIData = new NearbySportsStatisticsUIDataBean();
        // When DataUtil2.isListEmpty reports the list empty, nothing is set and the bean keeps its
        // defaults. For two records of 30 and 45 time and 120.5 and 80 climb, the totals are 75,
        // 200.5 and a count of 2.
        if (!DataUtil2.isListEmpty(records)) {
            for (SportsRecordData data : records) {
                totalTime += data.getTotalTime();
                totalHikingHeight += data.getTotalHikingHeight();
            }
            statisticsUIData.setTotalHikingHeight(totalHikingHeight);
            statisticsUIData.setTotalTime(totalTime);
            statisticsUIData.setTotalRecord(records.size());
        }
        return statisticsUIData;
    }


    @Override
    public void loadMaxDistanceRecord(final String userId, String token, final SyncCallback callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows are limited to this user and to dataType 5 and sorted on
                    // totalHikingHeight from highest down rather than on distance, so the first
                    // row holds the greatest climb.
                    List<SportsRecordData> data = daoSession.getSportsRecordDataDao().queryBuilder()
                            .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                            .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                            .orderDesc(SportsRecordDataDao.Properties.totalHikingHeight)//降序
                            .build()
                            .list();
                    DebugLogger.logDebug(logTag, "getMaxSportsDistanceFromDb suc");
                    if (!DataUtil2.isListEmpty(data)) {
                        // Only the top row is kept, still wrapped in a list; with no matching rows
                        // the empty list itself is posted as a success.
                        List<SportsRecordData> records = data.subList(0, 1);
                        mainHandler.post(new SuccessTask<>(records, callback));
                    } else mainHandler.post(new SuccessTask<>(data, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }
}
