/*
 * Produces period-by-period sport statistics, merging rows computed live from raw sport records
 * with rows already stored in a summary table. loadStatistics splits the requested range at
 * baseTime. The part from baseTime on goes through queryRecords, which loads raw records in
 * ascending time order and hands them to calculateByFlag. Its fill hooks build one row per period
 * by calling a sum method per period, while the part before baseTime comes from getDirectData. The
 * sum methods consume the shared record list from its head, so each period's call leaves later
 * records for the next. saveStatistics writes finished rows through dao, which subclasses must
 * set.
 */
package com.mivaro.health.database.syncdata.sportsstats;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportsCalculateBean;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.BaseSportsSync;
import com.mivaro.health.database.convert.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseSportsStatistics<T> extends BaseSportsSync {
    /**
     * Includes the concrete subclass name, so each statistics type logs under its own tag.
     */
    protected String logTag = SportHealthConfig.prefix + "--SportsStatistics--" + getClass().getSimpleName();

    //基准时间点：不早于该时间的数据由原始运动记录实时计算，
    //早于该时间的数据从综合统计数据的数据库中查找。
    protected long baseTime = DateUtils2.getTodayStart();
    //查询原始运动记录时结束时间的偏移量
    protected long periodOffset = SyncTaskBase.DAY_MILLIS - 1;

    // 需要统计的运动类型标志位
    public static int FLAG_ALL = 0;//只需要运动时间
    /**
     * These values are matched by calculateByFlag. FLAG_DISTANCE switches to hiking height when
     * dataType is 5, and FLAG_HIKING (3) routes to fillAll, which gathers every total in one pass.
     */
    public static int FLAG_DISTANCE = 1;//需要总距离（爬山需要总高度）
    public static int FLAG_CALORIE = 2;//需要总能量消耗
    public static int FLAG_HIKING = 3;//快速计算运动时间 距离(高度)以及消耗

    /**
     * Persistence target for saveStatistics; it is null until a subclass constructor assigns it.
     */
    protected EntityDao2<T> dao;


    //加载统计结果：基准时间之后的数据由原始记录计算，之前的数据从综合统计数据库读取
    protected void loadStatistics(final String userId, final String deviceId, final String ownerId, final Date beginTime,
                                  final Date endTime, final int flag, final SyncCallback callback) {

        // There are three cases: the range starts at or after baseTime, the range straddles it, or
        // it lies wholly before it. Adding periodOffset to endTime stretches the raw-record query
        // over the whole last period. With the default DAY_MILLIS - 1, an endTime at the start of
        // a day becomes that day's final millisecond.
        if (beginTime.getTime() >= baseTime) { //开始时间不早于基准时间，直接由原始运动记录计算
            queryRecords(userId, deviceId, ownerId, beginTime, new Date(endTime.getTime() + periodOffset), flag, new SyncTaskBase.MainThreadCallback(callback));
        } else if (endTime.getTime() >= baseTime) {

            //时间段跨越基准时间：基准时间之后由原始记录计算，之前从综合数据库读取，再合并结果。
            queryRecords(userId, deviceId, ownerId, new Date(baseTime), new Date(endTime.getTime() + periodOffset), flag, new SyncCallback() {

                @Override
                public void doSuccess(Object result) {
                    // The base queryRecords reports through this callback before it returns, so
                    // queryList holds the computed rows for the span from baseTime onward.
                    final List<T> queryList = (List<T>) result;
                    // Stored rows are read only up to baseTime - 1, so no period is taken both
                    // from the summary table and from raw records.
                    getDirectData(userId, deviceId, ownerId, beginTime, new Date(baseTime - 1), new SyncCallback() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void doSuccess(Object result3) {
                            List<T> list3 = (List<T>) result3;
                            if (list3 != null) {
                                // Stored rows come first and computed rows are appended. Both
                                // queries sort ascending and the stored part ends before baseTime,
                                // so the combined list stays in time order.
                                list3.addAll(queryList);
                                mainHandler.post(new SuccessTask<List<T>>(list3, callback));
                            } else {
                                // A null stored result is treated as no stored rows.
                                mainHandler.post(new SuccessTask<List<T>>(queryList, callback));
                            }
                        }

                        @Override
                        public void doFail(Exception e, String msg) {
                            DebugLogger.logDebug(logTag, "\u67e5\u8be2\u5931\u8d251");
                            // A failure to read stored rows is not passed on: the caller still
                            // gets success, with only the computed rows.
                            mainHandler.post(new SuccessTask<List<T>>(queryList, callback));
                        }
                    });
                }

                @Override
                public void doFail(Exception e, String msg) {
                    DebugLogger.logDebug(logTag, "\u67e5\u8be2\u5931\u8d252");
                    // If the raw-record part fails, the whole load fails and the stored part is
                    // never read.
                    mainHandler.post(new FailureTask(e, msg, callback));
                }
            });

        } else { //从综合统计数据库直接查询
            // No periodOffset is added here; the subclass queries match stored rows by their own
            // beginTime within [beginTime, endTime].
            getDirectData(userId, deviceId, ownerId, beginTime, endTime, new SyncTaskBase.MainThreadCallback(callback));
        }

    }

    /**
     * Hook for reading stored summary rows in the range. The base body calls no callback, so the
     * straddling and earlier-range paths of loadStatistics finish only through a subclass
     * override.
     */
    protected void getDirectData(final String userId, final String deviceId, final String ownerId, final Date beginTime,
                                 final Date endTime, SyncCallback callback) {
    }

    //根据时间过滤原始运动记录，并按计算标志生成统计数据
    public void queryRecords(final String userId, final String deviceId, final String ownerId, final Date beginTime,
                             final Date endTime, int calculateFlag, final SyncCallback callback) {

        // Result rows accumulate here. The same list is passed to callback.doSuccess, and it is
        // empty when no records match.
        List<T> insertOrUpdateList = new ArrayList<T>();

        try {
            List<SportsRecordData> list = null;

            // The between condition includes both ends. Ascending order is required because the
            // sum methods consume records from the head and stop at the first one past a period's
            // end. A dataType of 0 drops the sportType condition.
            if (dataType == 0) { //0表示不按运动类型过滤
                list = daoSession.getSportsRecordDataDao().queryBuilder()
                        .where(SportsRecordDataDao.Properties.runningTimeDate.between(beginTime, endTime))
                        .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                        .orderAsc(SportsRecordDataDao.Properties.runningTimeDate)
                        .build().list();
            } else {
                list = daoSession.getSportsRecordDataDao().queryBuilder()
                        .where(SportsRecordDataDao.Properties.runningTimeDate.between(beginTime, endTime))
                        .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                        .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                        .orderAsc(SportsRecordDataDao.Properties.runningTimeDate)
                        .build().list();
            }

            // An empty or null query result skips calculation and reports success with an empty
            // list, so no zero-valued periods are produced in that case.
            if (list == null || list.size() == 0) {
                if (callback != null) callback.doSuccess(insertOrUpdateList);
                return;
            }
            // calculateByFlag empties list as it goes, because the sum methods remove each record
            // they count.
            calculateByFlag(userId, deviceId, ownerId, list, insertOrUpdateList, beginTime, endTime, calculateFlag);

            if (callback != null) {
                callback.doSuccess(insertOrUpdateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the query or the calculation is reported as a failure with a
            // fixed message constant, and the partly filled result list is dropped.
            if (callback != null) callback.doFail(e, SyncErrorMessages.GET_SPORT_RECORD_STATS_FAILED);
        }
    }

    /**
     * Routes to one fill hook by calculateFlag, and each hook appends rows to resultList. An
     * unrecognised flag only logs and leaves resultList empty, which queryRecords still reports as
     * success.
     */
    public void calculateByFlag(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList,
                                List<T> resultList, Date beginTime, Date endTime, int calculateFlag) {

        if (calculateFlag == BaseSportsStatistics.FLAG_ALL) {
            fillTotalTime(userId, deviceId, ownerId, dataList, resultList, beginTime, endTime);
        } else if (calculateFlag == BaseSportsStatistics.FLAG_DISTANCE) {
            if (dataType == 5) { //该运动类型以爬升高度代替距离
                fillHikingHeight(userId, deviceId, ownerId, dataList, resultList, beginTime, endTime);
            } else {
                fillDistance(userId, deviceId, ownerId, dataList, resultList, beginTime, endTime);
            }
        } else if (calculateFlag == BaseSportsStatistics.FLAG_CALORIE) {
            fillCalorie(userId, deviceId, ownerId, dataList, resultList, beginTime, endTime);
        } else if (calculateFlag == BaseSportsStatistics.FLAG_HIKING) {
            fillAll(userId, deviceId, ownerId, dataList, resultList, beginTime, endTime);
        } else {
            DebugLogger.logDebug(logTag, "calculateFlag\u7684\u503c\u4e0d\u6b63\u786e");
        }
    }

    //填充总运动时间
    protected void fillTotalTime(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList,
                                 List<T> resultList, Date beginTime, Date endTime) {
    }

    //填充距离数据
    protected void fillDistance(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList,
                                List<T> resultList, Date beginTime, Date endTime) {
    }

    //填充卡路里数据
    protected void fillCalorie(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList,
                               List<T> resultList, Date beginTime, Date endTime) {
    }

    /**
     * Hook for climb-height totals. calculateByFlag picks it instead of fillDistance when dataType
     * is 5, and the base body adds nothing.
     */
    protected void fillHikingHeight(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList,
                                    List<T> resultList, Date beginTime, Date endTime) {
    }

    /**
     * Hook for FLAG_HIKING, which collects all totals per period in one pass; the base body adds
     * nothing.
     */
    protected void fillAll(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<T> resultList, Date beginTime, Date endTime) {
    }

    //汇总计算卡路里
    protected void sumCalories(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        // Every sum method first clears calcBean, so one bean can be reused across periods and
        // holds only the current period's totals.
        calcBean.clear();

        // Requires list sorted by runningTimeDate ascending. Records are taken from the head until
        // one falls at or after endTime. There is no lower bound, so earlier leftovers join this
        // period. Example: with records at 08:00 and 20:00 on day 1, one at 09:00 on day 2, and
        // endTime at day 2 00:00, the first two are summed and removed and the third waits for the
        // next call.
        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            if ((record.getRunningTimeDate().getTime()) >= endTime.getTime()) {
                break;
            }

            double calorie = 0;
            try {
                calorie = record.getCalories();
            } catch (Exception e) {
                // A getter that throws is logged and the record counts as zero calories; it is
                // still removed below.
                e.printStackTrace();
            }

            if (calorie != 0) {
                calcBean.totalConsume += calorie;
            }

            // Removing the head is what advances the loop. The caller's list shrinks in place, and
            // the next call relies on that.
            list.remove(0);
        }
    }

    //汇总计算运动时间、距离(或爬升高度)、卡路里
    public void sumAll(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        // Totals are kept in locals and written to calcBean only after the loop. So totalDistance
        // stays 0 when dataType is 5, and totalHikingHeight stays 0 otherwise.
        calcBean.clear();

        long totalTime = 0;
        float calorie = 0;
        // Distance here is a float built from getDistanceFloat, whereas the base sumDistance adds
        // getDistanceDouble.
        float distance = 0;
        double height = 0;

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            if ((record.getRunningTimeDate().getTime()) >= endTime.getTime()) {
                break;
            }

            try {
                totalTime += record.getTotalTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dataType != 5) {
                try {
                    distance += record.getDistanceFloat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The height getter has no try block. An exception from it leaves sumAll and
                // reaches queryRecords, which reports it as a failure.
                height += record.getTotalHikingHeight();
            }

            try {
                calorie += record.getCalories();
            } catch (Exception e) {
                e.printStackTrace();
            }

            list.remove(0);
        }

        calcBean.totalSportsTime = totalTime;
        calcBean.totalDistance = distance;
        calcBean.totalConsume = calorie;
        calcBean.totalHikingHeight = height;
    }

    //汇总计算运动时间
    protected void sumTotalTime(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        // Same head-consuming pattern as sumCalories, accumulating only totalSportsTime; a
        // throwing getter counts as 0.
        calcBean.clear();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            if ((record.getRunningTimeDate().getTime()) >= endTime.getTime()) {
                break;
            }

            long totalTime = 0;
            try {
                totalTime = record.getTotalTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (totalTime != 0) {
                calcBean.totalSportsTime += totalTime;
            }

            list.remove(0);
        }

    }

    //汇总计算距离
    protected void sumDistance(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        calcBean.clear();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            if ((record.getRunningTimeDate().getTime()) >= endTime.getTime()) {
                break;
            }

            double distance = 0;
            try {
                // Reads getDistanceDouble; sumAll and the yearly override read getDistanceFloat
                // instead.
                distance = record.getDistanceDouble();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (distance != 0) {
                calcBean.totalDistance += distance;
            }

            list.remove(0);
        }

    }

    //汇总计算爬升高度
    protected void sumHikingHeight(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        calcBean.clear();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            if ((record.getRunningTimeDate().getTime()) >= endTime.getTime()) {
                break;
            }

            double height = 0;
            try {
                // The getter's value is boxed and then unboxed into the local. If the getter
                // throws, height stays 0 and the record is still consumed.
                height = Double.valueOf(record.getTotalHikingHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (height != 0) {
                calcBean.totalHikingHeight += height;
            }

            list.remove(0);
        }

    }

    //把统计好的数据异步保存到数据库
    public void saveStatistics(final List<T> list, final SyncCallback callback) {
        // Saving goes through dao's asynchronous save, and both outcomes are posted via
        // mainHandler to the caller's callback. On success, the callback receives the same list
        // that was passed in.
        dao.saveAsync(list, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "updateSportsStatisticsDataToDb success");
                mainHandler.post(new SuccessTask<List<T>>(list, callback));
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsStatisticsDataToDb fail");
                // The failure message is the exception's localized message, which can be null.
                mainHandler.post(new FailureTask(ex, ex.getLocalizedMessage(), callback));
            }
        });
    }


}
