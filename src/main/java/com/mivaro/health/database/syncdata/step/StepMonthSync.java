/*
 * Builds and serves StepMonthData records, one per DAY_MILLIS slot. countStepData splits a request
 * at the start of the current month: days from that point come from queryDb, earlier days come
 * from the stored table through fetchRemote, and the two lists are joined with the older rows
 * first. countStepDataForced downloads a range and hands it to replaceMonthData, which can wipe
 * the user's stored rows before saving on the executor. Callbacks mostly reach the caller through
 * mainHandler, but fetchRemote calls its own inline.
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
import com.mivaro.health.database.dao.StepMonthDataDao;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.daoentity.step.StepMonthData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.step.StepMonthDataRespBean;
import com.mivaro.health.httplib.request.action.StepMonthDataRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动月报表同步数据类
 *
 */
public class StepMonthSync extends StepDataSyncBase<StepMonthData> implements StepDataCountSync {

    /**
     * Generic DAO used only by saveMonthData; queries and deletes go through daoSession.
     */
    private EntityDao2<StepMonthData> monthDao = new EntityDao<>(StepMonthData.class);

    @Override
    public void countStepData(final String phoneNum,
                              final String userNum,
                              final String pwdMd5,
                              Date beginTime,
                              Date endTime,
                              final int granularity,
                              final SyncCallback callback) {

        // Both ends pass through DateUtils2.startOfWeek, and every comparison and query below uses
        // these adjusted dates, not the raw arguments.
        final Date monthBegin = DateUtils2.startOfWeek(beginTime);
        final Date monthEnd = DateUtils2.startOfWeek(endTime);
        // Start of the current month in epoch milliseconds, read once on the calling thread before
        // the task is queued.
        final long currentMonthBegin = DateUtils2.getCurrentMonthStart();

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 查询时间全部不早于本月第一天
                if (monthBegin.getTime() >= currentMonthBegin) {
                    // The end passed is monthEnd + 86400000 - 1, the last millisecond of the
                    // 24-hour day starting at monthEnd.
                    queryDb(phoneNum, userNum, pwdMd5, monthBegin,
                            new Date(monthEnd.getTime() + 86400000L - 1),
                            granularity, new MainThreadCallback(callback));
                    return;
                }
                // 查询时间跨越本月第一天
                if (monthEnd.getTime() >= currentMonthBegin) {
                    queryDb(phoneNum, userNum, pwdMd5, new Date(currentMonthBegin),
                            new Date(monthEnd.getTime() + 86400000L - 1), granularity,
                            new SyncCallback() {
                                @Override
                                public void doSuccess(Object list) {
                                    final List<StepMonthData> resultList = (List<StepMonthData>) list;
                                    // The older part is read only after the current-month part
                                    // succeeds; a queryDb failure skips fetchRemote and goes
                                    // straight to the failure branch below.
                                    fetchRemote(phoneNum, userNum, pwdMd5,
                                            monthBegin,
                                            new Date(currentMonthBegin - 1),
                                            new SyncCallback() {
                                        @Override
                                        public void doSuccess(Object list) {
                                                    List<StepMonthData> listMon = (List<StepMonthData>) list;
                                                    if (listMon != null) {
                                                        // Current-month rows are appended after the older
                                                        // ones, changing the list that fetchRemote returned
                                                        // in place.
                                                        listMon.addAll(resultList);
                                                        mainHandler.post(new SuccessTask<>(listMon, callback));
                                                    } else {
                                                        mainHandler.post(new SuccessTask<>(resultList, callback));
                                                    }
                                                }

                                                @Override
                                                public void doFail(Exception e, String errorMessage) {
                                                    DebugLogger.logDebug(logTag, "查询失败1");
                                                    // If the older part fails, the caller still gets the
                                                    // current-month rows as a success, and the error is
                                                    // only logged.
                                                    mainHandler.post(new SuccessTask<>(resultList, callback));
                                                }
                                            });
                                        }

                                        @Override
                                        public void doFail(Exception e, String errorMessage) {
                                            DebugLogger.logDebug(logTag, "查询失败2");
                                            mainHandler.post(new FailureTask(e, errorMessage, callback));
                                        }
                                    }
                            );
                    return;
                }
                // 查询时间全部早于本月第一天
                fetchRemote(phoneNum, userNum, pwdMd5, monthBegin, monthEnd, new MainThreadCallback(callback));
            }
        });

    }

    @Override
    protected void calculateHourly(final String userNum,
                                   final String phoneNum,
                                   final String pwdMd5,
                                   List<StepMergedRecord> sourceList,
                                   List<StepMonthData> dataList,
                                   Date beginTime, Date endTime) {
        // Slots start at beginTime and advance by DAY_MILLIS while the start is not after endTime,
        // both ends inclusive: endTime = beginTime + 6 * DAY_MILLIS gives seven records. Only
        // stepCount is filled, from sumSteps at each slot's exclusive end boundary.
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += DAY_MILLIS) {
            StepMonthData data = new StepMonthData();
            data.setBeginTime(new Date(i));
            // Each record ends one millisecond before the next slot begins.
            data.setEndTime(new Date(i + DAY_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            data.setStepCount(sumSteps(new Date(i + DAY_MILLIS), sourceList));
            dataList.add(data);
        }
    }

    @Override
    protected void calculateDaily(final String userNum,
                                  final String phoneNum,
                                  final String pwdMd5,
                                  List<StepMergedRecord> sourceList,
                                  List<StepMonthData> dataList,
                                  Date beginTime, Date endTime) {
        // Same daily slotting, filling only distance from sumDistance at each slot's end boundary.
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += DAY_MILLIS) {
            StepMonthData data = new StepMonthData();
            data.setBeginTime(new Date(i));
            data.setEndTime(new Date(i + DAY_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            data.setDistance(sumDistance(new Date(i + DAY_MILLIS), sourceList));
            dataList.add(data);
        }
    }

    @Override
    protected void calculateWeekly(final String userNum,
                                   final String phoneNum,
                                   final String pwdMd5,
                                   List<StepMergedRecord> sourceList,
                                   List<StepMonthData> dataList,
                                   Date beginTime, Date endTime) {
        // Same daily slotting, filling only calorie.
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += DAY_MILLIS) {
            StepMonthData data = new StepMonthData();
            data.setBeginTime(new Date(i));
            data.setEndTime(new Date(i + DAY_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            data.setCalorie(sumCalorie(new Date(i + DAY_MILLIS), sourceList));
            dataList.add(data);
        }
    }

    @Override
    protected void calculateMonthly(final String userNum,
                                    final String phoneNum,
                                    final String pwdMd5,
                                    List<StepMergedRecord> sourceList,
                                    List<StepMonthData> dataList,
                                    Date beginTime, Date endTime) {
        // A single SportCalculateBean serves all slots: calculateTotals is called with each slot's
        // end boundary, and its totals are copied out before the next slot reuses the bean. Unlike
        // StepDaySync's calculateMonthly, no exp value is set.
        SportCalculateBean sportCalculateBean = new SportCalculateBean();
        for (long i = beginTime.getTime(); i <= endTime.getTime(); i += DAY_MILLIS) {
            StepMonthData data = new StepMonthData();
            data.setBeginTime(new Date(i));
            data.setEndTime(new Date(i + DAY_MILLIS - 1));
            data.setUserId(userNum);
            data.setDeviceId(phoneNum);
            data.setOwnerId(pwdMd5);

            calculateTotals(sportCalculateBean, new Date(i + DAY_MILLIS), sourceList);
            data.setStepCount(sportCalculateBean.totalStep);
            data.setDistance(sportCalculateBean.totalDistance);
            data.setCalorie(sportCalculateBean.totalConsume);
            dataList.add(data);
        }
    }

    /**
     * Reads the local StepMonthData table: rows whose userId matches phoneNum through getTableDao
     * and whose beginTime lies in [beginTime, endTime] inclusive, oldest first. The callback runs
     * inline on the current thread, which in countStepData's last branch is the executor; userNum
     * and pwdMd5 are unused.
     */
    @Override
    public void fetchRemote(String phoneNum,
                            String userNum,
                            String pwdMd5,
                            Date beginTime,
                            Date endTime,
                            final SyncCallback callback) {
        try {
            List<StepMonthData> listMon = daoSession.getStepMonthDataDao().queryBuilder()
                    .where(getTableDao(StepMonthDataDao.Properties.userId, phoneNum))
                    .where(StepMonthDataDao.Properties.beginTime.between(beginTime, endTime))
                    .orderAsc(StepMonthDataDao.Properties.beginTime)
                    .build().list();
            if (callback != null) {
                callback.doSuccess(listMon);
            }
        } catch (Exception e) {
            // Exceptions are reported with the fixed LOCAL_GET_SPORT_MONTH_FAILED message; with a
            // null callback both outcomes are dropped.
            if (callback != null) {
                callback.doFail(e, SyncErrorMessages.LOCAL_GET_SPORT_MONTH_FAILED);
            }
        }
    }

    /**
     * Batch-saves through the generic DAO and posts either outcome to mainHandler; failures pass
     * the exception with the fixed LOCAL_UPDATE_SPORT_MONTH_FAILED message.
     */
    public void saveMonthData(List<StepMonthData> listMon, final SyncCallback callback) {
        monthDao.saveAll(listMon, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object obj) {
                mainHandler.post(new SuccessTask<>(obj, callback));
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_SPORT_MONTH_FAILED, callback));
            }
        });
    }

    /**
     * Parameters come as userNum then phoneNum, reversed from countStepData. Sends the range
     * formatted with REQUEST_DATE_FORMAT plus getCommonParams.
     */
    @Override
    public void countStepDataForced(final boolean useLocal ,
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

        StepMonthDataRequest actionRequest = new StepMonthDataRequest(requestParams, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // 解析网络返回的数据
                HealthBaseRespBean<StepMonthDataRespBean> respBean = new Gson()
                        .fromJson(response, new TypeToken<HealthBaseRespBean<StepMonthDataRespBean>>() {
                        }.getType());
                // The body was parsed as a single StepMonthDataRespBean rather than a list as in
                // the day request, and toStepMonthData turns it into rows. When checkResponseBean
                // returns false, nothing more is done here.
                if (DataUtil2.checkResponseBean(respBean, callback)) {
                    List<StepMonthData> resultData = DataUtil2.toStepMonthData(respBean.getData());
                    // 将获取到的数据存入数据库
                    replaceMonthData(useLocal, userNum, resultData, callback);
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    // The raw response text serves as both the exception message and the error
                    // message.
                    callback.doFail(new Exception(response), response);
                }
            }
        });

        actionRequest.execute();
    }

    // 更新步数数据
    private void replaceMonthData(final boolean useLocal,
                                  final String userNum,
                                  final List<StepMonthData> resultData,
                                  final SyncCallback callback) {
        // Delete and save run as one executor task, so the delete finishes before the save starts.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 需要先删除数据库中的步数数据
                if (useLocal) {
                    // With useLocal, all stored month rows for userNum are removed in one
                    // transaction, whatever their dates. A failure is logged and the save goes
                    // ahead.
                    try {
                        List<StepMonthData> listMon = daoSession.getStepMonthDataDao().queryBuilder()
                                .where(getTableDao(StepMonthDataDao.Properties.userId , userNum))
                                .build().list();
                        daoSession.getStepMonthDataDao().deleteInTx(listMon);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLogger.logDebug(logTag, "清理月报表数据库异常");
                    }
                }
                // saveMonthData posts to mainHandler and this callback posts again, so the caller
                // gets resultData on a later turn of that handler.
                saveMonthData(resultData, new SyncCallback() {
                    @Override
                    public void doSuccess(Object obj) {
                        DebugLogger.logDebug(logTag, "运动月报表更新成功");
                        mainHandler.post(new SuccessTask<>(resultData, callback));
                    }

                    @Override
                    public void doFail(Exception e, String errorMessage) {
                        DebugLogger.logDebug(logTag, "运动月报表更新失败");
                        mainHandler.post(new SuccessTask<>(resultData, callback));
                    }
                });
            }
        });
    }

}
