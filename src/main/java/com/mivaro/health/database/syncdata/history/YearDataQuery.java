/*
 * Builds yearly step statistics for a user over a date range, taking computed rows from baseTime
 * onward and stored rows before it. queryRecords reads raw SportsRecordData, runs it through the
 * inherited calculateByFlag and converts the SportsYearData result to StepYearData via DataUtil2.
 * getDirectData reads stored StepYearData. loadStatistics decides which of the two to call by
 * comparing the range with baseTime. For a straddling range it chains them, stored query after
 * record query, and posts the joined list through mainHandler.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.StepYearDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.daoentity.step.StepYearData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sportsstats.YearSportsStatistics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 加载年运动统计数据, 优先选择已经汇总的数据, 对于新的未汇总数据, 则在内存中计算汇总结果。
 */
public class YearDataQuery extends YearSportsStatistics implements SportsStatisticsLoader<SportsYearData> {
    
    public YearDataQuery() {
        super();
        this.dataType = 0;
    }

    /**
     * Example with baseTime 1000: a range of 1000 to 5000 is computed from records up to
     * 5000+periodOffset. A range of 300 to 5000 computes from 1000 onward and reads stored rows
     * from 300 to 999. A range of 300 to 999 reads stored rows only, since toDate is below
     * baseTime.
     */
    @Override
    protected void loadStatistics(final String userId, final String deviceId, final String watchId,
                                  final Date fromDate, final Date toDate,
                                  final int period, final SyncCallback callback) {
        if (fromDate.getTime() >= baseTime) {
            // The single-source branches wrap the caller in SyncTaskBase.MainThreadCallback; the
            // straddling branch posts SuccessTask or FailureTask through mainHandler instead.
            queryRecords(userId, deviceId, watchId, fromDate, new Date(toDate.getTime() +periodOffset),
                    period, new SyncTaskBase.MainThreadCallback(callback));
        } else if (toDate.getTime() >= baseTime) {
            // 跨越基准时间: 之后的数据从运动记录汇总, 之前的数据读取已汇总的数据
            queryRecords(userId, deviceId, watchId, new Date(baseTime), new Date(toDate.getTime() + periodOffset),
                    period, new SyncCallback() {

                // 最初的查询成功
                @Override
                public void doSuccess(Object result) {
                    // Made final for use in the inner callback, where these later computed rows
                    // are appended after the earlier stored ones.
                    final List dataResultList = (List) result;
                    // Stopping at baseTime - 1 keeps the stored range from overlapping the
                    // computed range, which begins at baseTime under an inclusive between.
                    getDirectData(userId, deviceId, watchId, fromDate,
                            new Date(baseTime - 1L), new SyncCallback() {

                        @Override
                        public void doSuccess(Object directResult) {
                            List resultList = (List) directResult;
                            if (resultList != null) {
                                // Result order is stored rows, then computed rows, matching
                                // ascending time.
                                resultList.addAll(dataResultList);
                                mainHandler.post(new SuccessTask<>(resultList, callback));
                            } else {
                                // Without a stored list, only the computed rows are reported.
                                mainHandler.post(new SuccessTask<>(dataResultList, callback));
                            }
                        }

                        // 最初的查询成功后的失败
                        @Override
                        public void doFail(Exception e, String msg) {
                            DebugLogger.logDebug(logTag, "查询失败1");
                            // The stored query failed, yet the caller still sees success, with the
                            // computed rows only.
                            mainHandler.post(new SuccessTask<>(dataResultList, callback));
                        }
                    });
                }

                // 最初的查询失败
                @Override
                public void doFail(Exception e, String msg) {
                    DebugLogger.logDebug(logTag, "查询失败2");
                    // The record query failed, so nothing is joined and a FailureTask carries the
                    // error to the caller.
                    mainHandler.post(new FailureTask(e, msg, callback));
                }
            });
        } else {
            // Whole range before baseTime: stored rows only, with toDate not widened by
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
        // Collected as SportsYearData and turned into StepYearData only when reported, so both
        // success paths deliver the same type.
        List<SportsYearData> sportsStatsList = new ArrayList<>();
        try {
            SportsRecordDataDao sportsDataDao = daoSession.getSportsRecordDataDao();
            QueryBuilder<SportsRecordData> builder = sportsDataDao.queryBuilder();
            List<SportsRecordData> list = builder
                    .where(SportsRecordDataDao.Properties.runningTimeDate.between(datepoint, offset))
                    .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                    .orderAsc(SportsRecordDataDao.Properties.runningTimeDate)
                    .build().list();
            // An empty record set succeeds with the conversion of the empty list, not null.
            if (list == null || list.size() == 0) {
                if (callback != null) {
                    callback.doSuccess(DataUtil2.toStepYearDataFromSports(sportsStatsList));
                }
                return;
            }
            // Whatever calculateByFlag computes must be added to sportsStatsList, since that list
            // alone is converted and reported.
            this.calculateByFlag(userId, deviceId, watchId, list, sportsStatsList, datepoint, offset, period);
            if (callback != null) {
                callback.doSuccess(DataUtil2.toStepYearDataFromSports(sportsStatsList));
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // The localized message is null when the exception has none.
                callback.doFail(e, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Hands the callback the user's stored StepYearData rows whose beginTimeColumn falls in the
     * inclusive range, sorted ascending. A query error is logged and reported with a fixed
     * message. A stored year that began before fromDate is left out.
     */
    @Override
    protected void getDirectData(final String userId, final String deviceId, String watchId,
                                 final Date fromDate, final Date toDate, SyncCallback callback) {
        try {
            StepYearDataDao sportsDataDao = daoSession.getStepYearDataDao();
            QueryBuilder<StepYearData> builder = sportsDataDao.queryBuilder();
            List<StepYearData> resultList = builder
                    .where(getTableDao(StepYearDataDao.Properties.userIdColumn, userId))
                    .where(StepYearDataDao.Properties.beginTimeColumn.between(fromDate, toDate))
                    .orderAsc(StepYearDataDao.Properties.beginTimeColumn)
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
