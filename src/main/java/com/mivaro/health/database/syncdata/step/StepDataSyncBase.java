/*
 * Loads step records for one device and time window and passes them to aggregation hooks that
 * subclasses fill in. loadDataAsync runs on the inherited executor and reads today's hours from
 * the local database and earlier days through fetchRemote. A window covering both is split at the
 * start of today, and results are delivered through mainHandler or MainThreadCallback. queryDb
 * reads the device's raw rows and the account's merged rows, interleaves them by report time and
 * calls calculateByFlag, which picks the hourly, daily, weekly or monthly hook to fill a List of
 * T. The sum helpers and calculateTotals remove records from the head of a time-sorted list, so
 * successive calls with later boundaries split it into buckets.
 */
package com.mivaro.health.database.syncdata.step;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportCalculateBean;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.StepDataRecordDao;
import com.mivaro.health.database.dao.StepMergedRecordDao;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StepDataSyncBase<T> extends SyncTaskBase {
    /**
     * endDate is treated as the start of an hour. Records from today's start onward come from the
     * database and earlier ones from fetchRemote.
     */
    protected void loadDataAsync(final String deviceId, final String name, final String uniId,
                                 final Date startDate, final Date endDate,
                                 final int calculateFlag, final SyncCallback callback) {
        // Captured on the calling thread before submission, so a task that runs after midnight
        // still splits at the previous day's start.
        long todayStart = DateUtils2.getTodayStart();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                DebugLogger.logDebug(logTag, "getDataFromDb");
                // 本地查询的结束时间延长到该小时的最后一毫秒
                if (startDate.getTime() >= todayStart) {
                    // For example, endDate 10:00:00.000 becomes 10:59:59.999.
                    queryDb(deviceId, name, uniId, startDate, new Date(endDate.getTime() + 60 * 60 * 1000 - 1), calculateFlag, new MainThreadCallback(callback));
                } else {
                    if (endDate.getTime() >= todayStart) {
                        // Only today's part is read locally here. The earlier part is fetched
                        // remotely below, ending one millisecond before todayStart, so the two
                        // windows do not overlap.
                        queryDb(deviceId, name, uniId, new Date(todayStart), new Date(endDate.getTime() + 60 * 60 * 1000 - 1), calculateFlag,
                                new SyncCallback() {
                                    @Override
                                    public void doSuccess(Object data) {
                                        final List<StepMergedRecord> mSearDataList = (List<StepMergedRecord>) data;
                                        fetchRemote(deviceId, name, uniId, startDate, new Date(todayStart - 1), new SyncCallback() {
                                            @Override
                                            public void doSuccess(Object data) {
                                                List<StepMergedRecord> list = (List<StepMergedRecord>) data;
                                                if (list != null) {
                                                    // Local records, all from today, are appended after
                                                    // the remote ones, so earlier days come first in the
                                                    // delivered list.
                                                    list.addAll(mSearDataList);
                                                    mainHandler.post(new SuccessTask<>(list, callback));
                                                } else {
                                                    mainHandler.post(new SuccessTask<>(mSearDataList, callback));
                                                }
                                            }

                                            @Override
                                            public void doFail(Exception e, String msg) {
                                                DebugLogger.logDebug(logTag, "查询失败1");
                                                // A remote failure still reports success, carrying
                                                // only today's local records.
                                                mainHandler.post(new SuccessTask<>(mSearDataList, callback));
                                            }
                                        });
                                    }

                                    @Override
                                    public void doFail(Exception e, String msg) {
                                        DebugLogger.logDebug(logTag, "查询失败2");
                                        // Only a local failure reaches the caller as a failure.
                                        mainHandler.post(new FailureTask(e, msg, callback));
                                    }
                                });
                    } else {
                        // A window wholly before today skips the local database and its end is not
                        // extended by the extra hour.
                        fetchRemote(deviceId, name, uniId, startDate, endDate, new MainThreadCallback(callback));
                    }
                }
            }
        });
    }

    /**
     * The base body does nothing and calls no callback. loadDataAsync therefore only answers for
     * past days when a subclass overrides this and invokes the callback.
     */
    protected void fetchRemote(String deviceId, String name, String uniId, Date startDate, Date endDate, SyncCallback callback) {
    }

    /**
     * Runs synchronously on the caller's thread and reports through the callback. It reports an
     * empty list when nothing matches and the hook-filled list on success. When anything in
     * between throws, it calls doFail with LOCAL_GET_SPORT_HISTORY_FAILED.
     */
    public void queryDb(String deviceId, String name, String uniId, Date startDate,
                        Date endDate, int calculateFlag, SyncCallback callback) {
        ArrayList<T> res = new ArrayList<>();
        try {
            // 按顺序排序: 升序
            daoSession.getStepDataRecordDao().detachAll();
            // detachAll just above clears greenDAO's identity scope, so these rows are built fresh
            // from storage rather than from cached entities. Raw rows are limited to status above
            // zero and to the condition getTableDao builds from DeviceId and name, and between
            // includes both window ends.
            List<StepDataRecord> mSearDataList
                    = daoSession.getStepDataRecordDao().queryBuilder()
                    .where(StepDataRecordDao.Properties.ReportTime.between(startDate, endDate),
                            StepDataRecordDao.Properties.Status.gt(0))
                    .where(getTableDao(StepDataRecordDao.Properties.DeviceId, name))
                    .orderAsc(StepDataRecordDao.Properties.ReportTime).build().list();

            // 按顺序排序: 升序
            // The merged records are the account's hours from the server (every phone's, as the
            // day rows of earlier days are), so they are read by member: deviceId carries the
            // user id here, name this phone's id.
            daoSession.getStepMergedRecordDao().detachAll();
            // The merged DAO is detached the same way before this query, for the same reason.
            List<StepMergedRecord> mSearMergedList
                    = daoSession.getStepMergedRecordDao().queryBuilder()
                    .where(StepMergedRecordDao.Properties.ReportTime.between(startDate, endDate))
                    .where(getTableDao(StepMergedRecordDao.Properties.userId, deviceId))
                    .orderAsc(StepMergedRecordDao.Properties.ReportTime).build().list();
            // When neither source returns rows, the calculate hooks are skipped and an empty list
            // is reported as success.
            if ((mSearDataList == null || mSearDataList.size() == 0) && (mSearMergedList == null || mSearMergedList.size() == 0)) {
                if (callback != null) {
                    callback.doSuccess(res);
                }
                return;
            }

            //两个集合进行合并
            DebugLogger.logDebug(logTag, "getDataFromDb 111 mSearDataList: " + mSearDataList + ", mSearMergedList: " + mSearMergedList);
            List<StepMergedRecord> searList;
            // Without raw rows the merged list is used as it is; otherwise the two are interleaved
            // by time.
            if ((mSearDataList == null || mSearDataList.size() == 0)) {
                searList = mSearMergedList;
            } else {
                searList = mergeRecords(mSearDataList, mSearMergedList);
            }

            calculateByFlag(deviceId, name, uniId, searList, res, startDate, endDate, calculateFlag);
            if (callback != null) {
                callback.doSuccess(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_SPORT_HISTORY_FAILED);
            }
        }
    }

    /**
     * Picks the aggregation hook by scope flag. An unknown flag only logs and leaves res
     * unchanged, so queryDb still reports success with it.
     */
    public void calculateByFlag(String deviceId, String name, String uniId,
                                List<StepMergedRecord> stepData, List<T> res, Date startDate, Date endDate, int flag) {
        if (flag == SCOPE_NONE) {
            calculateHourly(deviceId, name, uniId, stepData, res, startDate, endDate);
        } else if (flag == SCOPE_DAY) {
            calculateDaily(deviceId, name, uniId, stepData, res, startDate, endDate);
        } else if (flag == SCOPE_WEEK) {
            calculateWeekly(deviceId, name, uniId, stepData, res, startDate, endDate);
        } else if (flag == SCOPE_MONTH) {
            calculateMonthly(deviceId, name, uniId, stepData, res, startDate, endDate);
        } else {
            DebugLogger.logDebug(logTag, "calculateFlag的值不正确");
        }
    }

    /**
     * 合并
     * <p>
     * 按上报时间依次合并两个列表，时间相同时保留步数较大的记录
     */
    private List<StepMergedRecord> mergeRecords(List<StepDataRecord> mSearDataList, List<StepMergedRecord> mSearMergedList) {
        // Both inputs must be sorted ascending by report time, as queryDb's orderAsc makes them.
        // They are consumed from the head with remove(0), so the caller's lists are changed.
        List<StepMergedRecord> list = new ArrayList<>();
        while (mSearDataList.size() != 0 || mSearMergedList.size() != 0) {
            if (mSearDataList.size() == 0) {
                //mSearDataList为空，将mSearMergedList合并进去
                list.addAll(mSearMergedList);
                return list;
            }

            if (mSearMergedList.size() == 0) {
                //mSearMergedList为空，将mSearDataList合并进去
                for (StepDataRecord stepDataRecord : mSearDataList) {
                    list.add(DataUtil2.toStepMergedRecord(stepDataRecord));
                }
                return list;
            }

            StepDataRecord tempStepRecord = mSearDataList.get(0);
            StepMergedRecord tempMergedRecord = mSearMergedList.get(0);
            // Take raw rows at 10:00 with 500 steps and 11:00 with 800, and merged rows at 11:00
            // with 600 and 12:00 with 300. They give 10:00/500 raw, 11:00/800 raw and 12:00/300
            // merged.
            if (tempStepRecord.getReportTime().getTime() < tempMergedRecord.getReportTime().getTime()) {
                //将stepRecord存入集合,并删除
                list.add(DataUtil2.toStepMergedRecord(tempStepRecord));
                mSearDataList.remove(0);
            } else if (tempStepRecord.getReportTime().getTime() == tempMergedRecord.getReportTime().getTime()) {
                //存step步数较大的值到集合
                if (tempMergedRecord.getStepCount() < tempStepRecord.getStepCount()) {
                    // At equal times the raw record wins only with strictly more steps, so equal
                    // counts keep the merged one.
                    list.add(DataUtil2.toStepMergedRecord(tempStepRecord));
                } else {
                    list.add(tempMergedRecord);
                }
                mSearDataList.remove(0);
                mSearMergedList.remove(0);
            } else {
                list.add(tempMergedRecord);
                mSearMergedList.remove(0);
            }
        }
        return list;
    }

    protected void calculateWeekly(String deviceId, String name, String uniId, List<StepMergedRecord> stepData, List<T> res, Date startDate, Date endDate) {
    }

    protected void calculateDaily(String deviceId, String name, String uniId, List<StepMergedRecord> stepData, List<T> res, Date startDate, Date endDate) {
    }

    protected void calculateHourly(String deviceId, String name, String uniId, List<StepMergedRecord> stepData, List<T> res, Date startDate, Date endDate) {
    }

    protected void calculateMonthly(String deviceId, String name, String uniId, List<StepMergedRecord> stepData, List<T> res, Date startDate, Date endDate) {
    }

    /**
     * Sums and removes leading records reported before hour, which is exclusive, stopping at the
     * first record at or after it. Records at 08:10 and 08:40 are summed for hour 09:00, and one
     * at 09:05 stays. Because records are removed, calling sumSteps and then sumDistance on the
     * same list leaves the second call nothing to sum.
     */
    protected long sumSteps(Date hour, List<StepMergedRecord> stepData) {
        long r = 0L;
        while (stepData.size() > 0) {
            StepMergedRecord point = stepData.get(0);
            if (point.getReportTime().getTime() < hour.getTime()) {
                try {
                    // A record whose count cannot be read adds nothing but is still removed, so
                    // the loop moves on.
                    r += point.getStepCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stepData.remove(0);
            } else {
                break;
            }
        }
        return r;
    }

    /**
     * Same head-consuming rule as sumSteps, applied to distance.
     */
    protected float sumDistance(Date hour, List<StepMergedRecord> stepData) {
        float r = 0.0f;
        while (stepData.size() > 0) {
            StepMergedRecord point = stepData.get(0);
            if (point.getReportTime().getTime() < hour.getTime()) {
                try {
                    r += point.getDistance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stepData.remove(0);
            } else {
                break;
            }
        }
        return r;
    }

    /**
     * Same head-consuming rule as sumSteps, applied to calories.
     */
    protected float sumCalorie(Date hour, List<StepMergedRecord> stepData) {
        float r = 0.0f;
        while (stepData.size() > 0) {
            StepMergedRecord point = stepData.get(0);
            if (point.getReportTime().getTime() < hour.getTime()) {
                try {
                    r += point.getCalorie();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stepData.remove(0);
            } else {
                break;
            }
        }
        return r;
    }

    /**
     * Takes the same leading records as the sum helpers in a single pass, so all three totals come
     * from one consumption of the list. scb is cleared first, and its totals are written even when
     * no record qualifies, giving zeros.
     */
    public void calculateTotals(SportCalculateBean scb, Date hourStart, List<StepMergedRecord> dayData) {
        scb.clear();
        long totalSteps = 0L;
        float totalDistance = 0.0f;
        float totalCalories = 0.0f;
        while (dayData.size() > 0) {
            StepMergedRecord point = dayData.get(0);
            if (point.getReportTime().getTime() < hourStart.getTime()) {
                // Each field is guarded on its own, so a failure reading one leaves the other two
                // totals for that record intact.
                try {
                    totalSteps += point.getStepCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalDistance += point.getDistance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalCalories += point.getCalorie();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dayData.remove(0);
            } else {
                break;
            }
        }
        scb.totalStep = totalSteps;
        scb.totalDistance = totalDistance;
        scb.totalConsume = totalCalories;
    }

    /**
     * Returns the exp of the first record whose report time equals startTime to the millisecond.
     * It returns null when the list is null, empty or has no match. Unlike the sum helpers it
     * leaves the list unchanged.
     */
    public String findExpByTime(Date startTime, List<StepMergedRecord> mSearMergedList) {
        String exp = null;
        if (mSearMergedList == null || mSearMergedList.size() == 0) {
            return null;
        }
        for (StepMergedRecord record : mSearMergedList) {
            DebugLogger.logDebug(logTag, "getDataFromDb 333 date: " + startTime + ", time: " + record.getReportTime());

            if (startTime.equals(record.getReportTime())) {
                exp = record.getExp();
                DebugLogger.logDebug(logTag, "getDataFromDb 444 exp: " + exp);
                break;
            }
        }
        return exp;
    }

}
