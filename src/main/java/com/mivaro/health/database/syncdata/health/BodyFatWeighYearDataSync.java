/*
 * Keeps a table of monthly body-fat-scale summaries up to date for a user. It reads stored month
 * rows, pulls month rows from the server to replace the local copy, and builds month rows from raw
 * measurement records. Server data goes from requestYearData through Gson parsing into
 * refreshLocalData. On the executor, refreshLocalData can first delete the user's rows, then saves
 * the new list through saveYearData. Callers get the result through SuccessTask or FailureTask
 * posted on mainHandler. fetchExtraRecordsByUser chooses to compute current months, read stored
 * earlier months, or merge both. The four on*Records hooks share one month-stepping loop.
 */
package com.mivaro.health.database.syncdata.health;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BodyFatWeightCalculateBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.BodyFatWeighYearDataDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighYearData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.baseurl.SyncUrlRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighYearDataRespBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库同步与健康年报表相关的数据
 */
public class BodyFatWeighYearDataSync extends BodyFatWeighSyncTask<BodyFatWeighYearData> implements ExtraRecordSync {

    /**
     * Generic DAO used only for batch saves; reads and deletes go through daoSession's generated
     * BodyFatWeighYearDataDao instead.
     */
    private EntityDao2<BodyFatWeighYearData> yearDataDao = new EntityDao<>(BodyFatWeighYearData.class);

    /**
     * Saves the rows in one DAO call and reports by posting to mainHandler, so the callback runs
     * on that handler's thread. On success the callback gets the DAO's result object, not the
     * input list. On error it gets the exception with the local-update error message.
     */
    public void saveYearData(final List<BodyFatWeighYearData> list, final SyncCallback callback) {
        yearDataDao.saveList(list, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "update health year data table suc");
                mainHandler.post(new SuccessTask<>(data, callback));
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag, "update health year data table fail");
                mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_HEALTH_YEAR_FAILED, callback));
            }
        });
    }

    /**
     * Reads stored month rows synchronously on the calling thread and answers before returning.
     * Rows must pass the getTableDao user and device filters and have beginTime in [beginDate,
     * endDate] inclusive, sorted by beginTime ascending. Any query exception becomes doFail with
     * the local-read message; a null callback drops the result.
     */
    @Override
    public void fetchRecords(String userId, String deviceId, String mobile,
                               Date beginDate, Date endDate, SyncCallback callback) {
        try {
            List<BodyFatWeighYearData> list = daoSession.getBodyFatWeighYearDataDao()
                    .queryBuilder()
                    .where(getTableDao(BodyFatWeighYearDataDao.Properties.userId, userId),
                            new org.greenrobot.greendao.query.WhereCondition[0])
                    .where(getTableDao(BodyFatWeighYearDataDao.Properties.deviceId, deviceId),
                            new org.greenrobot.greendao.query.WhereCondition[0])
                    .where(BodyFatWeighYearDataDao.Properties.beginTime.between(beginDate, endDate),
                            new org.greenrobot.greendao.query.WhereCondition[0])
                    .orderAsc(BodyFatWeighYearDataDao.Properties.beginTime).build()
                    .list();
            if (callback != null) {
                callback.doSuccess(list);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_HEALTH_YEAR_FAILED);
            }
        }

    }

    /**
     * Builds the server request for one device: start and end dates in DATE_PATTERN, the device
     * id, then the shared common parameters. The same deviceId is later stamped onto each
     * converted row.
     */
    @Override
    public void fetchExtraRecords(boolean isClearData, String userId, String deviceId, Date beginDate, Date endDate, SyncCallback callback) {
        List<NameValuePair> globalParams = new ArrayList<>();
        globalParams.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(beginDate, DateUtils2.DATE_PATTERN)));
        globalParams.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate, DateUtils2.DATE_PATTERN)));
        globalParams.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));
        globalParams.addAll(getCommonParams());
        requestYearData(isClearData, userId, deviceId, globalParams, callback);
    }

    /**
     * Same request, but it carries no device id parameter; allType is passed instead as the device
     * id that toBodyFatYearData writes into the converted rows.
     */
    @Override
    public void fetchExtraRecordsByDate(boolean isClearData, String userId, Date beginDate, Date endDate, SyncCallback callback) {
        List<NameValuePair> globalParams = new ArrayList<>();
        globalParams.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(beginDate, DateUtils2.DATE_PATTERN)));
        globalParams.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate, DateUtils2.DATE_PATTERN)));
        globalParams.addAll(getCommonParams());
        requestYearData(isClearData, userId, allType, globalParams, callback);
    }

    /**
     * Runs the HTTP request and hands the converted rows from a usable reply to refreshLocalData.
     * On network failure it calls the callback directly, not through mainHandler, with the reply
     * text as both the exception message and the error string.
     */
    private void requestYearData(final boolean isClearData, final String userId,
                   final String deviceId, List<NameValuePair> globalParams, final SyncCallback callback) {
        new SyncUrlRequest(globalParams, new ResultCallback() {
            @Override
            public void onSuccess(String dest) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build a
                // HealthBaseRespBean with a BodyFatWeighYearDataRespBean payload despite erasure.
                Type type = new TypeToken<HealthBaseRespBean<BodyFatWeighYearDataRespBean>>() {
                }.getType();
                HealthBaseRespBean<BodyFatWeighYearDataRespBean> respBean = gson.fromJson(dest, type);
                // If this check returns false, this method neither saves nor calls the callback;
                // the check is given this ResultCallback.
                if (DataUtil2.checkHttpResponseBean(respBean, this)) {
                    BodyFatWeighYearDataRespBean dataRespBean = respBean.getData();
                    List<BodyFatWeighYearData> list = DataUtil2.toBodyFatYearData(dataRespBean, deviceId);
                    refreshLocalData(isClearData, userId, list, callback);
                }
            }

            @Override
            public void onFailure(String dest) {
                DebugLogger.logDebug(logTag, "getDataReally,dest = " + dest);
                if (callback != null) {
                    Exception e = new Exception(dest);
                    callback.doFail(e, dest);
                }
            }
        }).execute();
    }

    /**
     * Runs on the executor so the delete and save stay off the caller's thread. A failed clear
     * step is only logged and the save still runs. The outer callback gets the server list passed
     * in, not the DAO's save result.
     */
    private void refreshLocalData(final boolean isClearData, final String userId,
                    final List<BodyFatWeighYearData> list, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isClearData) {
                        // This local list shadows the parameter. It holds the stored rows matched
                        // only by the userId filter, with no device or date condition, and is used
                        // only for deletion; the parameter list is what gets saved below.
                        List<BodyFatWeighYearData> list =
                                daoSession.getBodyFatWeighYearDataDao()
                                        .queryBuilder()
                                        .where(getTableDao(BodyFatWeighYearDataDao.Properties.userId, userId),
                                                new org.greenrobot.greendao.query.WhereCondition[0])
                                        .build().list();
                        daoSession.getBodyFatWeighYearDataDao().deleteInTx(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logDebug(logTag, "清理年报表数据库异常");
                }
                // saveYearData already posts its result to mainHandler, so these callbacks post a
                // second task to reach the caller.
                saveYearData(list, new SyncCallback() {
                    @Override
                    public void doSuccess(Object data) {
                        DebugLogger.logDebug(logTag, "健康年报表更新成功");
                        mainHandler.post(new SuccessTask<>(list, callback));
                    }

                    @Override
                    public void doFail(Exception e, String errorMsg) {
                        DebugLogger.logDebug(logTag, "健康年报表更新失败");
                        // The caller gets the exception's localized message, not the errorMsg
                        // passed in.
                        mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                    }
                });
            }
        });
    }

    /**
     * Splits the range at the start of the current month. Months from there on are computed from
     * raw records via queryRecords; earlier months are read from the stored table via
     * fetchRecords. Both dates are first snapped to their month starts.
     */
    @Override
    public void fetchExtraRecordsByUser(final String userId, final String deviceId,
                                        final String mobile, final Date beginDate,
                                        final Date endDate, final int updateType, final SyncCallback callback) {
        final Date start = DateUtils2.startOfMonth(beginDate);
        final Date stop = DateUtils2.startOfMonth(endDate);
        // today holds the current month's start in milliseconds, not today's date.
        final long today = DateUtils2.getCurrentMonthStart();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (start.getTime() >= today) { // 整个范围都不早于当前周期，直接计算
                    // The end is the last millisecond of stop's month. For example, stop = March 1
                    // with 31 days gives March 1 + 31×86,400,000 − 1 ms, which is March 31
                    // 23:59:59.999.
                    queryRecords(userId, deviceId, mobile, start, new Date(stop.getTime() + DateUtils2.getDaysOfMonth(stop)*24L*3600L*1000L - 1), updateType, new MainThreadCallback(callback));
                    return;
                }
                // The range straddles the current month. Compute from the current month's start to
                // the end of stop's month, then read stored months from start to today − 1, the
                // last millisecond of the previous month.
                if (stop.getTime() >= today) { // 当前周期部分计算，之前部分从数据库查询后合并
                    queryRecords(userId, deviceId, mobile, new Date(today), new Date(stop.getTime() + DateUtils2.getDaysOfMonth(stop)*24L*3600L*1000L - 1), updateType, new SyncCallback() {
                        @Override
                        public void doSuccess(Object data) {
                            // Despite its name, earlierList holds the rows computed for the
                            // current month onward.
                            final List earlierList = (List) data;
                            fetchRecords(userId, deviceId, mobile, start, new Date(today  - 1), new SyncCallback() {
                                @Override
                                public void doSuccess(Object data) {
                                    DebugLogger.logDebug(logTag, "return result");
                                    List todayList = (List) data;
                                    if(todayList != null){
                                        // Stored earlier months come first and the computed rows
                                        // are appended after them, so January through the current
                                        // March yields January, February, then March.
                                        todayList.addAll(earlierList);
                                        mainHandler.post(new SuccessTask<>(todayList, callback));
                                    }else{
                                        mainHandler.post(new SuccessTask<>(earlierList, callback));
                                    }
                                }

                                @Override
                                public void doFail(Exception e, String errorMsg) {
                                    DebugLogger.logDebug(logTag, "查询失败1");
                                    // A failed read of stored months still reports success, with
                                    // only the computed rows.
                                    mainHandler.post(new SuccessTask<>(earlierList, callback));
                                }
                            });

                        }

                        @Override
                        public void doFail(Exception e, String errorMsg) {
                            DebugLogger.logDebug(logTag, "查询失败2");
                            mainHandler.post(new FailureTask(e, errorMsg, callback));

                        }
                    });
                    return;
                }
                // The whole range lies before the current month. stop is a month start and the
                // beginTime filter is inclusive, so stop's own month row is returned.
                fetchRecords(userId, deviceId, mobile, start, stop, new MainThreadCallback(callback));
            }
        });
    }

    /**
     * Builds one weight-summary row per calendar month from start to stop inclusive. Each step
     * sets beginTime, advances time by that month's day count, and sets endTime one millisecond
     * before the next month. With start = January 1 and stop = March 1 it adds January, February
     * and March rows, then exits at April 1. calcWeightStats gets the next month's start as its
     * date. The shared bean is read right after each call, before the next month's call.
     */
    @Override
    protected void onWeightRecords(String user, String device, String mobile,
                                   List<BodyFatWeighDataRecord> source,
                                   List<BodyFatWeighYearData> target,
                                   Date start, Date stop) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        for (long time = start.getTime(); time <= stop.getTime(); ) {
            BodyFatWeighYearData yearData = new BodyFatWeighYearData();
            yearData.setBeginTime(new Date(time));
            time += DateUtils2.getDaysOfMonthAt(time)*DAY_MILLIS;
            yearData.setEndTime(new Date(time - 1));
            yearData.setUserId(user);
            yearData.setDeviceId(device);
            yearData.setOwnerId(mobile);
            calcWeightStats(calculateBean, new Date(time), source);
            yearData.setAvgWeight(calculateBean.averageWeight);
            yearData.setWeightMeasureCount(calculateBean.weightCount);
            yearData.setWeightDayCount(calculateBean.weightDayCount);
            target.add(yearData);
        }
    }

    /**
     * Same month loop as onWeightRecords, filling only the body-fat percentage average and its
     * measurement and day counts.
     */
    @Override
    protected void onFatRecords(String user, String device, String mobile,
                                   List<BodyFatWeighDataRecord> source,
                                   List<BodyFatWeighYearData> target,
                                   Date start, Date stop) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        for (long time = start.getTime(); time <= stop.getTime(); ) {
            BodyFatWeighYearData yearData = new BodyFatWeighYearData();
            yearData.setBeginTime(new Date(time));
            time += DateUtils2.getDaysOfMonthAt(time)*DAY_MILLIS;
            yearData.setEndTime(new Date(time - 1));
            yearData.setUserId(user);
            yearData.setDeviceId(device);
            yearData.setOwnerId(mobile);
            calcFatStats(calculateBean, new Date(time), source);
            yearData.setAvgPbf(calculateBean.averageFat);
            yearData.setPbfMeasureCount(calculateBean.fatCount);
            yearData.setPbfDayCount(calculateBean.pbfDayCount);
            target.add(yearData);
        }
    }

    /**
     * Same month loop, filling only the muscle-ratio average and its counts.
     */
    @Override
    protected void onMuscleRecords(String user, String device, String mobile,
                                   List<BodyFatWeighDataRecord> source,
                                   List<BodyFatWeighYearData> target,
                                   Date start, Date stop) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        for (long time = start.getTime(); time <= stop.getTime(); ) {
            BodyFatWeighYearData yearData = new BodyFatWeighYearData();
            yearData.setBeginTime(new Date(time));
            time += DateUtils2.getDaysOfMonthAt(time)*DAY_MILLIS;
            yearData.setEndTime(new Date(time - 1));
            yearData.setUserId(user);
            yearData.setDeviceId(device);
            yearData.setOwnerId(mobile);
            calcMuscleStats(calculateBean, new Date(time), source);
            yearData.setAvgMusr(calculateBean.averageMuscle);
            yearData.setMusrMeasureCount(calculateBean.muscleCount);
            yearData.setMusrDayCount(calculateBean.musrDayCount);
            target.add(yearData);
        }
    }

    /**
     * Same month loop, with calcAllStats filling the weight, body-fat and muscle fields of each
     * row in one call.
     */
    @Override
    protected void onAllRecords(String user, String device, String mobile,
                                List<BodyFatWeighDataRecord> source,
                                List<BodyFatWeighYearData> target,
                                Date start, Date stop) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        for (long time = start.getTime(); time <= stop.getTime(); ) {
            BodyFatWeighYearData yearData = new BodyFatWeighYearData();
            yearData.setBeginTime(new Date(time));
            time += DateUtils2.getDaysOfMonthAt(time)*DAY_MILLIS;
            yearData.setEndTime(new Date(time - 1));
            yearData.setUserId(user);
            yearData.setDeviceId(device);
            yearData.setOwnerId(mobile);
            calcAllStats(calculateBean, new Date(time), source);
            yearData.setAvgWeight(calculateBean.averageWeight);
            yearData.setWeightMeasureCount(calculateBean.weightCount);
            yearData.setWeightDayCount(calculateBean.weightDayCount);
            yearData.setAvgPbf(calculateBean.averageFat);
            yearData.setPbfMeasureCount(calculateBean.fatCount);
            yearData.setPbfDayCount(calculateBean.pbfDayCount);
            yearData.setAvgMusr(calculateBean.averageMuscle);
            yearData.setMusrMeasureCount(calculateBean.muscleCount);
            yearData.setMusrDayCount(calculateBean.musrDayCount);
            target.add(yearData);
        }
    }
}
