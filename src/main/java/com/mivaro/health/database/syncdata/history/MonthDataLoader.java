/*
 * Builds monthly step statistics for a user over a date range by combining two sources.
 * loadStatistics splits the range at the inherited baseTime. Rows from baseTime onward are
 * computed from raw SportsRecordData by queryRecords, which passes them through the inherited
 * calculateByFlag and converts the result with DataUtil2. Rows before baseTime are read as stored
 * StepMonthData by getDirectData. When the range straddles baseTime, the stored rows are fetched
 * only after the computed ones arrive, and the joined list is posted to the caller through
 * mainHandler.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.StepMonthDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.daoentity.step.StepMonthData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.WeekSportsStatistics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 加载月运动统计数据, 优先选择已经汇总的数据, 对于新的未汇总数据, 则在内存中计算汇总结果。
 */
public class MonthDataLoader extends WeekSportsStatistics implements SportsStatisticsLoader<SportsWeekData> {

    public MonthDataLoader() {
        super();
        this.dataType = 0;
    }

    /**
     * Picks one of three paths by comparing the range with baseTime. Example with baseTime 1000: a
     * range of 1200 to 2000 uses records only. A range of 500 to 2000 computes 1000 to
     * 2000+periodOffset from records and reads 500 to 999 from stored rows. A range of 200 to 800
     * reads stored rows only.
     */
    @Override
    protected void loadStatistics(final String userId, final String deviceId, final String watchId,
                                  final Date fromDate, final Date toDate,
                                  final int period, final SyncCallback callback) {
        if (fromDate.getTime() >= baseTime) {
            // The single-source paths wrap the caller in SyncTaskBase.MainThreadCallback, while
            // the straddling path below posts SuccessTask or FailureTask through mainHandler
            // itself.
            queryRecords(userId, deviceId, watchId, fromDate, new Date(toDate.getTime() +periodOffset),
                    period, new SyncTaskBase.MainThreadCallback(callback));
        } else if (toDate.getTime() >= baseTime) {
            // 跨越基准时间: 之后的数据从运动记录汇总, 之前的数据读取已汇总的数据
            queryRecords(userId, deviceId, watchId, new Date(baseTime), new Date(toDate.getTime() + periodOffset),
                    period, new SyncCallback() {

                // 最初的查询成功
                @Override
                public void doSuccess(Object result) {
                    // Held in a final local so the nested callback can append it after the stored
                    // rows, which cover earlier times, keeping the joined list in ascending order.
                    final List dataResultList = (List) result;
                    // Ends at baseTime - 1 so the stored range stops just before the computed one
                    // starts; with the inclusive between, ending at baseTime could return a row at
                    // that instant from both sources.
                    getDirectData(userId, deviceId, watchId, fromDate,
                            new Date(baseTime - 1L), new SyncCallback() {

                        @Override
                        public void doSuccess(Object directResult) {
                            List resultList = (List) directResult;
                            if (resultList != null) {
                                // Appends into the list returned by getDirectData, so the stored
                                // rows come first.
                                resultList.addAll(dataResultList);
                                mainHandler.post(new SuccessTask<>(resultList, callback));
                            } else {
                                // With no stored list, only the computed rows from baseTime onward
                                // are delivered.
                                mainHandler.post(new SuccessTask<>(dataResultList, callback));
                            }
                        }

                        // 最初的查询成功后的失败
                        @Override
                        public void doFail(Exception e, String msg) {
                            DebugLogger.logDebug(logTag, "查询失败1");
                            // A failed stored-row query still reports success, carrying only the
                            // computed rows.
                            mainHandler.post(new SuccessTask<>(dataResultList, callback));
                        }
                    });
                }

                // 最初的查询失败
                @Override
                public void doFail(Exception e, String msg) {
                    DebugLogger.logDebug(logTag, "查询失败2");
                    // The record query failed, so getDirectData is never run and the caller gets
                    // no partial data.
                    mainHandler.post(new FailureTask(e, msg, callback));
                }
            });
        } else {
            // The whole range ends before baseTime, so only stored rows are read, and toDate is
            // used without periodOffset.
            this.getDirectData(userId, deviceId, watchId, fromDate, toDate,
                    new SyncTaskBase.MainThreadCallback(callback));
        }
    }


    /**
     * 查询指定日期范围的运动统计记录.
     * @param userId 用户id
     * @param datepoint 开始日期
     * @param offset 结束日期
     */
    @Override
    public void queryRecords(String userId, String deviceId, String watchId, Date datepoint,
                             Date offset, int period, SyncCallback callback) {
        // Statistics are gathered as SportsWeekData and converted to StepMonthData only when
        // reported, so the empty and non-empty paths return the same type.
        List<SportsWeekData> sportsStatsList = new ArrayList<>();
        try {
            SportsRecordDataDao sportsDataDao = daoSession.getSportsRecordDataDao();
            QueryBuilder<SportsRecordData> builder = sportsDataDao.queryBuilder();
            List<SportsRecordData> list = builder
                    .where(SportsRecordDataDao.Properties.runningTimeDate.between(datepoint, offset))
                    .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                    .orderAsc(SportsRecordDataDao.Properties.runningTimeDate)
                    .build().list();
            // No records in range still counts as success, reported as the conversion of the empty
            // list rather than null.
            if (list == null || list.size() == 0) {
                if (callback != null) {
                    callback.doSuccess(DataUtil2.toStepMonthDataFromSports(sportsStatsList));
                }
                return;
            }
            // The list passed here is the one converted below, so any statistics calculateByFlag
            // produces must be added to sportsStatsList.
            this.calculateByFlag(userId, deviceId, watchId,
                    list, sportsStatsList, datepoint, offset, period);
            if (callback != null) {
                callback.doSuccess(DataUtil2.toStepMonthDataFromSports(sportsStatsList));
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // The message is null when the exception carries none.
                callback.doFail(e, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reads the user's stored StepMonthData whose beginTime lies in the inclusive range, sorted
     * ascending, and hands the list straight to the callback. Errors are logged and reported with
     * a fixed message. Only beginTime is filtered, so a stored month that began before fromDate is
     * not returned.
     */
    @Override
    protected void getDirectData(final String userId, final String deviceId, String watchId,
                                 final Date fromDate, final Date toDate, SyncCallback callback) {
        try {
            StepMonthDataDao sportsDataDao = daoSession.getStepMonthDataDao();
            QueryBuilder<StepMonthData> builder = sportsDataDao.queryBuilder();
            List<StepMonthData> resultList = builder
                    .where(getTableDao(StepMonthDataDao.Properties.userId, userId))
                    .where(StepMonthDataDao.Properties.beginTime.between(fromDate, toDate))
                    .orderAsc(StepMonthDataDao.Properties.beginTime)
                    .build().list();
            if (callback != null) {
                callback.doSuccess(resultList);
            }
        } catch (Exception e) {
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            if (callback != null) {
                callback.doFail(e, "getDirectData fail");
            }
        }
    }
}
