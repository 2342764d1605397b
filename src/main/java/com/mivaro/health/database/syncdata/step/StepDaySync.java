/*
 * Builds and serves StepDayData records, one per HOUR_MILLIS slot. The calculate* hooks turn
 * merged source records into these slots, and each hook fills a different set of metrics.
 * fetchRemote reads rows already stored in the local StepDayData table. queryStepDataForced
 * downloads a date range from the server, converts it, can first wipe the user's stored rows, then
 * saves the new ones on the inherited executor. In that forced path results reach the caller
 * through mainHandler, while fetchRemote calls its callback inline on the calling thread.
 */
package com.mivaro.health.database.syncdata.step;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportCalculateBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.StepDayDataDao;
import com.mivaro.health.database.daoentity.step.StepDayData;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.step.StepDayDataRespBean;
import com.mivaro.health.httplib.request.action.StepDayDataRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动日报表同步数据类
 *
 */
public class StepDaySync extends StepDataSyncBase<StepDayData> implements StepDataRangeSync {

    /**
     * Generic DAO used only by saveDayData for batch saves; queries and deletes go straight
     * through the greenDAO session in daoSession.
     */
    private EntityDao2<StepDayData> dayDao = new EntityDao<>(StepDayData.class);

    /**
     * Both range ends go through DateUtils2.startOfDay before the asynchronous load.
     * Granularity and the callback are passed on unchanged.
     */
    @Override
    public void queryStepData(String phoneNum,
                              String userNum,
                              String pwdMd5,
                              Date beginTime,
                              Date endTime,
                              int granularity,
                              final SyncCallback callback) {
        loadDataAsync(phoneNum, userNum, pwdMd5,
                DateUtils2.startOfDay(beginTime), DateUtils2.startOfDay(endTime),
                granularity, callback);
    }

    @Override
    protected void calculateHourly(final String userNum,
                                   final String phoneNum,
                                   final String pwdMd5,
                                   List<StepMergedRecord> sourceList,
                                   List<StepDayData> dataList,
                                   Date beginTime, Date endTime) {
        // Slots start at beginTime and advance by HOUR_MILLIS while the start is not after
        // endTime, so both ends are inclusive: endTime = beginTime + 2 * HOUR_MILLIS yields three
        // records, starting at beginTime, beginTime + HOUR_MILLIS and beginTime + 2 * HOUR_MILLIS.
        // An endTime before beginTime adds nothing to dataList.
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += HOUR_MILLIS) {
            StepDayData data = new StepDayData();
            data.setBeginTime(new Date(i));
            // The end is one millisecond before the next slot's start, so adjacent records never
            // share an instant.
            data.setEndTime(new Date(i + HOUR_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            // sumSteps receives the slot's exclusive upper boundary (start plus HOUR_MILLIS), not
            // its start; only the step count is set on this record.
            data.setStepCount(sumSteps(new Date(i + HOUR_MILLIS), sourceList));
            dataList.add(data);
        }
    }

    @Override
    protected void calculateDaily(final String userNum,
                                  final String phoneNum,
                                  final String pwdMd5,
                                  List<StepMergedRecord> sourceList,
                                  List<StepDayData> dataList,
                                  Date beginTime, Date endTime) {
        // Same slotting as calculateHourly, but this variant fills only distance, passing each
        // slot's end boundary to sumDistance.
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += HOUR_MILLIS) {
            StepDayData data = new StepDayData();
            data.setBeginTime(new Date(i));
            data.setEndTime(new Date(i + HOUR_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            data.setDistance(sumDistance(new Date(i + HOUR_MILLIS), sourceList));
            dataList.add(data);
        }
    }

    @Override
    protected void calculateWeekly(final String userNum,
                                   final String phoneNum,
                                   final String pwdMd5,
                                   List<StepMergedRecord> sourceList,
                                   List<StepDayData> dataList,
                                   Date beginTime, Date endTime) {
        // Same slotting again, filling only calorie from sumCalorie at each slot's end boundary.
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += HOUR_MILLIS) {
            StepDayData data = new StepDayData();
            data.setBeginTime(new Date(i));
            data.setEndTime(new Date(i + HOUR_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            data.setCalorie(sumCalorie(new Date(i + HOUR_MILLIS), sourceList));
            dataList.add(data);
        }
    }

    @Override
    protected void calculateMonthly(final String userNum,
                                    final String phoneNum,
                                    final String pwdMd5,
                                    List<StepMergedRecord> sourceList,
                                    List<StepDayData> dataList,
                                    Date beginTime,
                                    Date endTime) {
        // One SportCalculateBean is reused for every slot: calculateTotals gets it with the slot's
        // end boundary, and its three totals are copied into the record right after, before the
        // next iteration calls calculateTotals again.
        SportCalculateBean sportCalculateBean = new SportCalculateBean();
        DebugLogger.logDebug(logTag, "getDataFromDb 222 sourceList: " + sourceList);
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += HOUR_MILLIS) {
            StepDayData data = new StepDayData();
            data.setBeginTime(new Date(i));
            data.setEndTime(new Date(i + HOUR_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            // Exp is looked up by the slot's start time, whereas the totals below use the slot's
            // end boundary.
            data.setExp(findExpByTime(new Date(i), sourceList));
            calculateTotals(sportCalculateBean, new Date(i + HOUR_MILLIS), sourceList);
            data.setStepCount(sportCalculateBean.totalStep);
            data.setDistance(sportCalculateBean.totalDistance);
            data.setCalorie(sportCalculateBean.totalConsume);
            dataList.add(data);
        }
    }

    /**
     * Reads the local StepDayData table, not the network. It matches rows whose userId equals
     * phoneNum (through getTableDao) and whose beginTime lies in [beginTime, endTime], inclusive
     * at both ends as SQL BETWEEN is, sorted oldest first. It runs synchronously on the caller's
     * thread; userNum and pwdMd5 are not used.
     */
    @Override
    public void fetchRemote(String phoneNum,
                            String userNum,
                            String pwdMd5,
                            Date beginTime,
                            Date endTime,
                            final SyncCallback callback) {
        try {
            List<StepDayData> listDay = daoSession.getStepDayDataDao().queryBuilder()
                    .where(getTableDao(StepDayDataDao.Properties.userId, phoneNum))
                    .where(StepDayDataDao.Properties.beginTime.between(beginTime, endTime))
                    .orderAsc(StepDayDataDao.Properties.beginTime)
                    .build().list();
            if (callback != null) {
                callback.doSuccess(listDay);
            }
        } catch (Exception e) {
            // Any exception from building or running the query is reported with the fixed
            // LOCAL_GET_SPORT_DAY_FAILED message; with a null callback both outcomes are dropped.
            if (callback != null) {
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_SPORT_DAY_FAILED);
            }
        }
    }

    /**
     * Parameters come as userNum then phoneNum, the reverse of queryStepData and fetchRemote. The
     * request carries beginTime and endTime formatted with REQUEST_DATE_FORMAT, followed by
     * getCommonParams. On success the converted rows go to replaceDayData.
     */
    @Override
    public void queryStepDataForced(final boolean useLocal,
                                    final String userNum,
                                    final String phoneNum,
                                    String pwdMd5, Date beginTime,
                                    Date endTime,
                                    final SyncCallback callback) {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair(KeyNames.keyStart,
                DateUtils2.format(beginTime, DateUtils2.REQUEST_DATE_FORMAT)));
        requestParams.add(new BasicNameValuePair(KeyNames.keyEnd,
                DateUtils2.format(endTime, DateUtils2.REQUEST_DATE_FORMAT)));
        requestParams.addAll(getCommonParams());

        StepDayDataRequest actionRequest = new StepDayDataRequest(requestParams, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // 解析网络返回的数据
                HealthBaseRespBean<List<StepDayDataRespBean>> respBean = new Gson()
                        .fromJson(response, new TypeToken<HealthBaseRespBean<List<StepDayDataRespBean>>>() {
                        }.getType());
                // The callback is handed to checkResponseBean; when it returns false, nothing
                // further is done with the callback here.
                if (DataUtil2.checkResponseBean(respBean, callback)) {
                    List<StepDayData> resultData = DataUtil2.toStepDayData(respBean.getData());
                    // 将获取到的数据存入数据库
                    replaceDayData(useLocal, userNum, resultData, callback);
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    // The raw response text becomes both the exception message and the error
                    // message.
                    callback.doFail(new Exception(response), response);
                }
            }
        });

        actionRequest.execute();
    }

    // 更新步数数据
    private void replaceDayData(final boolean useLocal, final String userNum,
                                final List<StepDayData> resultData, final SyncCallback callback) {
        // Delete and save run as one task on the executor, so the delete completes before the save
        // begins.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 需要先删除数据库中的步数数据
                if (useLocal) {
                    // With useLocal, every stored day row for userNum is deleted in one
                    // transaction, not only rows inside the downloaded range. A failure here is
                    // only logged and the save still proceeds.
                    try {
                        List<StepDayData> listDay = daoSession.getStepDayDataDao().queryBuilder()
                                .where(getTableDao(StepDayDataDao.Properties.userId , userNum))
                                .build().list();
                        daoSession.getStepDayDataDao().deleteInTx(listDay);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLogger.logDebug(logTag, "清理日报表数据库异常");
                    }
                }
                // saveDayData already posts its outcome to mainHandler, so this callback runs
                // there and posts again. The caller receives resultData itself rather than the
                // object saveAll reports.
                saveDayData(resultData, new SyncCallback() {
                    @Override
                    public void doSuccess(Object obj) {
                        DebugLogger.logDebug(logTag, "运动日报表更新成功");
                        mainHandler.post(new SuccessTask<>(resultData, callback));
                    }

                    @Override
                    public void doFail(Exception e, String errorMessage) {
                        DebugLogger.logDebug(logTag, "运动日报表更新失败");
                        mainHandler.post(new SuccessTask<>(resultData, callback));
                    }
                });
            }
        });
    }

    /**
     * Batch-saves through the generic DAO and posts either outcome to mainHandler. A failure
     * passes the exception together with the fixed LOCAL_UPDATE_SPORT_DAY_FAILED message.
     */
    public void saveDayData(List<StepDayData> listDay, final SyncCallback callback) {
        dayDao.saveAll(listDay, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object obj) {
                mainHandler.post(new SuccessTask<>(obj, callback));
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_SPORT_DAY_FAILED, callback));
            }
        });
    }

}
