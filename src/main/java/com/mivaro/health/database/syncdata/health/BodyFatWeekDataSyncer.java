/*
 * Reads and refreshes per-day body weight, body fat and muscle summary rows for a user and device,
 * held in the BodyFatWeighWeekData table. Requests are split at
 * DateUtils2.getDefaultStartMillis(): from that point on, data comes through the inherited
 * queryRecords, and earlier data is read from the week table. Server downloads (by range, by date
 * or by day count) are parsed with Gson, converted by DataUtil2, saved on the executor and handed
 * back through mainHandler. The on*Records methods build one row per day over a range, each
 * filling a different set of averages and counts. Count-based reads walk back through recent data
 * in fixed-size windows, then top up from the older table rows.
 */
package com.mivaro.health.database.syncdata.health;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BodyFatWeightCalculateBean;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.BodyFatWeighWeekDataDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighWeekData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.baseurl.CloudAltUrlRequest;
import com.mivaro.health.httplib.baseurl.GatewayUrlRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighWeekDataRespBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BodyFatWeekDataSyncer extends BodyFatWeighSyncTask<BodyFatWeighWeekData> implements OwnerRecordSync {
    /**
     * Tag for every debug log in this class: the config prefix followed by the runtime simple
     * class name.
     */
    private String logTag = SportHealthConfig.prefix + getClass().getSimpleName();
    /**
     * Used only by saveWeekDataToDb; all reads and deletes here go through daoSession instead.
     */
    private EntityDao<BodyFatWeighWeekData> weekDataStore = new EntityDao<>(BodyFatWeighWeekData.class);

    /**
     * Runs on the executor in one of three cases, depending on where startDay and endDay fall
     * relative to localStartTime. When the range straddles that point, two reads are made and
     * merged oldest-first: table rows for [startDay, localStartTime - 1] come first, then the
     * queried rows from localStartTime onward. The result reaches callback on the main thread,
     * through MainThreadCallback or mainHandler.
     */
    @Override
    public void fetchOwnerRecordsByUser(final String userId, final String deviceId, final String ownerId,Date beginDate, Date endDate, final int count, final SyncCallback callback) {
        // Both ends are cut to the start of their day, so the checks against DateUtils2.getDefaultStartMillis()
        // below compare day starts.
        final Date startDay = DateUtils2.startOfWeek(beginDate);
        final Date endDay = DateUtils2.startOfWeek(endDate);
        // Read once before the task is queued, so all three branches compare against the same
        // boundary.
        final long localStartTime = DateUtils2.getDefaultStartMillis();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (startDay.getTime() >= localStartTime) {//查询的时间段整体在本地数据之内
                    // endDay plus 86,399,999 ms is the last millisecond of that day, so records on
                    // the final day are included.
                    Date endOfday0 = new Date(endDay.getTime() + 86400000L - 1L);
                    queryRecords(userId,deviceId,ownerId, startDay, endOfday0, count, new MainThreadCallback(callback));
                }else if (endDay.getTime() >= localStartTime) {//查询时间段跨越本地时间节点
                    //跨越节点，需要从2个数据源分别获取近期数据，和远期数据
                    queryRecords(userId, deviceId, ownerId,new Date(localStartTime), new Date(endDay.getTime() + 86400000L - 1L), count, new SyncCallback() {
                        @Override
                        public void doSuccess(Object o) {
                            final List<BodyFatWeighWeekData> list = (List<BodyFatWeighWeekData>) o;
                            // The older part ends 1 ms before localStartTime so the two reads do
                            // not share the boundary instant.
                            fetchRecords(userId, deviceId, ownerId, startDay, new Date(localStartTime - 1L), new SyncCallback() {
                                @Override
                                public void doSuccess(Object o) {
                                   DebugLogger.logDebug(logTag, "return result");
                                    List<BodyFatWeighWeekData> resultList = (List<BodyFatWeighWeekData>) o;
                                    if (resultList != null) {
                                        // Appends to the list that fetchRecords returned, keeping
                                        // older table rows ahead of the newer queried rows.
                                        resultList.addAll(list);

                                        // fetchRecords calls this callback on the executor thread
                                        // it runs on, so the result must be posted to mainHandler
                                        // here.
                                        mainHandler.post(new SuccessTask<List<?>>(resultList, callback));
                                    } else {
                                        mainHandler.post(new SuccessTask<List<?>>(list, callback));
                                    }

                                }

                                @Override
                                public void doFail(Exception e, String desc) {
                                    DebugLogger.logDebug(logTag, "查询失败1");
                                    //数据库错误不应该影响本地已经保存数据的提交
                                    mainHandler.post(new SuccessTask<List<?>>(list, callback));
                                }
                            });
                        }

                        @Override
                        public void doFail(Exception e, String desc) {
                            DebugLogger.logDebug(logTag,"查询失败2");
                            // A failure in the newer part ends the request; the older table is not
                            // read at all.
                            mainHandler.post(new FailureTask(e, desc, callback));
                        }
                    });
                }else{
                    // The whole range lies before DateUtils2.getDefaultStartMillis(), so it is read only from the
                    // week table.
                    fetchRecords(userId, deviceId,ownerId, startDay, endDay, new MainThreadCallback(callback));
                }

            }
        });
    }

    /**
     * Adds one row per day from beginDate through endDate inclusive. For example, a begin of D
     * 00:00 and an end of D+2 00:00 give three rows, each spanning its own day. Only the weight
     * average and weight count are set. One calculation bean is passed to every day's
     * calcWeightStats call.
     */
    @Override
    protected void onWeightRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighWeekData> resultRecords, Date beginDate, Date endDate) {
        BodyFatWeightCalculateBean calcurateBean = new BodyFatWeightCalculateBean();
        // The bound is inclusive. If endDate is earlier than beginDate, nothing is added. Rows
        // start at beginDate's own time of day, so an unaligned beginDate gives unaligned rows.
        for (long day = beginDate.getTime(); day <= endDate.getTime(); day += DAY_MILLIS) {
            BodyFatWeighWeekData weekData = new BodyFatWeighWeekData();
            weekData.setBeginTime(new Date(day));
            weekData.setEndTime(new Date(day + DAY_MILLIS - 1L));
            weekData.setUserId(userId);
            weekData.setDeviceId(deviceId);
            weekData.setOwnerId(ownerId);
            // day + DAY_MILLIS is the start of the following day; for the row beginning at D 00:00
            // the date passed is D+1 00:00.
            calcWeightStats(calcurateBean, new Date(day + DAY_MILLIS), allRecords);
            weekData.setAvgWeight(calcurateBean.averageWeight);
            weekData.setWeightMeasureCount(calcurateBean.weightCount);
            resultRecords.add(weekData);
        }

    }

    /**
     * Same daily loop as onWeightRecords, but only avgPbf and pbfMeasureCount are filled, from
     * calcFatStats.
     */
    @Override
    protected void onFatRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighWeekData> resultRecords, Date beginDate, Date endDate) {
        BodyFatWeightCalculateBean calcurateBean = new BodyFatWeightCalculateBean();
        for (long day = beginDate.getTime(); day <= endDate.getTime(); day += DAY_MILLIS) {
            BodyFatWeighWeekData weekData = new BodyFatWeighWeekData();
            weekData.setBeginTime(new Date(day));
            weekData.setEndTime(new Date(day + DAY_MILLIS - 1L));
            weekData.setUserId(userId);
            weekData.setDeviceId(deviceId);
            weekData.setOwnerId(ownerId);
            calcFatStats(calcurateBean, new Date(day + DAY_MILLIS), allRecords);
            weekData.setAvgPbf(calcurateBean.averageFat);
            weekData.setPbfMeasureCount(calcurateBean.fatCount);
            resultRecords.add(weekData);
        }
    }

    /**
     * Same daily loop as onWeightRecords, but only avgMusr and musrMeasureCount are filled, from
     * calcMuscleStats.
     */
    @Override
    protected void onMuscleRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighWeekData> resultRecords, Date beginDate, Date endDate) {
        BodyFatWeightCalculateBean calcurateBean = new BodyFatWeightCalculateBean();
        for (long day = beginDate.getTime(); day <= endDate.getTime(); day += DAY_MILLIS) {
            BodyFatWeighWeekData weekData = new BodyFatWeighWeekData();
            weekData.setBeginTime(new Date(day));
            weekData.setEndTime(new Date(day + DAY_MILLIS - 1L));
            weekData.setUserId(userId);
            weekData.setDeviceId(deviceId);
            weekData.setOwnerId(ownerId);
            calcMuscleStats(calcurateBean, new Date(day + DAY_MILLIS), allRecords);
            weekData.setAvgMusr(calcurateBean.averageMuscle);
            weekData.setMusrMeasureCount(calcurateBean.muscleCount);
            resultRecords.add(weekData);
        }
    }

    /**
     * Same daily loop as onWeightRecords, but calcAllStats fills all six fields for each day:
     * weight, fat and muscle averages and counts.
     */
    @Override
    protected void onAllRecords(String userId, String deviceId, String ownerId, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighWeekData> resultRecords, Date beginDate, Date endDate) {
        BodyFatWeightCalculateBean calcurateBean = new BodyFatWeightCalculateBean();
        for (long day = beginDate.getTime(); day <= endDate.getTime(); day += DAY_MILLIS) {
            BodyFatWeighWeekData weekData = new BodyFatWeighWeekData();
            weekData.setBeginTime(new Date(day));
            weekData.setEndTime(new Date(day + DAY_MILLIS - 1L));
            weekData.setUserId(userId);
            weekData.setDeviceId(deviceId);
            weekData.setOwnerId(ownerId);
            calcAllStats(calcurateBean, new Date(day + DAY_MILLIS), allRecords);
            weekData.setAvgWeight(calcurateBean.averageWeight);
            weekData.setWeightMeasureCount(calcurateBean.weightCount);
            weekData.setAvgPbf(calcurateBean.averageFat);
            weekData.setPbfMeasureCount(calcurateBean.fatCount);
            weekData.setAvgMusr(calcurateBean.averageMuscle);
            weekData.setMusrMeasureCount(calcurateBean.muscleCount);
            resultRecords.add(weekData);
        }
    }

    /**
     * Synchronous: callback runs on the calling thread before this returns, which is why
     * executor-side callers post results to mainHandler themselves. User and device filters go
     * through getTableDao. beginTime must lie within [beginDate, endDate], inclusive at both ends,
     * and rows come back oldest first. With a null callback the result is simply dropped.
     */
    @Override
    public void fetchRecords(String userId,String deviceId,String ownerId,Date beginDate, Date endDate, SyncCallback callback) {
        try {
            List<BodyFatWeighWeekData> list = daoSession.getBodyFatWeighWeekDataDao().queryBuilder()
                    .where(getTableDao(BodyFatWeighWeekDataDao.Properties.userId, userId))
                    .where(getTableDao(BodyFatWeighWeekDataDao.Properties.deviceId, deviceId))
                    .where(BodyFatWeighWeekDataDao.Properties.beginTime.between(beginDate, endDate))
                    .orderAsc(BodyFatWeighWeekDataDao.Properties.beginTime).build().list();
            if (callback != null) {
                callback.doSuccess(list);
            }
        } catch (Exception e) {
            if (callback != null) {
                // Any exception from building or running the query is reported with the local
                // week-read error code.
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_HEALTH_WEEK_FAILED);
            }
        }
    }

    /**
     * Asks the server for one device's rows between the two dates, each formatted with
     * DATE_FORMAT. clearLocal is passed through and decides whether the user's stored rows are
     * deleted before the download is saved.
     */
    @Override
    public void fetchOwnerRecordsByRange(final boolean clearLocal,final String userId,final String deviceId, Date beginDate, Date endDate, final SyncCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(beginDate, DateUtils2.DATE_FORMAT)));
        params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate, DateUtils2.DATE_FORMAT)));
        params.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));
        params.addAll(getCommonParams());
        requestWeekData(clearLocal,userId, deviceId, params, callback);
    }

    /**
     * Same request without the device parameter. allType is passed as the device id, so converted
     * rows carry that value.
     */
    @Override
    public void fetchOwnerRecordsByDate(boolean clearLocal, final String userId, Date beginDate, Date endDate, final SyncCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(beginDate, DateUtils2.DATE_FORMAT)));
        params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate, DateUtils2.DATE_FORMAT)));
        params.addAll(getCommonParams());
        requestWeekData(clearLocal,userId, allType,params, callback);
    }

    /**
     * Shared by both fetch-by-range and fetch-by-date methods. deviceId is used only when
     * converting the response, since the request parameters are already built by the caller.
     */
    private void requestWeekData(final boolean clearLocal,final String userId, final String deviceId, List<NameValuePair> params, final SyncCallback callback) {
        new CloudAltUrlRequest(params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<BodyFatWeighWeekDataRespBean>>() {
                }.getType();

                HealthBaseRespBean<BodyFatWeighWeekDataRespBean> dataResponseBean = gson.fromJson(content, type);
                // When this check does not pass, this method does not call callback itself;
                // checkHttpResponseBean receives this ResultCallback instead.
                if (DataUtil2.checkHttpResponseBean(dataResponseBean, this)) {
                    List<BodyFatWeighWeekData> weekData = DataUtil2.toBodyFatWeekData(dataResponseBean.getData(), deviceId);
                    replaceLocalWeekData(clearLocal,userId,weekData, callback);
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag, "getDataReally,dest = " + desc);
                if (callback != null) {
                    // The failure text serves both as the Exception message and as desc.
                    callback.doFail(new Exception(desc), desc);
                }
            }
        }).execute();
    }

    /**
     * Runs on the executor. With clearLocal, every stored row for userId is deleted across all
     * devices, because only userId filters the delete. A failed delete is only logged and the save
     * still runs, so new rows can land beside old ones.
     */
    private void replaceLocalWeekData(final boolean clearLocal, final String userId, final List<BodyFatWeighWeekData> weekData, final SyncCallback callback) {
       executor.submit(new Runnable() {
           @Override
           public void run() {
               if(clearLocal){
                   try {
                       List<BodyFatWeighWeekData> query = daoSession.getBodyFatWeighWeekDataDao().queryBuilder()
                               .where(getTableDao(BodyFatWeighWeekDataDao.Properties.userId, userId)).build().list();
                       daoSession.getBodyFatWeighWeekDataDao().deleteInTx(query);
                   } catch (Exception e) {
                       e.printStackTrace();
                       DebugLogger.logDebug(logTag, "清理周报表数据库异常");
                   }
               }
               // Both outcomes report success with the downloaded weekData. A failed save is only
               // logged, so the caller still receives the server rows.
               saveWeekDataToDb(weekData, new SyncCallback() {
                   @Override
                   public void doSuccess(Object o) {
                       DebugLogger.logDebug(logTag, "健康周报表更新成功");
                       mainHandler.post(new SuccessTask<List<?>>(weekData, callback));
                   }

                   @Override
                   public void doFail(Exception e, String desc) {
                       DebugLogger.logDebug(logTag, "健康周报表更新失败");
                       mainHandler.post(new SuccessTask<List<?>>(weekData, callback));
                   }
               });
           }
       });

    }

    /**
     * saveAll's outcome is posted through mainHandler, so callback runs on the main thread. On
     * success it receives whatever saveAll passes to onSuccess, not weekDataList itself.
     */
    public void saveWeekDataToDb(List<BodyFatWeighWeekData> weekDataList, final SyncCallback callback) {
        weekDataStore.saveAll(weekDataList, new EntityDao.DaoCallback() {
            @Override
            public void onSuccess(Object o) {

                DebugLogger.logDebug(logTag, "update health week data table suc");

                mainHandler.post(new SuccessTask<Object>(o, callback));
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag, "update health week data table fail");
                mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_HEALTH_DAY_TABLE_FAILED, callback));
            }
        });
    }

    /**
     * Collects up to count rows that end at beginDate, oldest first. A beginDate before the
     * default start fails at once on the caller's thread, not through mainHandler; otherwise the
     * work runs on the executor.
     */
    @Override
    public void fetchOwnerRecords(final String userId, final String deviceId, final Date beginDate, final int count, final SyncCallback callback) {
        if (beginDate.getTime() < DateUtils2.getDefaultStartMillis()) {
            if (callback != null) {
                callback.doFail(new Exception("开始时间也超过本地保存的数据的日期范围"), "开始时间也超过本地保存的数据的日期范围");
            }
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A new list per request. fillFromHistoryTable and fillByDayCount grow it in place
                // by inserting at the front.
                List<BodyFatWeighWeekData> list = new ArrayList<>();
                fillByDayCount(userId, deviceId, beginDate, count, list, callback);
            }
        });
    }

    /**
     * 先从本地表填充若干日数据，然后不足的话再填充若干日数据
     */
    private void fillByDayCount(String userId, final String deviceId, Date beginDate, final int count, final List<BodyFatWeighWeekData> list, SyncCallback callback) {
        // Decides from list.size() after this returns whether older table rows are still needed.
        fillFromHistoryTable(userId, deviceId, beginDate, count, list);
        if (list.size() >= count) {
            if (callback != null) {
                // list is oldest-first, so the tail holds the newest rows. For example, with 10
                // rows and count 7, subList(3, 10) is posted. With a null callback nothing is
                // posted.
                mainHandler.post(new SyncTaskBase.SuccessTask<List<?>>(list.subList(list.size() - count, list.size()), callback));
            }
        } else {
            // Only the shortfall is fetched. For example, with count 7 and size 4 the query is
            // limited to 3 rows.
            int size = list.size();
            try {
                // Reads only rows before the default start that have a nonzero avgWeight, newest
                // first, so the limit keeps the rows closest to the boundary.
                List<BodyFatWeighWeekData> resultList = daoSession.getBodyFatWeighWeekDataDao().queryBuilder()
                        .where(getTableDao(BodyFatWeighWeekDataDao.Properties.userId, userId))
                        .where(getTableDao(BodyFatWeighWeekDataDao.Properties.deviceId, deviceId))
                        .where(BodyFatWeighWeekDataDao.Properties.beginTime.lt(new Date(DateUtils2.getDefaultStartMillis())))
                        .where(BodyFatWeighWeekDataDao.Properties.avgWeight.notEq(0)).orderDesc(BodyFatWeighWeekDataDao.Properties.beginTime).limit(count - size).build().list();
                if (resultList == null) {
                    DebugLogger.logDebug(logTag,"get day data by daycount,resultsize = " + list.size() );
                    mainHandler.post(new SyncTaskBase.SuccessTask<List<?>>(list, callback));
                } else {
                    // Reversing to oldest-first before inserting at index 0 keeps the whole list
                    // in ascending time order.
                    Collections.reverse(resultList);
                    list.addAll(0, resultList);
                    DebugLogger.logDebug(logTag,"get day data by daycount,resultsize = " + resultList.size() );
                    mainHandler.post(new SyncTaskBase.SuccessTask<List<?>>(list, callback));
                }

            } catch (Exception e) {
                // A database error still posts the rows already gathered, reported as success.
                DebugLogger.logDebug(logTag,e.getLocalizedMessage());
                //数据库错误不应该影响本地已经保存数据的提交
                mainHandler.post(new SyncTaskBase.SuccessTask<List<?>>(list, callback));
            }
        }
    }

    /**
     * Recursive. Each pass reads one window through queryRecords, drops rows whose avgWeight is
     * exactly 0, and inserts the rest at the front of list. It then continues with the window just
     * before, unless list already holds daycount rows.
     */
    private void fillFromHistoryTable(String userId, final String deviceId, Date beginDate, final int daycount, final List<BodyFatWeighWeekData> list) {
        if (beginDate.getTime() < DateUtils2.getDefaultStartMillis()) {
            //过了本地的开始时间，就直接返回,不再从数据库中获取
            return;
        }
        // The begin date is aligned with startOfWeek before the window is computed from it.
        beginDate = DateUtils2.startOfWeek(beginDate);

        final Date startDate = beginDate;
        // Each pass looks back over daycount * 2 days ending on the begin day, clamped so it never
        // starts before DateUtils2.getDefaultStartMillis(). For example, with daycount 7 the window starts 13
        // days before startDate, giving 14 days including the begin day.
        final Date startDate2 = new Date(Math.max(startDate.getTime() - DAY_MILLIS * (daycount * 2 - 1), DateUtils2.getDefaultStartMillis()));
        // The window ends at the last millisecond of the aligned begin day.
        Date endDate = new Date(beginDate.getTime() + DAY_MILLIS - 1L);
        // userId is passed in the owner position, and FLAG_ZERO as the count.
        queryRecords(userId, deviceId, userId, startDate2, endDate, FLAG_ZERO, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                List<BodyFatWeighWeekData> olderList = (List<BodyFatWeighWeekData>) o;
                Iterator<BodyFatWeighWeekData> it = olderList.iterator();
                if (olderList != null) {
                    while (it.hasNext()) {
                        if (it.next().getAvgWeight() == 0F) {
                            it.remove();
                        }
                    }
                    // Inserting at index 0 puts each older window in front of the rows from later
                    // windows.
                    list.addAll(0, olderList);
                    // Once a window has been clamped to the default start, the next call begins 1
                    // ms before it and returns at its first check. The walk therefore ends even
                    // when fewer than daycount rows exist.
                    if (list.size() >= daycount) {
                        return;
                    }
                }
                // The next pass starts 1 ms before startDate2, which is the last millisecond of
                // the day before the window just read. The passes stop once list holds at least
                // daycount rows or the begin date drops below DateUtils2.getDefaultStartMillis().
                fillFromHistoryTable(userId, deviceId, new Date(startDate2.getTime() - 1L), daycount, list);
            }

            @Override
            public void doFail(Exception e, String desc) {
                // A failed window is only logged; list keeps what earlier passes added, and no
                // further windows are read.
                DebugLogger.logDebug(logTag,"getByDayCountDataFromHistoryTable,dest = " + desc);

            }
        });
    }

    /**
     * Asks the gateway for dayCount days ending at endDate for one device. The response is saved
     * through replaceLocalWeekData without clearing, so existing rows for the user stay.
     */
    @Override
    public void countOwnerRecords(final String userId, final String deviceId, Date endDate, int dayCount, final SyncCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));
        params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(endDate, DateUtils2.DATE_FORMAT)));
        params.add(new BasicNameValuePair(KeyNames.keyDays, String.valueOf(dayCount)));
        params.addAll(getCommonParams());
        new GatewayUrlRequest(params, new ResultCallback() {

            @Override
            public void onSuccess(String content) {
                // Logs the full response body before parsing.
                DebugLogger.logDebug(logTag, "getBfwDayAvgDataByDayCountFromNet suc,content = " + content);
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<BodyFatWeighWeekDataRespBean>>() {
                }.getType();

                HealthBaseRespBean<BodyFatWeighWeekDataRespBean> dataResponseBean = gson.fromJson(content, type);
                if (DataUtil2.checkHttpResponseBean(dataResponseBean, this)) {

                    List<BodyFatWeighWeekData> weekData = DataUtil2.toBodyFatWeekData(dataResponseBean.getData(), deviceId);

                    // false keeps the user's stored rows; the downloaded rows are saved alongside
                    // them and then handed back as success.
                    replaceLocalWeekData(false,userId,weekData, callback);
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag, "getBfwDayAvgDataByDayCountFromNet fail,desc = " + desc);
                if (callback != null) {
                    callback.doFail(new Exception(desc), desc);
                }
            }
        }).execute();
    }

}
