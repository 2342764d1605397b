/*
 * Keeps the local step tables and the cloud in step for one user. syncRecords first uploads the
 * hourly step rows still flagged FLAG_ZERO and marks them reported. Unless the caller says the
 * cloud is already newest, it then fetches the merged day records from the start of the month,
 * stores them and prunes older ones. Last, it fetches the cloud's hourly detail, stores it when
 * the local table has no row for that time, and prunes older STATUS_RUNNING rows. Each stage
 * starts only from the callback of the stage before it. Database work runs on the executor, and
 * requests and results pass through mainHandler. fetchLatest and saveRecords are single local
 * reads and writes.
 */
package com.mivaro.health.database.syncdata.step;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.StepDataRecordDao;
import com.mivaro.health.database.dao.StepMergedRecordDao;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.step.StepDataRecordHourlyReqBean;
import com.mivaro.health.httplib.bean.step.StepMergedRecordReqBean;
import com.mivaro.health.httplib.request.action.ActionRequestSecond;
import com.mivaro.health.httplib.request.action.ActionRequestSeventh;
import com.mivaro.health.httplib.request.action.ActionRequestThird;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 计步 云端数据 历史 数据 同步 接口实现类
 */
public class StepRecordSync extends SyncTaskBase implements StepDataLoader {
    
    /**
     * Log tag for every log call in this class, built from SportHealthConfig.prefix, the text
     * "Steps-" and the runtime class name, so a subclass logs under its own name.
     */
    private String logTag11 = SportHealthConfig.prefix + "Steps-" + getClass().getSimpleName();
    
    
    /**
     * DAO for the hourly step rows. query, updateList, updateOne and deleteList report through
     * EntityDao2.DaoCallback instead of returning a value, so each step that follows is started
     * inside those callbacks.
     */
    private EntityDao2<StepDataRecord> stepDataDao = new EntityDao<>(StepDataRecord.class);
    /**
     * DAO for the merged day records, used here only to store the fetched records and to delete
     * expired ones.
     */
    private EntityDao2<StepMergedRecord> stepMergedDao = new EntityDao<>(StepMergedRecord.class);
    
    /**
     * Entry point of a full sync. The local upload always runs first. Its result reaches callback
     * only when cloudDatalast is true; otherwise both its success and its failure go on to the
     * cloud download, and callback gets the download's result instead.
     */
    @Override
    public void syncRecords(final boolean cloudDatalast, final String userId, final String deviceId, final SyncCallback callback) {
        // start and end are fixed once here as local midnight and the current time, even if the
        // fetches below run after midnight. The merged records are fetched from the start of
        // start's month: the month page reads the current month from them.
        final Date start = new Date(DateUtils2.getTodayStart());//获取今天 0:0:0.000
        final Date end = new Date();
        //先上传数据库中的记录
        uploadUnsyncedSteps(userId, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (cloudDatalast) {//云端的数据最新，不需要查询云端记录 同步到本地数据库
                    if (callback != null) {
                        callback.doSuccess(data);
                    }
                } else {
                    syncWithRetry(userId, deviceId, start, end, callback);//从云端接口里拿数据
                }
            }
            
            @Override
            public void doFail(Exception error, String hint) {
                if (cloudDatalast) {//云端的数据最新，不需要查询云端记录 同步到本地数据库
                    if (callback != null) {
                        callback.doFail(error, hint);
                    }
                } else {
                    // A failed upload does not block the download, and the upload's error is
                    // dropped here.
                    syncWithRetry(userId, deviceId, start, end, callback);//从云端接口里拿数据
                }
            }
        });
    }
    
    //将数据库中未上传的数据上传给云端
    public void uploadUnsyncedSteps(final String userId, final SyncCallback callback){
        // Selects every row of this user whose reportStatus equals FLAG_ZERO. userId is bound as
        // the ? parameter, while FLAG_ZERO is put directly into the SQL text.
        DebugLogger.logDebug(logTag11 , "uploadStepDetailData");
        
        // 查询 所有 未上报数据
        String sparamString = "where " + StepDataRecordDao.Properties.reportStatus.columnName + " = " + FLAG_ZERO + " and " + StepDataRecordDao.Properties.userId.columnName + " = ?";
        DebugLogger.logDebug(logTag11 , "whereStr = " + sparamString);
        // The query runs on the executor, and its outcome is handed back through mainHandler.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                stepDataDao.query(new EntityDao2.DaoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List<StepDataRecord> sdrlist = (List<StepDataRecord>)data;
                        if (sdrlist == null || sdrlist.size() == 0) {
                            // Having nothing to upload counts as success, with the fixed message
                            // as the data.
                            mainHandler.post(new SuccessTask<String>("上报成功", callback));
                        } else {
                            DebugLogger.logDebug(logTag11 , "search no upload step data item number : " + sdrlist.size());
                            dispatchUploadList(data, sdrlist, callback);
                        }
                    }
                    
                    @Override
                    public void onError(Exception exception) {
                        mainHandler.post(new FailureTask(exception, "", callback));
                    }
                }, sparamString, userId);
            }
        });
    }
    
    /**
     * Posts the network upload through mainHandler, so it starts from there and not from inside
     * the DAO query callback.
     */
    public void dispatchUploadList(Object data, final List<StepDataRecord> sdrlist, final SyncCallback callback){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadStepDataToServer(sdrlist, callback);
            }
        });
    }
    
    /**
     * Sends all the given rows in one request. DataUtil2.toStepHourlyRequests turns them into
     * hourly beans, Gson writes that list as a JSON array, and the text travels as the single
     * keyPostJson parameter beside the common params. When the conversion yields nothing, the rows
     * are marked reported without any request.
     */
    public void uploadStepDataToServer(final List<StepDataRecord> sdrlist, final SyncCallback callback){
        DebugLogger.logDebug(logTag11, "uploadStepDataToServer");
        List<StepDataRecordHourlyReqBean> stepHourlyList = DataUtil2.toStepHourlyRequests(sdrlist);
        if (stepHourlyList == null || stepHourlyList.size() == 0) {
            markStepDataReported(sdrlist, callback);
            return;
        }
        Gson gs = new Gson();
        String json = gs.toJson(stepHourlyList);
        List<NameValuePair> parmas = new ArrayList<>();
        parmas.add(new BasicNameValuePair(KeyNames.keyPostJson, json));
        ActionRequestSeventh ars = new ActionRequestSeventh(getCommonParams(), parmas, new ResultCallback() {
            // The server reply is checked here. The rows are marked reported only when
            // checkResponseString accepts it. Otherwise they keep FLAG_ZERO, and the next
            // uploadUnsyncedSteps query selects them again.
            @Override
            public void onSuccess(String reslut) {
                DebugLogger.logDebug(logTag11, "upload suc,contnet = " + reslut);
                //更新上报状态
                if (DataUtil2.checkResponseString(reslut, callback)) {
                    markStepDataReported(sdrlist, callback);
                }
            }
            
            @Override
            public void onFailure(String contnet) {
                DebugLogger.logDebug(logTag11, "upload fail");
                if (callback != null) {
                    // On a network failure the same message is used as both the exception text and
                    // the hint.
                    callback.doFail(new Exception(SyncErrorMessages.UPLOAD_SPORT_HISTORY_FAILED), SyncErrorMessages.UPLOAD_SPORT_HISTORY_FAILED);
                }
            }
        });
        ars.execute();
    }
    
    /**
     * Sets reportStatus to 1 on every row in memory, then writes the whole list back with one
     * updateList call. Both outcomes post SuccessTask through mainHandler; the error path only
     * logs and passes null as the data.
     */
    public void markStepDataReported(List<StepDataRecord> sdrlist, final SyncCallback callback) {
        if (sdrlist != null) {
            for (int i =0; i < sdrlist.size(); i++) {
                sdrlist.get(i).setReportStatus(1);
            }
            stepDataDao.updateList(sdrlist, new EntityDao2.DaoCallback() {
                @Override
                public void onSuccess(Object data) {
                    DebugLogger.logDebug(logTag11, "report_status字段更新1成功");
                    mainHandler.post(new SuccessTask<>(data, callback));
                }
                
                @Override
                public void onError(Exception execption) {
                    DebugLogger.logDebug(logTag11, "report_status字段更新1失败");
                    mainHandler.post(new SuccessTask<>(null, callback));
                }
            });
        }
    }
    
    /**
     * 先同步云端的合并日记录，无论成功与否，再同步小时记录
     */
    private void syncWithRetry(final String userId, final String deviceId, final Date start, final Date end, final SyncCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Merged records are fetched from DateUtils2.startOfMonth(start) up to end, while
                // the hourly stage gets the unchanged start. The two prunes therefore cut at
                // different times: the merged prune at the month start and the hourly prune at
                // today's start.
                fetchMergedHistory(userId, DateUtils2.startOfMonth(start), end, new SyncCallback() {
                    @Override
                    public void doSuccess(Object data) {//合并日记录更新成功
                        // The merged stage's result is dropped here, so only the hourly stage's
                        // outcome reaches callback.
                        syncHourlyWithRetry(userId, deviceId, start, callback);
                    }
                    
                    @Override
                    public void doFail(Exception error, String hint) {//合并日记录更新失败
                        syncHourlyWithRetry(userId, deviceId, start, callback);
                    }
                });
            }
        });
    }
    
    /**
     * 请求起止时间内云端的合并计步记录
     */
    private void fetchMergedHistory(final String userId, final Date start, final Date end, final SyncCallback callback) {
        List<NameValuePair> nmvplist = new ArrayList<>();
        // Both dates are formatted with DATE_PATTERN, so the server receives only what that
        // pattern keeps of each Date.
        nmvplist.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(start, DateUtils2.DATE_PATTERN)));
        nmvplist.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(end, DateUtils2.DATE_PATTERN)));
        nmvplist.addAll(getCommonParams());
        ActionRequestSecond ars = new ActionRequestSecond(nmvplist, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                Gson gs = new Gson();
                // The TypeToken keeps the generic list type, so Gson builds
                // StepMergedRecordReqBean elements rather than plain maps.
                HealthBaseRespBean<List<StepMergedRecordReqBean>> result = gs.fromJson(content, new TypeToken<HealthBaseRespBean<List<StepMergedRecordReqBean>>>() {}.getType());
                // checkResponseBean is handed callback. When it returns false, this method makes
                // no call on callback of its own.
                if (DataUtil2.checkResponseBean(result, callback)) {
                    if (DataUtil2.isListEmpty(result.getData())) {
                        DebugLogger.logDebug(logTag11, "请求到的运动历史数据data为空");
                        if (callback != null) {
                            // An empty cloud list counts as success with an empty list, and it
                            // skips both the save and the prune of old merged records.
                            callback.doSuccess(new ArrayList<StepMergedRecordReqBean>());
                        }
                    } else {
                        List<StepMergedRecord> list = DataUtil2.toStepMergedRecords(result.getData());
                        DebugLogger.logDebug(logTag11, "运动历史数据请求成功 size: " + list.size());
                        // start here is the month start passed from syncWithRetry, and it becomes
                        // the prune cut-off. MainThreadCallback wraps callback for the results
                        // that arrive from the DAO callbacks.
                        saveMergedRecords(userId, list, start, new MainThreadCallback(callback));
                    }
                }
            }
            
            @Override
            public void onFailure(String result) {
                if (callback != null) {
                    callback.doFail(new Exception(SyncErrorMessages.SERVER_GET_SPORT_HISTORY_FAILED), SyncErrorMessages.SERVER_GET_SPORT_HISTORY_FAILED);
                }
            }
        });
        ars.execute();
    }
    
    /**
     * Writes every fetched record with updateList, then prunes whether the write succeeded or not,
     * so callback gets the prune's result. A null list skips both steps and posts success with
     * null.
     */
    private void saveMergedRecords(final String userId, List<StepMergedRecord> mergedRecordList, final Date date, final SyncCallback callback) {
        if(mergedRecordList != null) {
            // 更新 合并的 计步数据 到本地数据库
            stepMergedDao.updateList(mergedRecordList, new EntityDao2.DaoCallback() {
                @Override
                public void onSuccess(Object data) {//成功
                    deleteExpiredMergedRecords(userId, date, callback);
                }
                
                @Override
                public void onError(Exception error) {//失败
                    DebugLogger.logError(logTag11, "更新合并数据失败 error: ", error);
                    deleteExpiredMergedRecords(userId, date, callback);
                }
            });
        } else {
            if (callback != null) {
                mainHandler.post(new SuccessTask<>(null, callback));
            }
        }
    }
    
    /**
     * 清除一个月之前的合并记录
     */
    private void deleteExpiredMergedRecords(final String userId, Date date, final SyncCallback callback) {
        try {
            // Selects this user's merged records with reportTime strictly before date. With date
            // at the month start, a sync on the 15th keeps records from the 1st onward and deletes
            // those of earlier months. Unlike the hourly queries, this query runs on the calling
            // thread and not through the executor.
            List<StepMergedRecord> mergedList = daoSession.getStepMergedRecordDao().queryBuilder()
                    .where(StepMergedRecordDao.Properties.reportTime.lt(date)).where(getTableDao(StepMergedRecordDao.Properties.userId, userId)).build().list();
            stepMergedDao.deleteList(mergedList, new EntityDao2.DaoCallback() {
                @Override
                public void onSuccess(Object data) {
                    DebugLogger.logDebug(logTag11, "sync finished successfully");
                    // callback is called directly here; the caller has already wrapped it in
                    // MainThreadCallback.
                    callback.doSuccess(data);
                }
                
                @Override
                public void onError(Exception error) {
                    callback.doFail(error, "删除本地超过一个月的合并数据失败");
                }
            });
        } catch (Exception e) {
            DebugLogger.logDebug(logTag11, e.getLocalizedMessage());
        }
    }
    
    /**
     * 按小时查询记步详情
     */
    private void syncHourlyWithRetry(final String userId, final String deviceId, final Date start, final SyncCallback callback) {
        // Starts the hourly fetch from mainHandler and reposts its outcome through mainHandler, as
        // SuccessTask or FailureTask, to the caller's callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fetchHourlyHistory(userId, deviceId, start, new SyncCallback() {
                    @Override
                    public void doSuccess(Object data) {
                        mainHandler.post(new SuccessTask<>(data, callback));
                    }
                    
                    @Override
                    public void doFail(Exception error, String hint) {
                        mainHandler.post(new FailureTask(error, hint, callback));
                    }
                });
            }
        });
    }
    
    /**
     * 按小时查询云端的记步详情
     */
    private void fetchHourlyHistory(final String userId, final String deviceId, final Date start, final SyncCallback callback) {
        // The request carries only the common params, with no start or end, unlike the merged
        // fetch.
        List<NameValuePair> namelist = new ArrayList<>();
        namelist.addAll(getCommonParams());
        ActionRequestThird art = new ActionRequestThird(namelist, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body, an empty list and a failed request all skip the save but still
                // run the hourly prune. The chain then ends with the prune's result, so even a
                // failed request can end in success.
                if (TextUtils.isEmpty(result)) {
                    DebugLogger.logDebug(logTag11, "请求到的当前小时运动历史数据data为空");
                    deleteHourlyRecords(userId, start, callback);
                    return;
                }
                Gson gs = new Gson();
                HealthBaseRespBean<List<StepDataRecordHourlyReqBean>> data = gs.fromJson(result, new TypeToken<HealthBaseRespBean<List<StepDataRecordHourlyReqBean>>>() {}.getType());
                if (DataUtil2.checkResponseBean(data, callback)) {
                    List<StepDataRecordHourlyReqBean> hidataList = data.getData();
                    if (DataUtil2.isListEmpty(hidataList)) {
                        deleteHourlyRecords(userId, start, callback);
                    } else {
                        DebugLogger.logDebug(logTag11, "当前小时运动历史数据请求成功 size: " + hidataList.size());
                        // toStepDataRecord builds a single StepDataRecord from the whole hourly
                        // list, tagged with userId and deviceId.
                        StepDataRecord sdr = DataUtil2.toStepDataRecord(userId, deviceId, hidataList);
                        saveHourlyRecord(userId, sdr, start, new MainThreadCallback(callback));
                    }
                }
            }
            
            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag11, "当前小时运动历史数据请求失败");
                deleteHourlyRecords(userId, start, callback);
            }
        });
        art.execute();
    }
    
    private void saveHourlyRecord(final String userId, final StepDataRecord record, final Date date, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    // Runs on the executor. It looks for a row of this user with exactly the same
                    // reportTime. If one exists, the cloud record is not written and the local row
                    // for that time is kept. The prune runs in either case.
                    List<StepDataRecord> slist = daoSession.getStepDataRecordDao().queryBuilder()
                            .where(StepDataRecordDao.Properties.reportTime.eq(record.getReportTime()))
                            .where(getTableDao(StepDataRecordDao.Properties.userId, userId)).build().list();
                    if(slist != null && slist.size() != 0) {//本地已有该时刻的记录
                        deleteHourlyRecords(userId, date, callback);
                    } else {//本地没有则写入
                        stepDataDao.updateOne(record, new EntityDao2.DaoCallback() {
                            @Override
                            public void onSuccess(Object data) {//成功
                                deleteHourlyRecords(userId, date, callback);
                            }
                            
                            @Override
                            public void onError(Exception error) {//失败
                                DebugLogger.logDebug(logTag11, "更新运动历史数据失败");
                                deleteHourlyRecords(userId, date, callback);
                            }
                        });
                    }
                }catch (Exception e){
                    DebugLogger.logDebug(logTag11, e.getLocalizedMessage());
                    if (callback != null) {
                        // A query failure calls callback directly from the executor thread, with
                        // an empty hint.
                        callback.doFail(e, "");
                    }
                }
            }
        });
    }
    
    /**
     * Prunes this user's hourly rows whose reportTime is before date and whose reportStatus equals
     * STATUS_RUNNING; rows in any other status are kept however old they are. With date at today's
     * start, a STATUS_RUNNING row from yesterday is deleted and one from today is kept.
     */
    private void deleteHourlyRecords(final String userId, final Date date, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<StepDataRecord> sdrlist = daoSession.getStepDataRecordDao().queryBuilder()
                            .where(StepDataRecordDao.Properties.reportTime.lt(date))
                            .where(StepDataRecordDao.Properties.reportStatus.eq(STATUS_RUNNING))
                            .where(getTableDao(StepDataRecordDao.Properties.userId, userId)).build().list();
                    stepDataDao.deleteList(sdrlist, new EntityDao2.DaoCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            DebugLogger.logDebug(logTag11, "sync finished successfully");
                            // Whatever deleteList passes as data becomes the data the whole sync
                            // ends with.
                            callback.doSuccess(data);
                        }
                        
                        @Override
                        public void onError(Exception error) {
                            callback.doFail(error, "");
                        }
                    });
                }catch (Exception e){
                    DebugLogger.logDebug(logTag11, e.getLocalizedMessage());
                    if (callback != null) {
                        callback.doFail(e, "");
                    }
                }
            }
            
        });
    }
    
    /**
     * Reads one hourly row on the executor and posts the result through mainHandler. reportTime
     * must equal date exactly, and the user column is matched against mp. unique() gives null when
     * no row matches, which is posted as success with null. More than one match throws and is
     * posted with LOCAL_GET_SPORT_HISTORY_FAILED.
     */
    @Override
    public void fetchLatest(final String mp, final String userId, final String deviceId, final Date date, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    StepDataRecord sdr = daoSession.getStepDataRecordDao().queryBuilder()
                            .where(StepDataRecordDao.Properties.reportTime.eq(date))
                            .where(getTableDao(StepDataRecordDao.Properties.userId, mp)).build().unique();
                    mainHandler.post(new SuccessTask<>(sdr, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_GET_SPORT_HISTORY_FAILED, callback));
                }
            }
        });
    }
    
    /**
     * Writes the caller's rows with updateList, leaving their reportStatus as given, and posts
     * either outcome through mainHandler. A failure carries LOCAL_UPDATE_SPORT_HISTORY_FAILED as
     * the hint.
     */
    @Override
    public void saveRecords(final List<StepDataRecord> records, final SyncCallback callback) {
        stepDataDao.updateList(records, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object data) {
                mainHandler.post(new SuccessTask<>(data, callback));
            }
            
            @Override
            public void onError(Exception error) {
                mainHandler.post(new FailureTask(error, SyncErrorMessages.LOCAL_UPDATE_SPORT_HISTORY_FAILED, callback));
            }
        });
    }
    
}
