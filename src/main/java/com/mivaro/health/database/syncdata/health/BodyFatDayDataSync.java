/*
 * Builds, reads and refreshes per-bucket body fat, weight and muscle summaries for one user and
 * device. The four on*Records overrides are hooks of BodyFatWeighSyncTask. Each walks a date range
 * in HOUR_MILLIS steps and emits one BodyFatWeighDayData per step. Local reads use a greenDAO
 * query in fetchRecords, or the base-class loadRecordsAsync. Server sync runs fetchDailyRecords,
 * requestDayData, replaceDayData and then updateDayDataTable. The HTTP response is parsed and
 * passed to an executor thread, where it may first wipe the user's stored rows. It is then written
 * through dayDataDao and reported on the main thread through mainHandler.
 */
package com.mivaro.health.database.syncdata.health;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.LogUtils;
import com.mivaro.health.database.bean.BodyFatWeightCalculateBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.BodyFatWeighDayDataDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDayData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.baseurl.HealthUrlRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighDayDataRespBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BodyFatDayDataSync extends BodyFatWeighSyncTask<BodyFatWeighDayData> implements DailyRecordSync {

    /**
     * Generic DAO typed by its interface; in this class it is used only by updateDayDataTable for
     * writes, while reads go through daoSession query builders instead.
     */
    public EntityDao2<BodyFatWeighDayData> dayDataDao = new EntityDao<>(BodyFatWeighDayData.class);

    /**
     * 将起止时间对齐到当天开始后读取日报表数据
     */
    @Override
    public void fetchDailyRecordsByOwner(String userId, String mac, String tagId, Date min, Date max, int limit, SyncCallback callback) {
        LogUtils.logDebug(logTag, "getBodyFatWeighDayDataFromDb begin");
        // Both bounds are passed through DateUtils2.startOfDay before the hand-off to
        // loadRecordsAsync from the base class; tagId and limit are forwarded unchanged.
        loadRecordsAsync(userId, mac, tagId, DateUtils2.startOfDay(min), DateUtils2.startOfDay(max), limit, callback);
    }

    /**
     * 周期求体重体重记录
     */
    @Override
    protected void onWeightRecords(String userId, String mac,
                                   String openTime, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighDayData> resultList, Date min, Date max) {
        // One calculation bean is shared by every bucket of the loop; its averageWeight and
        // weightCount are copied into the new entity right after each calcWeightStats call, before
        // the next iteration reuses the bean.
        BodyFatWeightCalculateBean dayAverageBean = new BodyFatWeightCalculateBean();
        // Buckets start at min and advance by HOUR_MILLIS while the start is <= max, so max itself
        // opens a bucket: if max lies exactly two steps after min, three entities are added; if
        // max is before min, none are added and resultList is left unchanged.
        for (long i = min.getTime(); i <= max.getTime(); i += HOUR_MILLIS) {
            BodyFatWeighDayData tmpBodyFatWeighDayData = new BodyFatWeighDayData();
            tmpBodyFatWeighDayData.setBeginTime(new Date(i));
            // The end time is one millisecond before the next bucket's start, so adjacent buckets
            // never overlap.
            tmpBodyFatWeighDayData.setEndTime(new Date(i + HOUR_MILLIS - 1));
            tmpBodyFatWeighDayData.setUserId(userId);
            tmpBodyFatWeighDayData.setDeviceId(mac);
            tmpBodyFatWeighDayData.setOwnerId(openTime);
            // Only this cut-off, the bucket's exclusive end (start + HOUR_MILLIS), and the whole
            // allRecords list are passed; the bucket start is not.
            calcWeightStats(dayAverageBean, new Date(i + HOUR_MILLIS), allRecords);
            tmpBodyFatWeighDayData.setAvgWeight(dayAverageBean.averageWeight);
            tmpBodyFatWeighDayData.setWeightMeasureCount(dayAverageBean.weightCount);
            // Entities are appended in ascending time order; the list is never cleared here, so a
            // reused resultList keeps its earlier entries.
            resultList.add(tmpBodyFatWeighDayData);
        }
    }

    /**
     * 周期求体脂记录
     */
    @Override
    protected void onFatRecords(String userId, String mac, String openTime, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighDayData> resultList, Date min, Date max) {
        // Same bucket walk as onWeightRecords, but calcFatStats fills averageFat and fatCount and
        // only the Pbf fields of each entity are set; the weight and muscle fields keep the
        // entity's defaults.
        BodyFatWeightCalculateBean dayAverageBean = new BodyFatWeightCalculateBean();
        for (long i = min.getTime(); i <= max.getTime(); i += HOUR_MILLIS) {
            BodyFatWeighDayData tmpBodyFatWeighDayData = new BodyFatWeighDayData();
            tmpBodyFatWeighDayData.setBeginTime(new Date(i));
            tmpBodyFatWeighDayData.setEndTime(new Date(i + HOUR_MILLIS - 1));
            tmpBodyFatWeighDayData.setUserId(userId);
            tmpBodyFatWeighDayData.setDeviceId(mac);
            tmpBodyFatWeighDayData.setOwnerId(openTime);
            calcFatStats(dayAverageBean, new Date(i + HOUR_MILLIS), allRecords);
            tmpBodyFatWeighDayData.setAvgPbf(dayAverageBean.averageFat);
            tmpBodyFatWeighDayData.setPbfMeasureCount(dayAverageBean.fatCount);
            resultList.add(tmpBodyFatWeighDayData);
        }
    }

    /**
     * 周期求肌肉记录
     */
    @Override
    protected void onMuscleRecords(String userId, String mac, String openTime, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighDayData> resultList, Date min, Date max) {
        // Same bucket walk again, with calcMuscleStats filling only the Musr fields of each
        // entity.
        BodyFatWeightCalculateBean dayAverageBean = new BodyFatWeightCalculateBean();
        for (long i = min.getTime(); i <= max.getTime(); i += HOUR_MILLIS) {
            BodyFatWeighDayData tmpBodyFatWeighDayData = new BodyFatWeighDayData();
            tmpBodyFatWeighDayData.setBeginTime(new Date(i));
            tmpBodyFatWeighDayData.setEndTime(new Date(i + HOUR_MILLIS - 1));
            tmpBodyFatWeighDayData.setUserId(userId);
            tmpBodyFatWeighDayData.setDeviceId(mac);
            tmpBodyFatWeighDayData.setOwnerId(openTime);
            calcMuscleStats(dayAverageBean, new Date(i + HOUR_MILLIS), allRecords);
            tmpBodyFatWeighDayData.setAvgMusr(dayAverageBean.averageMuscle);
            tmpBodyFatWeighDayData.setMusrMeasureCount(dayAverageBean.muscleCount);
            resultList.add(tmpBodyFatWeighDayData);
        }
    }

    /**
     * 周期求所有类型记录
     */
    @Override
    protected void onAllRecords(String userId, String mac, String openTime, List<BodyFatWeighDataRecord> allRecords, List<BodyFatWeighDayData> resultList, Date min, Date max) {
        // Combines the three walks: one calcAllStats call per bucket fills the weight, fat and
        // muscle figures in the shared bean, and all six values are copied before the next step.
        BodyFatWeightCalculateBean dayAverageBean = new BodyFatWeightCalculateBean();
        for (long i = min.getTime(); i <= max.getTime(); i += HOUR_MILLIS) {
            BodyFatWeighDayData tmpBodyFatWeighDayData = new BodyFatWeighDayData();
            tmpBodyFatWeighDayData.setBeginTime(new Date(i));
            tmpBodyFatWeighDayData.setEndTime(new Date(i + HOUR_MILLIS - 1));
            tmpBodyFatWeighDayData.setUserId(userId);
            tmpBodyFatWeighDayData.setDeviceId(mac);
            tmpBodyFatWeighDayData.setOwnerId(openTime);
            calcAllStats(dayAverageBean, new Date(i + HOUR_MILLIS), allRecords);
            tmpBodyFatWeighDayData.setAvgWeight(dayAverageBean.averageWeight);
            tmpBodyFatWeighDayData.setWeightMeasureCount(dayAverageBean.weightCount);
            tmpBodyFatWeighDayData.setAvgPbf(dayAverageBean.averageFat);
            tmpBodyFatWeighDayData.setPbfMeasureCount(dayAverageBean.fatCount);
            tmpBodyFatWeighDayData.setAvgMusr(dayAverageBean.averageMuscle);
            tmpBodyFatWeighDayData.setMusrMeasureCount(dayAverageBean.muscleCount);
            resultList.add(tmpBodyFatWeighDayData);
        }
    }


    /**
     * 查询日记录数据
     */
    @Override
    public void fetchRecords(String userId, String mac, String tagId, Date beginTime, Date endTime, SyncCallback callback) {
        try {
            // Runs synchronously on the calling thread; greenDAO's between is inclusive at both
            // ends, so rows starting exactly at beginTime or endTime are included, and rows come
            // back oldest first.
            List<BodyFatWeighDayData> data = daoSession.getBodyFatWeighDayDataDao().queryBuilder()
                    .where(getTableDao(BodyFatWeighDayDataDao.Properties.userId, userId))
                    .where(getTableDao(BodyFatWeighDayDataDao.Properties.deviceId, mac))
                    .where(BodyFatWeighDayDataDao.Properties.beginTime.between(beginTime, endTime))
                    .orderAsc(BodyFatWeighDayDataDao.Properties.beginTime).build().list();
            // A null callback is allowed; the query still runs and its result is dropped.
            if (callback != null) {
                callback.doSuccess(data);
            }
        } catch (Exception e1) {
            if (callback != null) {
                callback.doFail(e1, SyncErrorMessages.LOCAL_GET_HEALTH_DAY_FAILED);
            }
        }
    }


    /**
     * 获取天报表的记录
     */
    @Override
    public void fetchDailyRecords(boolean upLoad, String userId, Date min, Date max, SyncCallback callback) {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // Only the dates of min and max are sent, formatted with DATE_PATTERN under keyStart and
        // keyEnd; the common parameters follow them.
        nameValuePairList.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(min, DateUtils2.DATE_PATTERN)));
        nameValuePairList.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(max, DateUtils2.DATE_PATTERN)));
        nameValuePairList.addAll(getCommonParams());
        // allType is the type sent with the request and later selects how
        // DataUtil2.toBodyFatDayData maps the response.
        requestDayData(upLoad, userId, allType, nameValuePairList, callback);
    }

    private void requestDayData(final boolean upLoad, final String userId, final String type, List<NameValuePair> nameValuePairList, final SyncCallback callback) {
        new HealthUrlRequest(nameValuePairList, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                // The TypeToken subclass keeps the generic
                // HealthBaseRespBean<BodyFatWeighDayDataRespBean> type at runtime so Gson can
                // build the nested data object; a malformed body makes fromJson throw here.
                HealthBaseRespBean<BodyFatWeighDayDataRespBean> respBean = new Gson().fromJson(content,
                        new TypeToken<HealthBaseRespBean<BodyFatWeighDayDataRespBean>>() {
                        }.getType());
                // The response check receives this ResultCallback; when it rejects the bean,
                // nothing in this method calls the SyncCallback.
                if (DataUtil2.checkHttpResponseBean(respBean, this)) {
                    // The converted list, not the raw response, is what gets stored and finally
                    // delivered to the caller.
                    List<BodyFatWeighDayData> result = DataUtil2.toBodyFatDayData(respBean.getData(), type);
                    replaceDayData(upLoad, userId, result, callback);
                }
            }

            @Override
            public void onFailure(String content) {
                LogUtils.logDebug(logTag, "getDataReally,dest = " + content);
                if (callback != null) {
                    // The raw failure content serves as both the exception message and the error
                    // string.
                    callback.doFail(new Exception(content), content);
                }
            }
        }).execute();
    }

    private void replaceDayData(final boolean upLoad, final String userId, final List<BodyFatWeighDayData> result, final SyncCallback callback) {
        // Deletion and the table write run on the executor thread, keeping database work off the
        // thread that delivered the HTTP result.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // With upLoad set, every stored day row of this user is removed across all devices
                // and dates, not only the requested range, before the new rows are written.
                if (upLoad) {
                    //清理本地数据
                    try {
                        QueryBuilder<BodyFatWeighDayData> queryBuilder = daoSession.getBodyFatWeighDayDataDao().queryBuilder();
                        List<BodyFatWeighDayData> deleteList = queryBuilder
                                .where(getTableDao(BodyFatWeighDayDataDao.Properties.userId, userId))
                                .build()
                                .list();
                        // deleteInTx removes the whole list in one transaction.
                        daoSession.getBodyFatWeighDayDataDao().deleteInTx(deleteList);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        LogUtils.logDebug(logTag, "清理日报表数据库异常");
                    }
                }

                // Both outcomes of the table write post a SuccessTask carrying the server list, so
                // the caller receives the downloaded data whether or not it was saved locally.
                updateDayDataTable(result, new SyncCallback() {
                    @Override
                    public void doSuccess(Object o) {
                        LogUtils.logDebug(logTag, "健康日报表更新成功");
                        mainHandler.post(new SuccessTask<>(result, callback));
                    }

                    @Override
                    public void doFail(Exception e, String errorMessage) {
                        LogUtils.logDebug(logTag, "健康日报表更新失败");
                        mainHandler.post(new SuccessTask<>(result, callback));
                    }
                });
            }
        });
    }

    public void updateDayDataTable(final List<BodyFatWeighDayData> result, final SyncCallback callback) {
        // dayDataDao reports through DaoCallback; each outcome is re-posted to mainHandler so the
        // SyncCallback runs on that handler's thread.
        dayDataDao.update(result, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.logDebug(logTag, "update health day data table suc");
                // The success payload is the object the DAO hands back, not the input list.
                mainHandler.post(new SuccessTask<>(o, callback));
            }

            @Override
            public void onError(Exception e) {
                LogUtils.logDebug(logTag, "update health month data table fail");
                // Failures carry LOCAL_UPDATE_HEALTH_DAY_FAILED as the error message.
                mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_HEALTH_DAY_FAILED, callback));
            }
        });
    }
}
