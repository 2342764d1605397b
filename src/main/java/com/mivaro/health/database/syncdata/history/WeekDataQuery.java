/*
 * Builds weekly step statistics for a user over a date range from two sources split at the
 * inherited baseTime. From baseTime onward, queryRecords reads raw SportsRecordData, runs it
 * through the inherited calculateByFlag and converts the result to StepWeekData with DataUtil2.
 * Before baseTime, getDirectData reads stored StepWeekData. loadStatistics chooses between them,
 * and when the range straddles baseTime it runs the record query first and the stored query inside
 * its success callback. It then posts the joined list to the caller through mainHandler.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.StepWeekDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.daoentity.step.StepWeekData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.WeekSportsStatistics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 加载周运动统计数据, 优先选择已经汇总的数据, 对于新的未汇总数据, 则在内存中计算汇总结果。
 */
public class WeekDataQuery extends WeekSportsStatistics implements SportsStatisticsLoader<SportsWeekData> {

    public WeekDataQuery() {
        super();
        this.dataType = 0;
    }

    /**
     * Three paths, decided by baseTime. Example with baseTime 1000: a range of 1500 to 3000 is all
     * computed from records. A range of 400 to 3000 computes 1000 to 3000+periodOffset and reads
     * stored rows from 400 to 999. A range of 100 to 900 reads stored rows only. periodOffset
     * widens only the record queries.
     */
    @Override
    protected void loadStatistics(final String userId, final String deviceId, final String watchId,
                                  final Date fromDate, final Date toDate,
                                  final int period, final SyncCallback callback) {
        if (fromDate.getTime() >= baseTime) {
            // Wrapping in SyncTaskBase.MainThreadCallback here and in the last branch stands in
            // for the explicit mainHandler posts used when the range straddles baseTime.
            queryRecords(userId, deviceId, watchId, fromDate, new Date(toDate.getTime() +periodOffset),
                    period, new SyncTaskBase.MainThreadCallback(callback));
        } else if (toDate.getTime() >= baseTime) {
            // 跨越基准时间: 之后的数据从运动记录汇总, 之前的数据读取已汇总的数据
            queryRecords(userId, deviceId, watchId, new Date(baseTime), new Date(toDate.getTime() + periodOffset),
                    period, new SyncCallback() {

                // 最初的查询成功
                @Override
                public void doSuccess(Object result) {
                    // Kept final so the inner callback can add these computed rows after the
                    // earlier stored rows, preserving ascending time order.
                    final List dataResultList = (List) result;
                    // The stored range ends one millisecond before baseTime, so a row exactly at
                    // baseTime cannot come back from both the stored and the computed query under
                    // the inclusive between.
                    getDirectData(userId, deviceId, watchId, fromDate,
                            new Date(baseTime - 1L), new SyncCallback() {

                        @Override
                        public void doSuccess(Object directResult) {
                            List resultList = (List) directResult;
                            if (resultList != null) {
                                // Mutates the stored-row list so it holds stored rows followed by
                                // computed rows.
                                resultList.addAll(dataResultList);
                                mainHandler.post(new SuccessTask<>(resultList, callback));
                            } else {
                                // No stored list, so the computed rows are delivered alone.
                                mainHandler.post(new SuccessTask<>(dataResultList, callback));
                            }
                        }

                        // 最初的查询成功后的失败
                        @Override
                        public void doFail(Exception e, String msg) {
                            DebugLogger.logDebug(logTag, "查询失败1");
                            // Losing the stored rows is reported as success with the computed rows
                            // only, not as a failure.
                            mainHandler.post(new SuccessTask<>(dataResultList, callback));
                        }
                    });

                }

                // 最初的查询失败
                @Override
                public void doFail(Exception e, String msg) {
                    DebugLogger.logDebug(logTag, "查询失败2");
                    // Failure of the record query skips the stored query and is passed on as a
                    // FailureTask.
                    mainHandler.post(new FailureTask(e, msg, callback));
                }
            });
        } else {
            // The range lies wholly before baseTime; toDate is used as given, without
            // periodOffset.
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
        // Filled as SportsWeekData and converted to StepWeekData only at reporting time, so
        // callers always receive the converted list.
        List<SportsWeekData> sportsStatsList = new ArrayList<>();
        try {
            SportsRecordDataDao sportsDataDao = daoSession.getSportsRecordDataDao();
            QueryBuilder<SportsRecordData> builder = sportsDataDao.queryBuilder();
            List<SportsRecordData> list = builder
                    .where(SportsRecordDataDao.Properties.runningTimeDate.between(datepoint, offset))
                    .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                    .orderAsc(SportsRecordDataDao.Properties.runningTimeDate)
                    .build().list();
            // No matching records: succeeds with the converted empty list instead of null.
            if (list == null || list.size() == 0) {
                if (callback != null) {
                    callback.doSuccess(DataUtil2.toStepWeekDataFromSports(sportsStatsList));
                }
                return;
            }
            // sportsStatsList is what gets converted afterwards, so whatever calculateByFlag
            // computes has to land in that list.
            this.calculateByFlag(userId, deviceId, watchId, list, sportsStatsList, datepoint, offset, period);
            if (callback != null) {
                callback.doSuccess(DataUtil2.toStepWeekDataFromSports(sportsStatsList));
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // getLocalizedMessage may be null for exceptions without a message.
                callback.doFail(e, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns the user's stored StepWeekData rows whose beginTimeColumn is inside the inclusive
     * range, in ascending order, directly to the callback. A query error is logged and reported
     * with a fixed message. A stored week that began before fromDate is excluded even if it
     * overlaps the range.
     */
    @Override
    protected void getDirectData(final String userId, final String deviceId, String watchId,
                                 final Date fromDate, final Date toDate, SyncCallback callback) {
        try {
            StepWeekDataDao sportsDataDao = daoSession.getStepWeekDataDao();
            QueryBuilder<StepWeekData> builder = sportsDataDao.queryBuilder();
            List<StepWeekData> resultList = builder
                    .where(getTableDao(StepWeekDataDao.Properties.userIdColumn, userId))
                    .where(StepWeekDataDao.Properties.beginTimeColumn.between(fromDate, toDate))
                    .orderAsc(StepWeekDataDao.Properties.beginTimeColumn)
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
