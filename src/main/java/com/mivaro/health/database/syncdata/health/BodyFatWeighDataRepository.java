/*
 * Keeps body-fat scale records in the local greenDAO table in step with the health server. Network
 * methods build name-value parameter lists, send them through request classes and parse the reply
 * with Gson. Database methods run queries on the inherited executor and usually post results back
 * through mainHandler as SuccessTask or FailureTask. The main chain is fetchRecordsByFlag: it
 * downloads day-grouped beans, clears the matching local range with saveRecordsInDb, writes the
 * beans with updateByDayCountData, then reads the range back with fetchRecordsByDateRange, which
 * queries by label flag and groups the rows by day. Single-record upload, delete and download are
 * handed to task objects that receive this repository.
 */
package com.mivaro.health.database.syncdata.health;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BodyFatWeighByDayCountBean;
import com.mivaro.health.database.bean.BodyFatWeighByDayCountRespBean;
import com.mivaro.health.database.bean.health.OldReportInfo;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.BodyFatWeighDataRecordDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.helper.BodyFatWeighSqlHelper;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.task.bodyfat.BodyFatRecordSyncTask;
import com.mivaro.health.database.task.bodyfat.BodyFatReportDeleteTask;
import com.mivaro.health.database.task.bodyfat.BodyFatReportUploadTask;
import com.mivaro.health.database.task.bodyfat.RecordSyncTask;
import com.mivaro.health.database.task.bodyfat.ServerDataDownloadTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.baseurl.MainUrlRequest;
import com.mivaro.health.httplib.baseurl.SecondaryUrlRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements BodyFatRecordSyncService on top of BodyFatWeighSyncTask, whose inherited executor,
 * mainHandler, daoSession, FLAG_FIRST and getTableDao are used throughout. The thread a callback
 * runs on depends on the method: some call back straight from the executor or DAO callback, others
 * post to mainHandler, so callers should not assume one thread.
 */
public class BodyFatWeighDataRepository extends BodyFatWeighSyncTask implements BodyFatRecordSyncService {
    /**
     * Log tag built from the configured prefix and the runtime class name, so a subclass logs
     * under its own simple name.
     */
    private String logTag = SportHealthConfig.prefix + getClass().getSimpleName();
    /**
     * Wrapper for bulk save and delete with asynchronous DaoCallback results, while direct queries
     * go through daoSession. It is set here and not reassigned anywhere in this class.
     */
    private EntityDao2<BodyFatWeighDataRecord> recordDao = new EntityDao<BodyFatWeighDataRecord>(
            BodyFatWeighDataRecord.class);

    /**
     * Lists the user's records whose SyncFlag equals FLAG_ZERO, reading synchronously on the
     * executor. The callback is invoked directly on that worker thread, not posted to mainHandler.
     * Any query exception goes to doFail with its localized message.
     */
    public void queryRecordsByUserId(final String userId, final SyncCallback<List<BodyFatWeighDataRecord>> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Records are filtered by user and by SyncFlag against FLAG_ZERO.
                    WhereCondition userCond = getTableDao(BodyFatWeighDataRecordDao.Properties.UserId, userId);
                    List<BodyFatWeighDataRecord> items = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                            .where(userCond)
                            .where(BodyFatWeighDataRecordDao.Properties.SyncFlag.eq(SyncTaskBase.FLAG_ZERO))
                            .build().list();
                    if (null != callback) {
                        callback.doSuccess(items);
                    }
                } catch (Exception e) {
                    DebugLogger.logError(logTag, "", e);
                    if (null != callback) {
                        callback.doFail(e, e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /*
     * 将接口获取到的按天体脂秤数据更新到数据库，并回调给界面显示
     */
    public void updateByDayCountData(final List<BodyFatWeighByDayCountBean> beans,
                                     final boolean treatFailAsSuccess,
                                     final SyncCallback<List<BodyFatWeighByDayCountBean>> callback) {
        // Null or empty input short-circuits: the callback gets the same reference back, possibly
        // null, and the database is not touched.
        if (null == beans || 0 == beans.size()) {
            if (null != callback) {
                callback.doSuccess(beans);
            }
            return;
        }

        // Flattens every day bucket into one list so that a single saveAll writes them all; for
        // example, buckets holding 3 and 2 records give one save of 5 records.
        List<BodyFatWeighDataRecord> netList = new ArrayList<>();
        for (BodyFatWeighByDayCountBean item : beans) {
            netList.addAll(item.getDataRecordList());
        }
        // Both outcomes hand back the original day beans rather than the saved records. On error,
        // treatFailAsSuccess decides whether the caller still sees success, which
        // fetchRecordsByFlag uses to show network data when local cleanup did not finish.
        recordDao.saveAll(netList, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "updateTableWithByDayCountNetData suc");
                if (null != callback) {
                    callback.doSuccess(beans);
                }
            }

            @Override
            public void onError(Exception error) {
                DebugLogger.logDebug(logTag, "updateTableWithByDayCountNetData fail");
                if (null != callback) {
                    if (treatFailAsSuccess) {
                        callback.doSuccess(beans);
                    } else {
                        // The caller gets an empty description here; only the exception carries
                        // the DAO error.
                        callback.doFail(error, "");
                    }
                }
            }
        });
    }

    /*
     * @description 向网络获取应用数据，非连续的，跳天的数据
     */
    @Override
    public void fetchRecordsByFlag(final boolean needMore, final String userId,
                                   final String deviceId, final Date beginDate, final int days,
                                   final String labelFlag, final String custName,
                                   final SyncCallback<List<BodyFatWeighByDayCountBean>> callback) {
        // beginDate is formatted with DATE_PATTERN and sent under keyEnd together with the day
        // count. The customer number is added only for the typeThree label, and the shared common
        // parameters are appended last.
        List<NameValuePair> dataList = new ArrayList<>();
        dataList.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));
        dataList.add(new BasicNameValuePair(KeyNames.keyEnd,
                DateUtils2.formatDate(beginDate, DateUtils2.DATE_PATTERN)));
        dataList.add(new BasicNameValuePair(KeyNames.keyDays, String.valueOf(days)));
        dataList.add(new BasicNameValuePair(KeyNames.keyDataType, labelFlag));
        if (StatusFlags.typeThree.equals(labelFlag)) {
            dataList.add(new BasicNameValuePair(KeyNames.keyTempCustNum, custName));
        }
        dataList.addAll(getCommonParams());

        // Everything after the reply arrives runs inside this callback; the TypeToken keeps the
        // generic list type so Gson builds the nested response beans.
        SecondaryUrlRequest request = new SecondaryUrlRequest(dataList, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "getBodyFatWeighHistoryDataFromNetByDayCount，请求结果成功");
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<List<BodyFatWeighByDayCountRespBean>>>() {
                }.getType();
                HealthBaseRespBean<List<BodyFatWeighByDayCountRespBean>> bean = gson.fromJson(content, type);
                // When the response check fails, this method returns without calling callback
                // itself; the ResultCallback is passed to the check, so any failure reporting
                // happens there.
                if (!DataUtil2.checkHttpResponseBean(bean, this)) {
                    return;
                }
                List<BodyFatWeighByDayCountBean> netList = DataUtil2.toBodyFatDayCountBeans(bean.getData());

                // Only typeThree data is passed through toBodyFatRecordsSorted before use.
                if (StatusFlags.typeThree.equals(labelFlag)) {
                    DataUtil2.toBodyFatRecordsSorted(netList);
                }

                // Without needMore, the converted network list is returned as is and the local
                // database is left unchanged.
                if (!needMore) {
                    if (null != callback) {
                        callback.doSuccess(netList);
                    }
                    return;
                }

                // endDate becomes the lower bound of the local range to refresh, with beginDate as
                // the upper bound. An empty network list sets it to epoch 0, so the range reaches
                // back to the start of time. Otherwise it is the report time of the last record in
                // the last bucket; a last record at 08:00 on some day gives the range from that
                // instant up to beginDate.
                final Date endDate = new Date();
                if (DataUtil2.isListEmpty(netList)) {
                    endDate.setTime(0);
                } else {
                    BodyFatWeighByDayCountBean bean1 = netList.get(netList.size() - 1);
                    List<BodyFatWeighDataRecord> records = bean1.getDataRecordList();
                    // If the last bucket holds no records, there is no time to anchor the range,
                    // so the network list is returned and no local refresh happens.
                    if (DataUtil2.isListEmpty(records)) {
                        if (null != callback) {
                            callback.doSuccess(netList);
                        }
                        return;
                    }
                    // The anchor is the last record of the last bucket in list order, which for
                    // typeThree is the order set by the sort above; this method does not sort the
                    // other types itself.
                    endDate.setTime(records.get(records.size() - 1).getReportTime().getTime());
                }

                final List<BodyFatWeighByDayCountBean> netList1 = netList;
                // The order of steps matters: synced rows in the range are cleared first, then the
                // network beans are saved, then the range is read back, so the final list reflects
                // the database after both writes. Once the response passes the check, no path in
                // this method calls callback.doFail; each later failure falls back to returning
                // netList1 as success.
                saveRecordsInDb(labelFlag, userId, custName, deviceId, endDate, beginDate,
                        new SyncCallback() {
                            @Override
                            public void doSuccess(Object result) {
                                // 刷新本地数据库
                                updateByDayCountData(netList1, false, new SyncCallback() {
                                    @Override
                                    public void doSuccess(Object result) {
                                        // 重新获取页面需要显示的数据
                                        fetchRecordsByDateRange(userId, deviceId, endDate, beginDate, labelFlag
                                                , custName, new SyncCallback<List<BodyFatWeighByDayCountBean>>() {
                                                    @Override
                                                    public void doSuccess(List<BodyFatWeighByDayCountBean> result) {
                                                        if (null != callback) {
                                                            callback.doSuccess(result);
                                                        }
                                                    }

                                                    @Override
                                                    public void doFail(Exception exception, String desc) {
                                                        // 尝试用网络数据充数
                                                        if (null != callback) {
                                                            callback.doSuccess(netList1);
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void doFail(Exception exception, String desc) {
                                        // 尝试用网络数据充数
                                        if (null != callback) {
                                            callback.doSuccess(netList1);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void doFail(Exception exception, String desc) {
                                // 本地清理失败时仍写入并返回网络数据
                                updateByDayCountData(netList1, true, callback);
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                // A transport failure is the one path that reaches callback.doFail, with the
                // message wrapped in a new Exception.
                DebugLogger.logDebug(logTag, "getBodyFatWeighHistoryDataFromNetByDayCount，请求结果失败");
                if (null != callback) {
                    callback.doFail(new Exception(message), message);
                }
            }
        });

        // Only this call sends the request; the lines above just configure it.
        request.execute();
    }

    /*
     * 修改后保存，记录新旧记录的关联信息
     */
    @Override
    public void updateRecordPair(BodyFatWeighDataRecord fromDecord,
                                 final BodyFatWeighDataRecord toRecord,
                                 int modifyStatus,
                                 final SyncCallback<String> callback) {
        // A missing target record fails at once and no upload task is created.
        if (null == toRecord) {
            if (null != callback) {
                callback.doFail(new Exception("newRecord = null"), "newRecord = null");
            }
            return;
        }
        Gson gson = new Gson();
        // modifyStatus selects what is written into Data6 as OldReportInfo JSON. errorCount stores
        // only the action type, modeOne also copies the old record's uuid, user id, Data4 as data
        // type and owner id, and any other value fails without an upload.
        if (StatusFlags.errorCount == modifyStatus) {  //新增记录
            OldReportInfo info = new OldReportInfo();
            info.setActionType(modifyStatus);
            toRecord.setData6(gson.toJson(info));
        } else if (StatusFlags.modeOne == modifyStatus) {  //修改过的记录
            // modeOne needs the old record because its identity is what ties the new record to the
            // one it replaces.
            if (null == fromDecord) {
                if (null != callback) {
                    callback.doFail(new Exception("oldRecord = null"), "oldRecord = null");
                }
                return;
            }

            OldReportInfo info = new OldReportInfo();
            info.setActionType(modifyStatus);
            info.setUuid(fromDecord.getUuid());
            info.setUserId(fromDecord.getUserId());
            info.setDataType(fromDecord.getData4());
            info.setOwnerId(fromDecord.getOwnerId());
            toRecord.setData6(gson.toJson(info));
        } else {
            if (null != callback) {
                callback.doFail(new Exception("saveType is not right "), "saveType is not right ");
            }
            return;
        }
        // The upload task receives this repository and the callback, so the outcome is reported by
        // the task rather than here.
        BodyFatReportUploadTask uploadTask = new BodyFatReportUploadTask(toRecord, this, true, callback);
        uploadTask.execute2();
    }

    @Override
    public void updateRecordPairWithType(BodyFatWeighDataRecord fromDecord,
                                         BodyFatWeighDataRecord toRecord, final int modifyStatus,
                                         final String token, final SyncCallback<String> callback) {
        if (null == toRecord) {
            if (null != callback) {
                callback.doFail(new Exception("newRecord = null"), "newRecord = null");
            }
            return;
        }
        // toRecord is changed before modifyStatus is checked: its user id becomes the current user
        // and Data4 becomes labelFour, with the earlier user id kept in bakUserId for the info.
        // These changes stay on the object even when a later branch fails.
        Gson gson = new Gson();
        String bakUserId = toRecord.getUserId();
        toRecord.setUserId(DataUtil2.getCurrentUserId());
        toRecord.setData4(StatusFlags.labelFour);
        // limitTen writes the action type and the earlier user id. limitEleven also needs the old
        // record and copies its uuid, Data4 and owner id, but it takes the user id from bakUserId
        // rather than from the old record.
        if (StatusFlags.limitTen == modifyStatus) {  //新增记录
            OldReportInfo info = new OldReportInfo();
            info.setActionType(modifyStatus);
            info.setUserId(bakUserId);
            toRecord.setData6(gson.toJson(info));
        } else if (StatusFlags.limitEleven == modifyStatus) {  //修改过的记录
            if (null == fromDecord) {
                if (null != callback) {
                    callback.doFail(new Exception("oldRecord = null"), "oldRecord = null");
                }
                return;
            }

            OldReportInfo info = new OldReportInfo();
            info.setActionType(modifyStatus);
            info.setUuid(fromDecord.getUuid());
            info.setUserId(bakUserId);
            info.setDataType(fromDecord.getData4());
            info.setOwnerId(fromDecord.getOwnerId());
            toRecord.setData6(gson.toJson(info));
        } else {
            if (null != callback) {
                callback.doFail(new Exception("saveType is not right"), "saveType is not right ");
            }
            return;
        }
        // The prepared record goes to BodyFatReportDeleteTask together with the token, and that
        // task reports to the callback.
        BodyFatReportDeleteTask uploadTask = new BodyFatReportDeleteTask(toRecord, token, this, true, callback);
        uploadTask.execute2();
    }

    @Override
    public void uploadRecord(BodyFatWeighDataRecord record, final SyncCallback<String> callback) {
        // Delegates entirely to RecordSyncTask, which receives the record, this repository and the
        // callback; nothing is checked here, including a null record.
        RecordSyncTask uploadTask = new RecordSyncTask(record, this, callback);
        uploadTask.execute2();
    }

    /**
     * Turns uuid strings into key-only records for a local bulk delete. Empty and null strings are
     * skipped, so ["a", "", "b"] deletes two keys. If nothing is left after the filter,
     * uploadRecords reports failure with "records = null".
     */
    public void deleteByUuids(List<String> uuids, final SyncCallback<String> callback) {
        DebugLogger.logDebug(logTag, "deleteByUuid");
        List<BodyFatWeighDataRecord> wrappers = new ArrayList<>();
        for (String uuid : uuids) {
            if (TextUtils.isEmpty(uuid)) {
                continue;
            }
            BodyFatWeighDataRecord wrapper = new BodyFatWeighDataRecord();
            wrapper.setUuid(uuid);
            wrappers.add(wrapper);
        }
        uploadRecords(wrappers, callback);
    }

    /**
     * Removes the given records from the local table by key through recordDao.deleteByKeys. A null
     * or empty list fails immediately, and success is reported as an empty string from the DAO
     * callback.
     */
    @Override
    public void uploadRecords(List<BodyFatWeighDataRecord> records, final SyncCallback<String> callback) {
        DebugLogger.logDebug(logTag, "delete");
        if (DataUtil2.isListEmpty(records)) {
            if (null != callback) {
                callback.doFail(new Exception("records = null"), "records = null");
            }
            return;
        }

        if (null != recordDao) {
            recordDao.deleteByKeys(records, new EntityDao2.DaoCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (null != callback) {
                        callback.doSuccess("");
                    }
                }

                @Override
                public void onError(Exception error) {
                    if (null != callback) {
                        callback.doFail(error, error.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * Starts a BodyFatRecordSyncTask for userId with this repository; the Integer result reaches
     * the callback from that task.
     */
    @Override
    public void fetchRecordsByUser(final String userId, String userDesc, SyncCallback<Integer> callback) {
        BodyFatRecordSyncTask syncTask = new BodyFatRecordSyncTask(userId, this, callback);
        syncTask.execute2();
    }

    /**
     * Removes the owners' stored records with BodyFatWeighSqlHelper.deleteOwnersRecords on the
     * executor. Its boolean result picks doSuccess or doFail, which is called directly on that
     * worker thread.
     */
    @Override
    public void uploadOwners(final List<SmartDeviceOwner> owners, final SyncCallback<String> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean result = BodyFatWeighSqlHelper.deleteOwnersRecords(owners);
                if (result) {
                    if (null != callback) {
                        callback.doSuccess("");
                    }
                } else {
                    if (null != callback) {
                        callback.doFail(new Exception("delete owner health data fail"),
                                "delete owner health data fail");
                    }
                }
            }
        });
    }

    /**
     * Asks the server through MainUrlRequest to delete records: userId goes under keyApplyId, and
     * uuids is sent as one string as given, with no splitting or joining here.
     */
    @Override
    public void deleteRecord(String userId, String uuids, final SyncCallback<String> callback) {
        List<NameValuePair> dataList = new ArrayList<>();
        dataList.add(new BasicNameValuePair(KeyNames.keyApplyId, userId));
        dataList.add(new BasicNameValuePair(KeyNames.keyUuids, uuids));
        // This request appends CommonParams.getCommonParamList() directly, which getCommonParams()
        // returns for the other requests here.
        dataList.addAll(CommonParams.getCommonParamList());
        MainUrlRequest request = new MainUrlRequest(dataList, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                // A reply rejected by checkHttpResponseString returns without calling callback
                // here; the ResultCallback is handed to the check.
                if (!DataUtil2.checkHttpResponseString(content, this)) {
                    return;
                }
                if (null != callback) {
                    callback.doSuccess("");
                }
            }

            @Override
            public void onFailure(String message) {
                if (null != callback) {
                    callback.doFail(new Exception(message), message);
                }
            }
        });

        request.execute();
    }

    /**
     * Sends userId under keyApplyId through BodyFatWeighRequest and returns the numeric reply to
     * the callback as an integer string.
     */
    @Override
    public void queryRecordId(String userId, final SyncCallback<String> callback) {
        List<NameValuePair> dataList = new ArrayList<>();
        dataList.add(new BasicNameValuePair(KeyNames.keyApplyId, userId));
        dataList.addAll(getCommonParams());
        BodyFatWeighRequest request = new BodyFatWeighRequest(dataList, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "checkBodyFatWeighMessageHandled,content = " + content);
                if (null != callback) {
                    // The reply must be text that Float.valueOf accepts. intValue truncates toward
                    // zero, so "2.7" yields "2" and "3.0" yields "3".
                    Float result = Float.valueOf(content);
                    callback.doSuccess("" + result.intValue());
                }
            }

            @Override
            public void onFailure(String message) {
                DebugLogger.logDebug(logTag, "checkBodyFatWeighMessageHandled fail,desc = " + message);
                if (null != callback) {
                    callback.doFail(new Exception(message), message);
                }
            }
        });
        request.execute();
    }

    /**
     * Saves the new records and then runs deleteExpiredHistoryData whether or not the save worked,
     * so a save error does not reach the callback. A null list returns without any callback.
     */
    public void replaceRecordsThenQuery(final String userId, final List<BodyFatWeighDataRecord> newRecords,
                                        final Date expiredFromDate, final SyncCallback<String> callback) {
        if (null == newRecords) {
            return;
        }
        recordDao.saveAll(newRecords, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object result) {
                deleteExpiredHistoryData(userId, expiredFromDate, callback);
            }

            @Override
            public void onError(Exception error) {
                deleteExpiredHistoryData(userId, expiredFromDate, callback);
            }
        });
    }

    /**
     * Passes the four identifiers to BodyFatWeighSqlHelper.deleteSyncedRecordsUntilNow on the
     * executor, then calls doSuccess directly on that thread. The helper's outcome is not checked,
     * so no path here calls doFail.
     */
    public void deleteRecordsInDb(final String userId, final String deviceMac, final String uuid,
                                  final String dataId, final SyncCallback<String> callback) {
        // 在后台线程中删除本地数据
        executor.submit(new Runnable() {
            @Override
            public void run() {
                BodyFatWeighSqlHelper.deleteSyncedRecordsUntilNow(userId, deviceMac, uuid, dataId);
                if (callback != null) {
                    callback.doSuccess("");
                }
            }
        });
    }

    /**
     * Finds the user's rows with ReportTime strictly before expiredFromDate and SyncFlag equal to
     * FLAG_FIRST, and deletes them in bulk.
     */
    public void deleteExpiredHistoryData(final String userId, final Date expiredFromDate,
                                         final SyncCallback<String> callback) {
        // This query runs synchronously on whichever thread calls the method; from
        // replaceRecordsThenQuery, that is the thread the DAO callback uses, not the executor.
        List<BodyFatWeighDataRecord> oldRecords = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                .where(BodyFatWeighDataRecordDao.Properties.ReportTime.lt(expiredFromDate))
                .where(BodyFatWeighDataRecordDao.Properties.SyncFlag.eq(FLAG_FIRST))
                .where(getTableDao(BodyFatWeighDataRecordDao.Properties.UserId, userId))
                .build().list();
        if (DataUtil2.isListEmpty(oldRecords)) {
            DebugLogger.logDebug(logTag, "deleteExpiredBodyFatWeighHistoryData,未找到过期数据");
            // Even the no-op case is posted, so the callback runs on the main handler like the
            // delete outcomes below.
            mainHandler.post(new SyncTaskBase.SuccessTask<>("", callback));
            return;
        }

        recordDao.deleteAll(oldRecords, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "sync finished successfully");
                mainHandler.post(new SuccessTask<>(result, callback));
            }

            // A delete error is still posted as success with an empty string, so callers of
            // replaceRecordsThenQuery see no failure from this step.
            @Override
            public void onError(Exception error) {
                mainHandler.post(new SuccessTask<>("", callback));
            }
        });
    }

    /*
     * @description 获取时间范围内的数据，是date类型
     */
    @Override
    public void fetchRecordsByDateRange(final String userId, final String deviceId,
                                        final Date beginDate, final Date endDate, final String labelFlag,
                                        final String custName,
                                        final SyncCallback<List<BodyFatWeighByDayCountBean>> callback) {
        // Reads the rows for the range through queryRecordsFromDb and regroups them by day with
        // groupBodyFatByDay, so callers get the same bean shape as the network fetch. Failures
        // pass through unchanged.
        queryRecordsFromDb(userId, deviceId, beginDate, endDate, labelFlag, custName,
                new SyncCallback() {
                    @Override
                    public void doSuccess(Object result) {
                        // The raw SyncCallback receives the list as Object. This cast relies on
                        // queryRecordsFromDb posting a list of records, which is null when
                        // labelFlag matches none of its three types.
                        List<BodyFatWeighDataRecord> dbList = (List<BodyFatWeighDataRecord>) result;
                        List<BodyFatWeighByDayCountBean> beans = DataUtil2.groupBodyFatByDay(dbList);
                        if (null != callback) {
                            callback.doSuccess(beans);
                        }
                    }

                    @Override
                    public void doFail(Exception exception, String desc) {
                        if (null != callback) {
                            callback.doFail(exception, desc);
                        }
                    }
                });
    }

    /*
     * @desc 按时间范围和数据类型从数据库查询体脂秤记录，按报告时间升序排列
     */
    private void queryRecordsFromDb(final String userId, final String deviceId,
                                    final Date beginDate, final Date endDate, final String labelFlag,
                                    final String custName, final SyncCallback<List<BodyFatWeighDataRecord>> callback) {
        // Each branch filters ReportTime between beginDate and endDate, which greenDAO renders as
        // an inclusive SQL BETWEEN. Each branch also adds conditions built by getTableDao and
        // sorts by ascending report time.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<BodyFatWeighDataRecord> dbList = null;
                try {
                    // typeOne selects every label except labelFour, the Data4 value that
                    // updateRecordPairWithType assigns.
                    if (StatusFlags.typeOne.equals(labelFlag)) {
                        WhereCondition beginCond = BodyFatWeighDataRecordDao.Properties.ReportTime.between(
                                beginDate, endDate);
                        WhereCondition userCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.UserId, userId);
                        WhereCondition deviceCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.DeviceId, deviceId);
                        WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4
                                .notEq(StatusFlags.labelFour);
                        dbList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                                .where(beginCond)
                                .where(userCond)
                                .where(deviceCond)
                                .where(labelCond)
                                .orderAsc(new Property[]{BodyFatWeighDataRecordDao.Properties.ReportTime})
                                .build().list();
                    } else if (StatusFlags.typeTwo.equals(labelFlag)) {
                        // typeTwo selects labelOne rows; with a null deviceId, the device
                        // condition is dropped so that every device of the user is included.
                        if (null == deviceId) {
                            WhereCondition beginCond = BodyFatWeighDataRecordDao.Properties.ReportTime.between(
                                    beginDate, endDate);
                            WhereCondition userCond = getTableDao(
                                    BodyFatWeighDataRecordDao.Properties.UserId, userId);
                            WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4.eq(StatusFlags.labelOne);
                            dbList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                                    .where(beginCond)
                                    .where(userCond)
                                    .where(labelCond)
                                    .orderAsc(new Property[]{BodyFatWeighDataRecordDao.Properties.ReportTime})
                                    .build().list();
                        } else {
                            WhereCondition beginCond = BodyFatWeighDataRecordDao.Properties.ReportTime.between(
                                    beginDate, endDate);
                            WhereCondition userCond = getTableDao(
                                    BodyFatWeighDataRecordDao.Properties.UserId, userId);
                            WhereCondition deviceCond = getTableDao(
                                    BodyFatWeighDataRecordDao.Properties.DeviceId, deviceId);
                            WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4.eq(StatusFlags.labelOne);
                            dbList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                                    .where(beginCond)
                                    .where(userCond)
                                    .where(deviceCond)
                                    .where(labelCond)
                                    .orderAsc(new Property[]{BodyFatWeighDataRecordDao.Properties.ReportTime})
                                    .build().list();
                        }
                    } else if (StatusFlags.typeThree.equals(labelFlag)) {
                        // typeThree selects labelTwo and also matches OwnerId against custName,
                        // the same value the network fetch sends as the customer number.
                        WhereCondition beginCond = BodyFatWeighDataRecordDao.Properties.ReportTime.between(
                                beginDate, endDate);
                        WhereCondition userCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.UserId, userId);
                        WhereCondition custCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.OwnerId, custName);
                        WhereCondition deviceCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.DeviceId, deviceId);
                        WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4.eq(StatusFlags.labelTwo);
                        dbList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                                .where(beginCond)
                                .where(userCond)
                                .where(custCond)
                                .where(deviceCond)
                                .where(labelCond)
                                .orderAsc(new Property[]{BodyFatWeighDataRecordDao.Properties.ReportTime})
                                .build().list();
                    }

                    // A labelFlag matching none of the three types leaves dbList null, and that
                    // null is handed to restoreIndicators and then posted as the result.
                    DataUtil2.restoreIndicators(dbList);
                    mainHandler.post(new SuccessTask(dbList, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one from restoreIndicators, is posted to
                    // mainHandler as a failure with LOCAL_GET_HEALTH_HISTORY_FAILED.
                    mainHandler.post(new FailureTask(e,
                            SyncErrorMessages.LOCAL_GET_HEALTH_HISTORY_FAILED, callback));
                }
            }
        });
    }

    /**
     * Bulk-saves the records and posts either the DAO result or a
     * LOCAL_UPDATE_HEALTH_HISTORY_FAILED failure to mainHandler. By contrast, updateByDayCountData
     * calls back directly from the DAO callback.
     */
    public void updateHistoryTable(final List<BodyFatWeighDataRecord> records, final SyncCallback<String> callback) {
        recordDao.saveAll(records, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "update health history data table suc");
                mainHandler.post(new SuccessTask(result, callback));
            }

            @Override
            public void onError(Exception error) {
                DebugLogger.logDebug(logTag, "update health history data table fail");
                mainHandler.post(new FailureTask(error,
                        SyncErrorMessages.LOCAL_UPDATE_HEALTH_HISTORY_FAILED, callback));
            }
        });
    }

    /**
     * Clears local rows: the time range and identifiers go to
     * BodyFatWeighSqlHelper.deleteSyncedRecordsInRange, and doSuccess is then called directly on
     * the executor thread without checking the helper's result. fetchRecordsByFlag waits for this
     * callback before saving fresh network rows.
     */
    public void saveRecordsInDb(final String userId, final String deviceMac, final String uuid,
                                final String dataId, final Date startTime, final Date endTime,
                                final SyncCallback<String> callback) {
        // 在后台线程中删除时间范围内的本地数据
        executor.submit(new Runnable() {
            @Override
            public void run() {
                BodyFatWeighSqlHelper.deleteSyncedRecordsInRange(startTime, endTime, userId, deviceMac, uuid, dataId);
                if (callback != null) {
                    callback.doSuccess("");
                }
            }
        });
    }

    /**
     * Returns the newest records for one device, with ownerId used as the DeviceId value. Rows are
     * sorted by descending report time and only the first maxCount are kept, so 30 matching rows
     * with maxCount 10 give the 10 most recent.
     */
    @Override
    public void fetchRecordsByOwner(final String userId, final String ownerId, final int maxCount,
                                    final String labelFlag, final String custName, final SyncCallback<List<BodyFatWeighDataRecord>> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLogger.logDebug(logTag, "getBodyFatWeighLatestRecordFromDbByItemCount,startTime = " + System.currentTimeMillis());

                    List<BodyFatWeighDataRecord> dbList = null;
                    // Only typeTwo, meaning labelOne, and typeThree, meaning labelTwo plus
                    // custName as OwnerId, are handled. Any other flag posts a null list as
                    // success.
                    if (StatusFlags.typeTwo.equals(labelFlag)) {
                        WhereCondition userCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.UserId, userId);
                        WhereCondition deviceCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.DeviceId, ownerId);
                        WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4.eq(StatusFlags.labelOne);
                        dbList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                                .where(userCond)
                                .where(deviceCond)
                                .where(labelCond)
                                .orderDesc(BodyFatWeighDataRecordDao.Properties.ReportTime)
                                .build().list();
                    } else if (StatusFlags.typeThree.equals(labelFlag)) {
                        WhereCondition userCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.UserId, userId);
                        WhereCondition deviceCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.DeviceId, ownerId);
                        WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4.eq(StatusFlags.labelTwo);
                        WhereCondition custCond = getTableDao(
                                BodyFatWeighDataRecordDao.Properties.OwnerId, custName);
                        dbList = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                                .where(userCond)
                                .where(deviceCond)
                                .where(labelCond)
                                .where(custCond)
                                .orderDesc(BodyFatWeighDataRecordDao.Properties.ReportTime)
                                .build().list();
                    }

                    if (null != dbList) {
                        // A negative maxCount makes subList throw, which the catch below turns
                        // into a posted failure. A maxCount of zero yields an empty list.
                        if (dbList.size() > maxCount) {
                            // subList returns a view backed by the full query result, so the whole
                            // result stays referenced while the view is in use.
                            dbList = dbList.subList(0, maxCount);
                        }
                        DataUtil2.restoreIndicators(dbList);
                    }

                    DebugLogger.logDebug(logTag, "getBodyFatWeighLatestRecordFromDbByItemCount,endTime = " + System.currentTimeMillis());

                    mainHandler.post(new SuccessTask<>(dbList, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e,
                            SyncErrorMessages.LOCAL_GET_HEALTH_HISTORY_FAILED, callback));
                }
            }
        });
    }

    /**
     * Reads only the local table, with no paging offset: the user's labelOne rows are sorted
     * newest first, cut to maxCount, and have their indicators restored before posting.
     */
    @Override
    public void downloadRecordsByPage(final String userId, final int maxCount,
                                      final SyncCallback<List<BodyFatWeighDataRecord>> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    WhereCondition userCond = getTableDao(
                            BodyFatWeighDataRecordDao.Properties.UserId, userId);
                    WhereCondition labelCond = BodyFatWeighDataRecordDao.Properties.Data4
                            .eq(StatusFlags.labelOne);
                    List<BodyFatWeighDataRecord> dbList
                            = daoSession.getBodyFatWeighDataRecordDao().queryBuilder()
                            .where(userCond)
                            .where(labelCond)
                            .orderDesc(BodyFatWeighDataRecordDao.Properties.ReportTime)
                            .build().list();
                    if (null != dbList) {
                        if (dbList.size() > maxCount) {
                            dbList = dbList.subList(0, maxCount);
                        }
                        DataUtil2.restoreIndicators(dbList);
                    }
                    mainHandler.post(new SuccessTask<>(dbList, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e,
                            SyncErrorMessages.LOCAL_GET_HEALTH_HISTORY_FAILED, callback));
                }
            }
        });
    }

    /**
     * Starts at most one ServerDataDownloadTask. A null or empty id list skips the download and
     * reports success with an empty string.
     */
    @Override
    public void fetchRecordsByIds(final boolean needAll, String userId,
                                  List<String> recordIds, SyncCallback<String> callback) {
        if (null != recordIds && recordIds.size() > 0) {
            // 只以第一个id启动下载任务
            new ServerDataDownloadTask(this, userId, recordIds.get(0), callback).execute2();
        } else if (null != callback) {
            callback.doSuccess("");
        }
    }
}
