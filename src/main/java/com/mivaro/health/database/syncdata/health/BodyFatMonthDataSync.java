/*
 * Keeps the body-fat scale's per-day month-report rows in step between a cloud service and the
 * local database. It fetches rows from the server, optionally deletes the user's stored rows,
 * saves the new ones, and builds per-day rows from raw weigh-in records, filling weight, fat,
 * muscle or all statistics. For reads it splits a date range at today's start. Rows on or after
 * that point go through queryRecords. Rows before it are read from the local table, and the two
 * lists are merged. Background work runs on the inherited executor, and results are handed back
 * through mainHandler.
 */
package com.mivaro.health.database.syncdata.health;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BodyFatWeightCalculateBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.BodyFatWeighMonthDataDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighMonthData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.baseurl.CloudUrlRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighMonthDataRespBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对获取的数据放到数据库 同步健康数据 同步连续的健康月报表 体脂秤专用，备份月报表
 */
public class BodyFatMonthDataSync extends BodyFatWeighSyncTask<BodyFatWeighMonthData> implements HourlyRecordSync {
    /**
     * Generic DAO over the month-data entity, used only by saveMonthData for batch saves; reads
     * and deletes go through daoSession instead.
     */
    private EntityDao2<BodyFatWeighMonthData> monthDataDao = new EntityDao<>(BodyFatWeighMonthData.class);

    @Override
    public void fetchHourlyRecordsByOwner(final String ownerId, final String deviceId, final String userId, Date startDate,
                                          Date endDate, final int i, final SyncCallback callback) {
        // Both ends are cut to the start of their day, so every later comparison and range works
        // in whole days.
        final Date start = DateUtils2.startOfDay(startDate);
        final Date end = DateUtils2.startOfDay(endDate);
        // The split point between the two sources is the start of the current day.
        final long boundary = DateUtils2.getTodayStart();
        // All branches run on the executor, so the synchronous local query in fetchRecords never
        // runs on the caller's thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Whole range is today or later, so one queryRecords call covers it. The end is
                // pushed to the last millisecond of its day: end + 86,400,000 − 1. For example,
                // end = T gives T + 86,399,999.
                if (start.getTime() >= boundary) { //全部数据都在分界时间之后
                    queryRecords(ownerId, deviceId, userId, start, new Date(end.getTime() + 24 * 3600000 - 1), i, new MainThreadCallback(callback));
                } else if (end.getTime() >= boundary) {       //部分数据在分界时间之后,分开查询
                    // Range straddles the boundary. The part from today onward is queried first.
                    // The part before today is read from the local table only after that query
                    // succeeds.
                    queryRecords(ownerId, deviceId, userId, new Date(boundary), new Date(end.getTime() + 24 * 3600000 - 1), i, new SyncCallback() {
                        @Override
                        public void doSuccess(Object obj) {
                            // Kept final so the nested callbacks below can still return these rows
                            // if the older lookup fails.
                            final List<BodyFatWeighMonthData> recentRecords = (List<BodyFatWeighMonthData>) obj;
                            //查询分界时间之前的数据
                            fetchRecords(ownerId, deviceId, userId, start, new Date(boundary - 1), new SyncCallback() {
                                @Override
                                public void doSuccess(Object obj) {
                                    DebugLogger.logDebug(logTag, "return result");
                                    // Local rows from start up to boundary − 1, already sorted by
                                    // ascending beginTime in fetchRecords.
                                    List<BodyFatWeighMonthData> olderRecords = (List<BodyFatWeighMonthData>) obj;
                                    if (olderRecords != null) {
                                        // Older rows come first and the recent ones are appended
                                        // to the same list, so the merged result stays in
                                        // ascending date order. A null local result returns only
                                        // the recent rows.
                                        olderRecords.addAll(recentRecords);
                                        mainHandler.post(new SuccessTask<List<BodyFatWeighMonthData>>(olderRecords, callback));
                                    } else {
                                        mainHandler.post(new SuccessTask<List<BodyFatWeighMonthData>>(recentRecords, callback));
                                    }
                                }

                                @Override
                                public void doFail(Exception e, String message) {
                                    DebugLogger.logDebug(logTag, "查询失败1");
                                    // A failed local lookup is not reported as an error; the
                                    // caller gets the recent rows alone, as a success.
                                    mainHandler.post(new SuccessTask<List<BodyFatWeighMonthData>>(recentRecords, callback));
                                }
                            });
                        }

                        @Override
                        public void doFail(Exception e, String message) {
                            DebugLogger.logDebug(logTag, "查询失败2");
                            // Only a failure of the today-onward query reaches the caller as a
                            // failure, and then no local data is returned.
                            mainHandler.post(new FailureTask(e, message, callback));
                        }
                    });
                } else { //所有数据都在分界时间之前
                    // Range lies wholly before today. The end is not stretched here, and between()
                    // is inclusive, so a row beginning exactly at the start of the end day is
                    // still matched.
                    fetchRecords(ownerId, deviceId, userId, start, end, new MainThreadCallback(callback));
                }
            }
        });
    }

    @Override
    protected void onWeightRecords(String ownerId, String deviceId, String userId, List<BodyFatWeighDataRecord> records,
                                   List<BodyFatWeighMonthData> weightAverageDatas, Date startDate, Date endDate) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        // Builds one row per day, start and end both included, appended to the caller's list. For
        // example, startDate = D and endDate = D + 2·DAY_MILLIS give three rows. If startDate is
        // after endDate, no rows are added.
        for (long beginTime = startDate.getTime(); beginTime <= endDate.getTime(); beginTime += DAY_MILLIS) {
            BodyFatWeighMonthData record = new BodyFatWeighMonthData();
            record.setBeginTime(new Date(beginTime));
            record.setEndTime(new Date(beginTime + DAY_MILLIS - 1));
            record.setUserId(ownerId);
            record.setDeviceId(deviceId);
            record.setOwnerId(userId);
            // One calculate bean is reused for every day. Its fields are read right after each
            // call, so each row takes whatever that call left there. The date passed in is the
            // start of the following day.
            calcWeightStats(calculateBean, new Date(beginTime + DAY_MILLIS), records);
            record.setAvgWeight(calculateBean.averageWeight);
            record.setWeightMeasureCount(calculateBean.weightCount);
            weightAverageDatas.add(record);
        }
    }

    @Override
    protected void onFatRecords(String ownerId, String deviceId, String userId, List<BodyFatWeighDataRecord> records,
                                List<BodyFatWeighMonthData> weightAverageDatas, Date startDate, Date endDate) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        // Same day-by-day loop as the weight variant, but only fat average and count are filled.
        for (long beginTime = startDate.getTime(); beginTime <= endDate.getTime(); beginTime += DAY_MILLIS) {
            BodyFatWeighMonthData record = new BodyFatWeighMonthData();
            record.setBeginTime(new Date(beginTime));
            record.setEndTime(new Date(beginTime + DAY_MILLIS - 1));
            record.setUserId(ownerId);
            record.setDeviceId(deviceId);
            record.setOwnerId(userId);
            calcFatStats(calculateBean, new Date(beginTime + DAY_MILLIS), records);
            record.setAvgPbf(calculateBean.averageFat);
            record.setPbfMeasureCount(calculateBean.fatCount);
            weightAverageDatas.add(record);
        }
    }

    @Override
    protected void onMuscleRecords(String ownerId, String deviceId, String userId, List<BodyFatWeighDataRecord> records,
                                   List<BodyFatWeighMonthData> weightAverageDatas, Date startDate, Date endDate) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        // Same day-by-day loop, filling only muscle average and count.
        for (long beginTime = startDate.getTime(); beginTime <= endDate.getTime(); beginTime += DAY_MILLIS) {
            BodyFatWeighMonthData record = new BodyFatWeighMonthData();
            record.setBeginTime(new Date(beginTime));
            record.setEndTime(new Date(beginTime + DAY_MILLIS - 1));
            record.setUserId(ownerId);
            record.setDeviceId(deviceId);
            record.setOwnerId(userId);
            calcMuscleStats(calculateBean, new Date(beginTime + DAY_MILLIS), records);
            record.setAvgMusr(calculateBean.averageMuscle);
            record.setMusrMeasureCount(calculateBean.muscleCount);
            weightAverageDatas.add(record);
        }
    }

    @Override
    protected void onAllRecords(String ownerId, String deviceId, String userId, List<BodyFatWeighDataRecord> records,
                                List<BodyFatWeighMonthData> weightAverageDatas, Date startDate, Date endDate) {
        BodyFatWeightCalculateBean calculateBean = new BodyFatWeightCalculateBean();
        for (long beginTime = startDate.getTime(); beginTime <= endDate.getTime(); beginTime += DAY_MILLIS) {
            BodyFatWeighMonthData record = new BodyFatWeighMonthData();
            record.setBeginTime(new Date(beginTime));
            record.setEndTime(new Date(beginTime + DAY_MILLIS - 1));
            record.setUserId(ownerId);
            record.setDeviceId(deviceId);
            record.setOwnerId(userId);

            // One call fills all three statistics, and each row copies every average and count
            // from the shared bean.
            calcAllStats(calculateBean, new Date(beginTime + DAY_MILLIS), records);
            record.setAvgWeight(calculateBean.averageWeight);
            record.setWeightMeasureCount(calculateBean.weightCount);
            record.setAvgPbf(calculateBean.averageFat);
            record.setPbfMeasureCount(calculateBean.fatCount);
            record.setAvgMusr(calculateBean.averageMuscle);
            record.setMusrMeasureCount(calculateBean.muscleCount);
            weightAverageDatas.add(record);
        }
    }

    @Override
    public void fetchRecords(String ownerId, String deviceId, String userId, Date startDate, Date endDate,
                             SyncCallback callback) { //组合userId deviceId  排序
        // Runs synchronously, and the callback fires on the calling thread. A null callback is
        // allowed and simply gets nothing. Because doSuccess is called inside the try, anything it
        // throws is also caught and sent to doFail with the local-read message.
        try {
            List<BodyFatWeighMonthData> weighTable = daoSession.getBodyFatWeighMonthDataDao()
                    .queryBuilder().where(getTableDao(BodyFatWeighMonthDataDao.Properties.userId, ownerId))
                    .where(getTableDao(BodyFatWeighMonthDataDao.Properties.deviceId, deviceId))
                    .where(BodyFatWeighMonthDataDao.Properties.beginTime.between(startDate, endDate))
                    .orderAsc(BodyFatWeighMonthDataDao.Properties.beginTime).build().list();
            if (callback != null) {
                callback.doSuccess(weighTable);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_HEALTH_MONTH_FAILED);
            }
        }
    }

    public void saveMonthData(List<BodyFatWeighMonthData> monthDatas, final SyncCallback callback) {
        // Both outcomes are posted through mainHandler, so the given callback never runs on the
        // DAO's callback thread.
        monthDataDao.saveAll(monthDatas, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "update health month data table suc");
                mainHandler.post(new SuccessTask<Object>(data, callback));
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag, "update health month data table fail");
                mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_HEALTH_MONTH_FAILED, callback));
            }
        });
    }


    /**
     * 从数据中心获取
     */
    @Override
    public void fetchHourlyRecords(boolean clearOldData, String userId, String ownerId, Date startDate,
                                   Date endDate, SyncCallback callback) {
        // Request parameters are the start and end dates formatted with DATE_PATTERN, then the
        // device id, then the shared common parameters.
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(startDate,
                DateUtils2.DATE_PATTERN)));
        pairs.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate,
                DateUtils2.DATE_PATTERN)));
        // The device id parameter carries ownerId, which is also what the converted rows are
        // tagged with.
        pairs.add(new BasicNameValuePair(KeyNames.keyDeviceId, ownerId));
        pairs.addAll(getCommonParams());
        sendMonthDataRequest(clearOldData, userId, ownerId, pairs, callback);
    }

    @Override
    public void fetchHourlyRecordsByDate(boolean clearOldData, String userId, Date startDate, Date endDate,
                                         SyncCallback callback) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(startDate,
                DateUtils2.DATE_PATTERN)));
        pairs.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate,
                DateUtils2.DATE_PATTERN)));
        pairs.addAll(getCommonParams());
        // No device filter is sent here, and allType stands in as the owner value when the
        // response is converted.
        sendMonthDataRequest(clearOldData, userId, allType, pairs, callback);
    }

    private void sendMonthDataRequest(final boolean clearOldData, final String userId, final String ownerId, List<NameValuePair> pairs, final SyncCallback callback) {
        new CloudUrlRequest(pairs, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed with Gson into a generic wrapper; the TypeToken keeps the
                // nested response type at runtime.
                HealthBaseRespBean<BodyFatWeighMonthDataRespBean> response = new Gson()
                        .fromJson(result, new TypeToken<HealthBaseRespBean<BodyFatWeighMonthDataRespBean>>() {
                        }.getType());
                // The checker also receives this ResultCallback. When the check fails, this method
                // makes no call to the SyncCallback.
                if (DataUtil2.checkHttpResponseBean(response, this)) {
                    List<BodyFatWeighMonthData> monthDatas = DataUtil2.toBodyFatMonthData(response.getData(), ownerId);
                    replaceLocalMonthData(clearOldData, userId, monthDatas, callback);
                }
            }

            @Override
            public void onFailure(String dest) {
                DebugLogger.logDebug(logTag, "getDataReally,dest = " + dest);
                if (callback != null) {
                    // Network failure is passed straight to the callback, with the same text as
                    // both exception message and error message, without a mainHandler post.
                    callback.doFail(new Exception(dest), dest);
                }
            }
        }).execute();
    }

    private void replaceLocalMonthData(final boolean clearOldData, final String userId,
                                       final List<BodyFatWeighMonthData> monthDatas, final SyncCallback callback) {
        // Delete and save run on the executor in this order, so the old rows are gone before
        // saveMonthData is called.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // When clearing, every stored month row for this userId is deleted in one
                // transaction, whatever its device or dates, not just those in the fetched range.
                if (clearOldData) {
                    try {  //清理健康月报表
                        List<BodyFatWeighMonthData> list = daoSession.getBodyFatWeighMonthDataDao()
                                .queryBuilder()
                                .where(getTableDao(BodyFatWeighMonthDataDao.Properties.userId, userId))
                                .build().list();
                        daoSession.getBodyFatWeighMonthDataDao().deleteInTx(list);
                    } catch (Exception e) {
                        // A failed delete is only logged; the save below still runs.
                        e.printStackTrace();
                        DebugLogger.logDebug(logTag, "清理月报表数据库异常");
                    }
                }
                // saveMonthData already posts its result through mainHandler. These handlers then
                // post again, so the caller's callback gets the server rows after a second post.
                saveMonthData(monthDatas, new SyncCallback() {
                    @Override
                    public void doSuccess(Object obj) {
                        DebugLogger.logDebug(logTag, "健康月报表更新成功");
                        mainHandler.post(new SuccessTask<Object>(monthDatas, callback));
                    }

                    @Override
                    public void doFail(Exception e, String message) {
                        DebugLogger.logDebug(logTag, "健康月报表更新失败");
                        //本地保存失败时仍返回服务端数据
                        mainHandler.post(new SuccessTask<Object>(monthDatas, callback));
                    }
                });
            }
        });
    }
}
