/*
 * Loads body-fat scale records for a time range split at the start of today. Rows from today on
 * come from the local greenDAO table, earlier rows come through fetchRecords, and both lists are
 * merged before the result is posted to mainHandler. loadRecordsAsync runs on a per-instance pool
 * and calls queryRecords, which filters and sorts the rows and passes them through dispatchByFlag
 * to one of four overridable hooks that fill the result list. The calc*Stats helpers let those
 * hooks turn the ascending rows before today into averages and counts in a
 * BodyFatWeightCalculateBean.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.commonlib.utils.LogUtils;
import com.mivaro.health.database.bean.BodyFatWeightCalculateBean;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.BodyFatWeighDataRecordDao;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 体脂秤记录数据同步任务的基类
 **/
public abstract class BodyFatWeighSyncTask<T> extends SyncTaskBase {

    /**
     * Read by the constructor; because it is static, the size applies to every instance created
     * later, though each instance gets its own pool.
     */
    private static int threadCount = 2;

    public BodyFatWeighSyncTask() {
        // Assigns the inherited executor a fixed two-thread pool, so at most two loadRecordsAsync
        // jobs of this instance run at once and the rest queue.
        executor = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * 根据查询时间段与今天起始时间的关系，选择查询方式并合并结果
     */
    public void loadRecordsAsync(final String userId, final String deviceId, final String ownerId,
                                 final Date startTime, final Date endTime, final int flag,
                                 final SyncCallback callback) {
        // Taken on the calling thread at submit time, so a job that only runs after midnight still
        // splits the range at the previous day's start.
        final long todayStart = DateUtils2.getTodayStart();
        executor.submit(new Runnable() {
            // Three cases: the whole range is from today on (local only), the range straddles
            // todayStart (both sources, merged), or the range is all before today (fetchRecords
            // only). startTime and endTime are always dereferenced, so null throws inside the pool
            // and no callback runs. Local queries push the end out by 3600000 - 1 ms: an end of
            // 10:00:00.000 becomes 10:59:59.999 under the inclusive between filter. The fetched
            // part stops at todayStart - 1, the last millisecond before today.
            @Override
            public void run() {
                //全部在今天之后
                if (startTime.getTime() >= todayStart) {
                    // 只查询本地数据库
                    queryRecords(userId, deviceId, ownerId, startTime, new Date(endTime.getTime()
                            + 3600000 - 1), flag, new MainThreadCallback(callback));
                } else if (endTime.getTime() >= todayStart) { //本次查询的起始时间在今天之前，结束时间在今天之后
                    //先查询本地数据库中今天及以后的数据
                    queryRecords(userId, deviceId, ownerId, new Date(todayStart), new Date(endTime
                            .getTime() + 3600000 - 1), flag, new SyncCallback() {

                        //本地查询成功后，再查询今天之前的数据，并将结果合并
                        @Override
                        public void doSuccess(Object obj) {
                            // queryRecords calls this synchronously on the pool thread with its
                            // ArrayList<T>, so the cast holds; this list holds the local rows from
                            // todayStart on.
                            final List<T> earlierList = (List<T>) obj;
                            //再查询今天之前的数据
                            fetchRecords(userId, deviceId, ownerId, startTime, new Date
                                    (todayStart - 1), new SyncCallback() {
                                // This runs only if fetchRecords invokes its callback; the base
                                // fetchRecords is empty, so without an override the merged and
                                // fetch-only cases never answer the caller.
                                @Override
                                public void doSuccess(Object obj) {
                                    LogUtils.log(logTag, "return result");
                                    List<T> recentList = (List<T>) obj;
                                    // A null fetch result falls back to the local rows alone;
                                    // otherwise the local rows are appended after the fetched
                                    // ones, changing the fetched list in place, so that list must
                                    // be modifiable.
                                    if (recentList != null) {
                                        recentList.addAll(earlierList);
                                        mainHandler.post(new SuccessTask<>(recentList, callback));
                                    } else {
                                        mainHandler.post(new SuccessTask<>(earlierList, callback));
                                    }
                                }

                                //如果查询失败，则仍然将第一部分查询结果返回
                                @Override
                                public void doFail(Exception e, String message) {
                                    // A failed fetch still goes down the success path, so the
                                    // caller gets only today's local rows and no sign that older
                                    // rows are missing.
                                    LogUtils.log(logTag, "查询失败1");
                                    mainHandler.post(new SuccessTask<>(earlierList, callback));
                                }
                            });
                        }

                        //如果查询失败，则向回调反馈错误消息
                        @Override
                        public void doFail(Exception e, String message) {
                            // This is also reached if the success handler above throws, because
                            // queryRecords catches exceptions raised by its callback as well.
                            LogUtils.log(logTag, "查询失败2");
                            mainHandler.post(new FailureTask(e, message, callback));
                        }
                    });
                } else {
                    //全部在今天之前，则全部通过 fetchRecords 查询
                    fetchRecords(userId, deviceId, ownerId, startTime, endTime, new
                            MainThreadCallback(callback));
                }
            }
        });
    }

    /**
     * 查询本地数据库
     */
    public void queryRecords(String userId, String deviceId, String ownerId, Date startDate, Date
            endDate, int queryFlag, SyncCallback callback) {
        // The hooks fill this list. It stays empty when no rows match, when queryFlag matches no
        // hook, or when the hook is one of the empty base implementations.
        final List<T> result = new ArrayList<T>();
        try {
            List<BodyFatWeighDataRecord> localList;
            // The "all" sentinel drops the device condition and covers every device of the user;
            // because the comparison starts from the constant, a null deviceId takes the other
            // branch instead of throwing.
            if (allType.equals(deviceId)) {
                // Filters on ReportTime with SQL BETWEEN (both ends inclusive), the user condition
                // from getTableDao and Status equal to StatusFlags.labelOne. The ascending
                // ReportTime order matters: calc*Stats stops at the first row at or after
                // todayStart.
                localList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder().where(BodyFatWeighDataRecordDao.Properties
                        .ReportTime.between(startDate, endDate), new WhereCondition[]{})
                        .where(getTableDao(BodyFatWeighDataRecordDao.Properties.UserId, userId),
                                new WhereCondition[]{})
                        .where(BodyFatWeighDataRecordDao.Properties.Status.eq(StatusFlags
                                .labelOne), new WhereCondition[]{}).orderAsc(new
                        Property[]{BodyFatWeighDataRecordDao.Properties.ReportTime}).build
                        ().list();
            } else {
                // Same query plus a DeviceId condition; the two branches must keep the same
                // filters and order.
                localList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder().where(BodyFatWeighDataRecordDao.Properties
                        .ReportTime.between(startDate, endDate), new WhereCondition[]{})
                        .where(getTableDao(BodyFatWeighDataRecordDao.Properties.UserId, userId),
                                new WhereCondition[]{})
                        .where(getTableDao(BodyFatWeighDataRecordDao.Properties.DeviceId, deviceId),
                                new WhereCondition[]{})
                        .where(BodyFatWeighDataRecordDao.Properties.Status.eq(StatusFlags
                                .labelOne), new WhereCondition[]{}).orderAsc(new
                        Property[]{BodyFatWeighDataRecordDao.Properties
                        .ReportTime}).build().list();
            }

            // An empty result is returned early as success, so restoreIndicators and the hooks
            // never receive an empty list.
            if (localList == null || localList.size() == 0) {
                if (callback != null) {
                    callback.doSuccess(result);
                }
                return;
            }

            DataUtil2.restoreIndicators(localList);

            //按计算标记分类处理查询结果
            dispatchByFlag(userId, deviceId, ownerId, localList, result, startDate, endDate,
                    queryFlag);
            if (callback != null) {
                callback.doSuccess(result);
            }
        } catch (Exception e) {
            // Exceptions from the query, restoreIndicators, a hook or callback.doSuccess itself
            // all land here, so a callback whose doSuccess throws also receives doFail.
            e.printStackTrace();
            if (callback != null) {
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_HEALTH_HISTORY_FAILED);
            }
        }
    }

    /**
     * 根据标记位的不同，将处理返回列表结果
     */
    public void dispatchByFlag(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord>
            localList, List<T> result, Date startDate, Date endDate, int queryFlag) {
        // Every hook gets the same result list and adds to it in place. An unmatched queryFlag
        // only logs and leaves the result empty. The checks run in order, so if two constants were
        // equal the earlier hook would win.
        if (localList != null && localList.size() > 0) {
            if (queryFlag == FLAG_ZERO) {
                onWeightRecords(userId, deviceId, ownerId, localList, result, startDate, endDate);
            } else if (queryFlag == FLAG_FIRST) {
                onFatRecords(userId, deviceId, ownerId, localList, result, startDate, endDate);
            } else if (queryFlag == FLAG_SECOND) {
                onMuscleRecords(userId, deviceId, ownerId, localList, result, startDate, endDate);
            } else if (queryFlag == SCOPE_MONTH) {
                onAllRecords(userId, deviceId, ownerId, localList, result, startDate, endDate);
            } else {
                LogUtils.log(logTag, "calculateFlag的值不正确");
            }
        }
    }

    //获取指定时间段的体脂称记录，默认为空实现
    public void fetchRecords(final String userId, final String deviceId, final String ownerId,
        final Date startDate, final Date endDate, final SyncCallback callback) {
    }

    /**
     * 处理体重记录列表结果
     */
    protected void onWeightRecords(final String userId, final String deviceId, final String
            ownerId, final List<BodyFatWeighDataRecord> localList, final List<T> result, Date
            startDate, final Date endDate) {
    }

    /**
     * 处理脂肪率记录列表结果
     */
    protected void onFatRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> localList, List<T> result, Date startDate, Date endDate) {
    }

    /**
     * 处理肌肉率记录列表结果
     */
    protected void onMuscleRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> localList, List<T> result, Date startDate, Date endDate) {
    }

    /**
     * 处理全部记录列表结果
     */
    protected void onAllRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> localList, List<T> result, Date startDate, Date endDate) {
    }

    //========= 以下为工具方法 ==========
    protected void calcWeightStats(BodyFatWeightCalculateBean reference, Date todayStart, List<BodyFatWeighDataRecord> localList) {
        // Consumes localList from the front: each row before todayStart is read and removed, and
        // the loop stops at the first row at or after todayStart, leaving it and all later rows in
        // the list. Example: 70.0 and 0 on day one, 72.0 on day two, then a row at todayStart
        // gives sum 142, validCount 2, averageWeight 71.0, weightDayCount 2 and one row left.
        reference.clear();
        Set<String> dayCountSet = new HashSet<String>();
        long validCount = 0l;
        float sum = 0;
        while (localList.size() > 0) {
            BodyFatWeighDataRecord lr = localList.get(0);
            Date reportTime = lr.getReportTime();
            if (reportTime.getTime() >= todayStart.getTime()) {
                break;
            }
            String dateTime = DateUtils2.format(reportTime, DateUtils2.DAY_PATTERN);
            float weight;
            // An exception from the getter counts as 0, and a 0 is skipped entirely: it adds
            // nothing to the sum, the count or the day set.
            try {
                weight = lr.getWeight();
            } catch (Exception e) {
                e.printStackTrace();
                weight = 0;
            }
            if (weight != 0) {
                sum += weight;
                ++validCount;
                if (!dayCountSet.contains(dateTime)) {
                    dayCountSet.add(dateTime);
                }
            }
            localList.remove(0);
        }
        // If no value was valid, the fields stay as clear() left them, and the division by zero is
        // avoided.
        if (validCount != 0) {
            reference.averageWeight = (sum / validCount);
            reference.weightCount = validCount;
            reference.weightDayCount = dayCountSet.size();
        }
    }

    protected void calcFatStats(BodyFatWeightCalculateBean reference, Date todayStart,List<BodyFatWeighDataRecord> localList) {
        // Same front-consuming walk as calcWeightStats, but over getPbf. Running two of these
        // helpers on one list leaves the second with no rows before todayStart; calcAllStats
        // handles all three metrics in a single pass.
        reference.clear();
        Set<String> pbfDayCountSet = new HashSet<String>();
        long validCount = 0l;
        float sum = 0;
        while (localList.size() > 0) {
            BodyFatWeighDataRecord lr = localList.get(0);
            Date reportTime = lr.getReportTime();
            if (reportTime.getTime() >= todayStart.getTime()) {
                break;
            }
            String dateTime = DateUtils2.format(reportTime, DateUtils2.DAY_PATTERN);
            float pbf;
            try {
                pbf = lr.getPbf();
            } catch (Exception e) {
                e.printStackTrace();
                pbf = 0;
            }
            if (pbf != 0) {
                sum += pbf;
                ++validCount;
                if (!pbfDayCountSet.contains(dateTime)) {
                    pbfDayCountSet.add(dateTime);
                }
            }
            localList.remove(0);
        }
        if (validCount != 0) {
            reference.averageFat = (sum / validCount);
            reference.fatCount = validCount;
            reference.pbfDayCount = pbfDayCountSet.size();
        }
    }

    protected void calcMuscleStats(BodyFatWeightCalculateBean reference, Date todayStart, List<BodyFatWeighDataRecord> localList) {
        // Muscle-rate counterpart of calcWeightStats over getMusr; zero or unreadable values are
        // skipped in the same way.
        reference.clear();
        Set<String> musrDayCountSet = new HashSet<String>();
        long validCount = 0l;
        float sum = 0;
        while (localList.size() > 0) {
            BodyFatWeighDataRecord lr = localList.get(0);
            Date reportTime = lr.getReportTime();
            if (reportTime.getTime() >= todayStart.getTime()) {
                break;
            }
            String dateTime = DateUtils2.format(reportTime, DateUtils2.DAY_PATTERN);
            float musr;
            try {
                musr = lr.getMusr();
            } catch (Exception e) {
                e.printStackTrace();
                musr = 0;
            }
            if (musr != 0) {
                sum += musr;
                ++validCount;
                if (!musrDayCountSet.contains(dateTime)) {
                    musrDayCountSet.add(dateTime);
                }
            }
            localList.remove(0);
        }
        if (validCount != 0) {
            reference.averageMuscle = (sum / validCount);
            reference.muscleCount = validCount;
            reference.musrDayCount = musrDayCountSet.size();
        }
    }

    protected void calcAllStats(BodyFatWeightCalculateBean reference,Date todayStart, List<BodyFatWeighDataRecord> localList) {
        // Computes the three metrics independently in one pass, removing each row before
        // todayStart whatever its values. Example: rows (70, 20, 0) and (72, 0, 40) on different
        // days give averageWeight 71 over 2 days, averageFat 20 over 1 and averageMuscle 40 over
        // 1.
        reference.clear();
        Set<String> weightDayCountSet = new HashSet<String>();
        Set<String> pbfDayCountSet = new HashSet<String>();
        Set<String> musrDayCountSet = new HashSet<String>();
        long weightValidCount = 0l;
        long fatValidCount = 0l;
        long muscleValidCount = 0l;
        float weightSum = 0;
        float fatSum = 0;
        float muscleSum = 0;
        while (localList.size() > 0) {
            BodyFatWeighDataRecord lr = localList.get(0);
            Date reportTime = lr.getReportTime();
            if (reportTime.getTime() >= todayStart.getTime()) {
                break;
            }
            String dateTime = DateUtils2.format(reportTime, DateUtils2.DAY_PATTERN);
            float weight;
            try {
                weight = lr.getWeight();
            } catch (Exception e) {
                e.printStackTrace();
                weight = 0;
            }
            if (weight != 0) {
                weightSum += weight;
                ++weightValidCount;
                if (!weightDayCountSet.contains(dateTime)) {
                    weightDayCountSet.add(dateTime);
                }
            }
            float pbf;
            try {
                pbf = lr.getPbf();
            } catch (Exception e) {
                e.printStackTrace();
                pbf = 0;
            }
            if (pbf != 0) {
                fatSum += pbf;
                ++fatValidCount;
                if (!pbfDayCountSet.contains(dateTime)) {
                    pbfDayCountSet.add(dateTime);
                }
            }
            float musr;
            try {
                musr = lr.getMusr();
            } catch (Exception e) {
                e.printStackTrace();
                musr = 0;
            }
            if (musr != 0) {
                muscleSum += musr;
                ++muscleValidCount;
                if (!musrDayCountSet.contains(dateTime)) {
                    musrDayCountSet.add(dateTime);
                }
            }
            localList.remove(0);
        }

        // A metric's fields are written only if it had a valid value, so a metric with none keeps
        // the state from clear().
        if (weightValidCount != 0) {
            reference.averageWeight = (weightSum / weightValidCount);
            reference.weightCount = weightValidCount;
            reference.weightDayCount = weightDayCountSet.size();
        }
        if (fatValidCount != 0) {
            reference.averageFat = (fatSum / fatValidCount);
            reference.fatCount = fatValidCount;
            reference.pbfDayCount = pbfDayCountSet.size();
        }
        if (muscleValidCount != 0) {
            reference.averageMuscle = (muscleSum / muscleValidCount);
            reference.muscleCount = muscleValidCount;
            reference.musrDayCount = musrDayCountSet.size();
        }
    }

    /**
     * queryRecords compares against this device ID to drop the device filter; it is public and not
     * final, so reassigning it changes which ID means every device.
     */
    static public String allType = "all";
}
