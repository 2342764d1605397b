/*
 * Keeps the local store of one sport type's data (dataType, from the base class) in step with the
 * server: reports, one SportsRecordData row per activity, per-day SportsRecordTotalData rows and a
 * lifetime SportsTotalData row per user and type. Uploads and most server fetches are handed to
 * task classes or HTTP request objects, while local reads run as Runnables on executor2 and often
 * report back through mainHandler with SuccessTask or FailureTask. Saving a new report flows one
 * way through nested callbacks: report row, then a derived record row, then the day totals for
 * this type and for the all-type row (sportType CodeConstants.zeroValue), then the lifetime total.
 * Server record lists replace local ones for a day or a recent window, deleting local rows the
 * server no longer lists except those tied to the current user's FLAG_ZERO reports. The public
 * static flags are shared by every instance of every subclass and act as filters in the report
 * queries.
 */
package com.mivaro.health.database.syncdata.sports;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.CodeConstants;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.convert.GsonFactory;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.SportsRecordTotalDataDao;
import com.mivaro.health.database.dao.SportsReportInfoDao;
import com.mivaro.health.database.dao.SportsTotalDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.sports.DeleteSportsRecordTask;
import com.mivaro.health.database.sports.FetchRecentSportsRecordsTask;
import com.mivaro.health.database.sports.SyncSportsRecordTask;
import com.mivaro.health.database.sports.FetchSportsRecordsTask;
import com.mivaro.health.database.sports.SyncSportsTotalTask;
import com.mivaro.health.database.sports.UploadAndFetchSportsTask;
import com.mivaro.health.database.sports.UploadSportsReportWithoutTrackTask;
import com.mivaro.health.database.sports.UploadTrackImgTask;
import com.mivaro.health.database.helper.SportsSqlHelper;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.SportsReportResBean;
import com.mivaro.health.httplib.request.endpoint.GetRequestQuinary;
import com.mivaro.health.httplib.request.endpoint.GetRequestSenary;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动数据仓库
 */
public abstract class SportsDataRepository extends BaseSportsSync implements SportsSyncApi {

    /**
     * Static and mutable, so one value is shared by all subclasses. Starts at 1 and is stamped
     * onto every report built from a server response in fetchSportsReportFromNet.
     */
    public static int reportFlag = 1;

    /**
     * Static and shared across instances. Compared with trackImgFlag, not with any device column,
     * in the OR branch of getSportsReportsFromDb's query.
     */
    public static int deviceType;

    /**
     * Static and shared across instances. Compared with the reportFlag column in
     * getSportsReportListFromDb and in getSportsReportsFromDb, so changing it changes which stored
     * reports those queries return.
     */
    public static int dataSourceType;

    /**
     * Static and mutable with a starting value of 1; it is shared by every subclass instance.
     */
    public static int defaultVersion = 1;

    /**
     * 打印log tag
     */
    protected String logTag = SportHealthConfig.prefix + "sports-" + getClass().getSimpleName();

    /**
     * Each instance creates its own wrapper, one per entity type; this one saves and deletes
     * report rows and reports the outcome through EntityDao2.DaoCallback.
     */
    protected final EntityDao<SportsReportInfo> reportDao = new EntityDao<>(SportsReportInfo.class);

    /**
     * Saves lifetime per-user, per-type totals; saveSportsTotalData is its only writer here.
     */
    protected final EntityDao<SportsTotalData> totalDao = new EntityDao<>(SportsTotalData.class);

    /**
     * Writes per-day totals, both single rows and whole lists, and is also used for bulk
     * replacement when a record is deleted.
     */
    protected final EntityDao<SportsRecordTotalData> recordTotalDao = new EntityDao<>(SportsRecordTotalData.class);

    /**
     * Writes per-activity record rows; replaceAll is used when a server list overwrites a day or
     * window, save when single records are added.
     */
    protected final EntityDao<SportsRecordData> recordDao = new EntityDao<>(SportsRecordData.class);


    /**
     * 上传运动数据到服务器，由于上传时图片和report分开上传，这里只需上传report
     * @param sportsReportInfo
     * @param callback
     */
    @Override
    public void uploadReport(SportsReportInfo sportsReportInfo, SyncCallback<String> callback) {
        // The caller's callback is passed through wrapCallback before the task runs; the track
        // image is sent separately through loadReportSummary.
        new UploadSportsReportWithoutTrackTask(this, sportsReportInfo, wrapCallback(callback)).execute2();
    }

    /**
     * 与uploadReport的区别在于增加了PkReportInfo参数,主要用于上传pk中的运动数据
     * @param sportsReportInfo
     * @param sportsPKReportInfo
     * @param callback
     */
    @Override
    public void uploadPkReport(SportsReportInfo sportsReportInfo,
                               SportsPKReportInfo sportsPKReportInfo, SyncCallback<String> callback) {
        // Same task class as uploadReport, but built with the extra PK report so both are sent
        // together.
        new UploadSportsReportWithoutTrackTask(this, sportsReportInfo, sportsPKReportInfo, wrapCallback(callback)).execute2();
    }

    /**
     * 运动数据上传成功后，更新本地数据
     * @param sportsReportInfo
     * @param callback
     */
    public void updateSportsReportAfterUpload(final SportsReportInfo sportsReportInfo, final SyncCallback callback) {
        // The lookup and save run on executor2. Failures of the save itself reach the callback
        // through saveReportToDb; only exceptions thrown before or during that call, such as a
        // failing query, reach the catch below.
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // unique() in greenDAO fails when more than one row has this uuid, which ends
                    // in the catch and callback.doFail.
                    SportsReportInfo dbSportsReportInfo = daoSession.getSportsReportInfoDao().queryBuilder().where(getTableDao(SportsReportInfoDao.Properties.uuid, sportsReportInfo.getUUID())).build().unique();
                    if (dbSportsReportInfo != null) {
                        // A stored report keeps its own image fields and takes every other value
                        // from the uploaded one; it is saved with isUpdateRecords false, so no
                        // record or totals are added for a report that was already stored.
                        dbSportsReportInfo.copyValuesExceptImage(sportsReportInfo);
                        saveReportToDb(dbSportsReportInfo, false, callback);
                    } else {
                        // With no stored row the uploaded report is saved as new with
                        // isUpdateRecords true, so a record row and the day and lifetime totals
                        // are derived from it after the save.
                        saveReportToDb(sportsReportInfo, true, callback);
                    }
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, "updateSportsReportDataToLocalAfterUpload," + e.getLocalizedMessage());
                    if (callback != null) {
                        callback.doFail(e, e.getLocalizedMessage());
                    }
                }
            }
        });

    }

    /**
     * 更新report到数据库
     *
     * @param sportsReportInfo
     */
    private void saveReportToDb(final SportsReportInfo sportsReportInfo, final boolean isUpdateRecords,  final SyncCallback callback) {
        DebugLogger.logDebug(logTag, "updateSportsReportDataToDb oldSportsReportInfo: " + sportsReportInfo);
        // Works on a copy so the list fields cleared below are not removed from the object the
        // caller holds.
        final SportsReportInfo newSportsReportInfo = SportsReportInfo.copy(sportsReportInfo);
        //将list置空
        if(newSportsReportInfo != null) {
            // Gson returns null for a null summary; getDataVersion then throws inside the try
            // below and dataVersion stays 0. Malformed JSON throws here instead, outside that try,
            // and leaves this method.
            RunningReportBean runningReportBean = new Gson().fromJson(newSportsReportInfo.getSummary(), RunningReportBean.class);
            int dataVersion = 0;
            try{
                // For example "2" parses to 2 and the detail lists are cleared before saving; an
                // empty or non-numeric value such as "v1" throws NumberFormatException, is logged,
                // and leaves dataVersion at 0 so the lists are kept.
                dataVersion = Integer.parseInt(runningReportBean.getDataVersion());
            }catch(Exception e){
                DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            }
            // Reports whose summary declares version 1 or higher are stored without their
            // location, step, altitude, speed and per-km pace lists.
            if (dataVersion >= 1) {
                newSportsReportInfo.setLocationList(null);
                newSportsReportInfo.setStepHzList(null);
                newSportsReportInfo.setAltitudeHzList(null);
                newSportsReportInfo.setRealTimeSpeedHzList(null);
                newSportsReportInfo.setKmPaceList(null);
            }
        }
        // The stripped copy is what gets stored and what updateRecordDataAndTotalInfo reads, so
        // the record row is built from the summary, not from the cleared lists.
        reportDao.save(newSportsReportInfo, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsReportDataToDb success");
                //插入一条Record到本地
                if (isUpdateRecords) {
                    // The callback is handed on, so for a new report the caller hears back only
                    // after the record and total updates finish or fail.
                    updateRecordDataAndTotalInfo(newSportsReportInfo, callback);
                } else {
                    if (callback != null) {
                        callback.doSuccess("");
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsReportDataToDb failed ," + ex.getLocalizedMessage());
                if (callback != null) {
                    callback.doFail(ex, ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void uploadReportInfo(SportsReportInfo sportsReportInfo, final SyncCallback<String> callback) {
        DebugLogger.logDebug(logTag, "updateSportsReportDataToDb oldSportsReportInfo: " + sportsReportInfo);
        // Repeats saveReportToDb's copy-and-strip steps; the difference is in how the result is
        // reported after the save.
        final SportsReportInfo newSportsReportInfo = SportsReportInfo.copy(sportsReportInfo);
        //将list置空
        if(newSportsReportInfo != null) {
            // As in saveReportToDb, a null summary leaves dataVersion at 0 and malformed JSON
            // throws out of this method to the caller.
            RunningReportBean runningReportBean = new Gson().fromJson(newSportsReportInfo.getSummary(), RunningReportBean.class);
            int dataVersion = 0;
            try{
                dataVersion = Integer.parseInt(runningReportBean.getDataVersion());
            }catch(Exception e){
                DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            }
            if (dataVersion >= 1) {
                newSportsReportInfo.setLocationList(null);
                newSportsReportInfo.setStepHzList(null);
                newSportsReportInfo.setAltitudeHzList(null);
                newSportsReportInfo.setRealTimeSpeedHzList(null);
                newSportsReportInfo.setKmPaceList(null);
            }
        }
        // The record and totals update is always attempted here, whatever was stored before, since
        // no lookup by uuid is made first.
        reportDao.save(newSportsReportInfo, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsReportDataToDb1 success");
                //插入一条Record到本地
                updateRecordDataAndTotalInfo(newSportsReportInfo, null);
                // Success is posted right after the record update is started, with a null callback
                // for that update, so its outcome never reaches the caller.
                mainHandler.post(new SuccessTask<>("", callback));
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsReportDataToDb failed");
                ex.printStackTrace();
                mainHandler.post(new FailureTask<>(ex, "", callback));
            }
        });
    }



    @Override
    public void loadReportSummary(String uuid, String trackImg, SyncCallback<String> callback) {
        // Unlike uploadReport, the callback is passed to the task without wrapCallback.
        UploadTrackImgTask task = new UploadTrackImgTask(this, uuid, trackImg, callback);
        task.execute2();
    }

    /**
     * 图片上传后，更新本地report的图片标记和图片路径
     * @param sportsReportInfo
     */
    public void updateTrackImage(final SportsReportInfo sportsReportInfo) {
        // Runs on executor2; exceptions are only logged, as there is no callback to report to.
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    SportsReportInfo dbSportsReportInfo = daoSession.getSportsReportInfoDao().queryBuilder().where(getTableDao(SportsReportInfoDao.Properties.uuid, sportsReportInfo.getUUID())).build().unique();
                    // Only the two image fields are copied onto the stored row, so its other
                    // values stay as stored.
                    if (dbSportsReportInfo != null) {
                        dbSportsReportInfo.setTrackImgFlag(sportsReportInfo.getTrackImgFlag());
                        dbSportsReportInfo.setTrackImg(sportsReportInfo.getTrackImg());
                        // A stored row is re-saved with isUpdateRecords true, so a record row is
                        // rebuilt from it carrying the new trackImg; that record path only adds to
                        // the totals when no record with the uuid exists yet.
                        saveReportToDb(dbSportsReportInfo, true, null);
                    } else {
                        // With no stored row the passed report is saved as is and no record row is
                        // derived.
                        saveReportToDb(sportsReportInfo, false, null);
                    }
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, "updateSportsReportDataToLocalAfterUpload," + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 根据uuid取得某一个report
     *
     * @param uuid
     * @param callback
     */
    @Override
    public void loadReport(String uuid, SyncCallback<SportsReportInfo> callback) {
        // Passes false, so the fetched report goes only to the callback and is not written
        // locally.
        fetchSportsReportFromNet(false, uuid, callback);
    }

    /**
     * 根据uuid从服务器取得某一个report(详情请求)，isUpdateDb为true时保存到本地
     *
     * @param uuid
     * @param callback
     */
    private void fetchSportsReportFromNet(final boolean isUpdateDb, final String uuid, final SyncCallback<SportsReportInfo> callback) {
        // Request parameters: the report uuid, this repository's sport type as text, then the
        // shared parameters from getCommonParams.
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair(KeyNames.keyUuidUpper, uuid));
        nameValuePairList.add(new BasicNameValuePair(KeyNames.keySportType, String.valueOf(dataType)));
        nameValuePairList.addAll(getCommonParams());

        new GetRequestSenary(nameValuePairList, new ResultCallback() {
            @Override
            public void onSuccess(String respContent) {
                DebugLogger.logDebug(logTag, "getSportsReportDataFromNet success content:" + respContent);
                Type type = new TypeToken<HealthBaseRespBean<SportsReportResBean>>() {
                }.getType();
                HealthBaseRespBean<SportsReportResBean> healthBaseRespBean = GsonFactory.createGson().fromJson
                        (respContent, type);
                // When checkResponseBean returns false nothing more happens here. callback is used
                // without a null check in this method, so a null callback throws once a result
                // arrives.
                if (DataUtil2.checkResponseBean(healthBaseRespBean, callback)) {
                    SportsReportResBean resBean = healthBaseRespBean.getData();
                    if(resBean != null) {
                        // The server report is converted, then stamped with the static reportFlag
                        // and with this repository's dataType and dataSource, replacing whatever
                        // the response carried for those fields.
                        SportsReportInfo sportsReportInfo = DataUtil2.toSportsReportInfo(resBean.getReport());
                        sportsReportInfo.setReportFlag(reportFlag);
                        sportsReportInfo.setSportType(dataType);
                        sportsReportInfo.setSportSubType(dataSource);
                        // The response's separate trackImg replaces the report's own whenever it is
                        // non-empty. An empty one leaves the report's own as it is.
                        if(!TextUtils.isEmpty(resBean.getTrackImg())){
                            sportsReportInfo.setTrackImg(resBean.getTrackImg());
                        }
                        // Runs after the trackImg choice above, so the flag is derived from the
                        // final image value.
                        DataUtil2.ensureTrackImgFlag(sportsReportInfo);
                        // The caller receives a copy with its summary parsed into fields, while
                        // the unparsed object is the one saved below.
                        SportsReportInfo newSportsReportInfo = SportsReportInfo.copy(sportsReportInfo);
                        DataUtil2.parseSportsReportSummary(newSportsReportInfo);
                        // The callback runs before the optional save, so it cannot tell whether
                        // the local write succeeded.
                        callback.doSuccess(newSportsReportInfo);
                        if (isUpdateDb) {
                            // Saved with isUpdateRecords false and no callback: the report row is
                            // written, but no record or totals are derived from it.
                            saveReportToDb(sportsReportInfo, false, null);
                        }
                    }else{
                        callback.doFail(new Exception(SyncErrorMessages.GET_SPORT_REPORT_FAILED),
                                SyncErrorMessages.GET_SPORT_REPORT_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(String respContent) {
                DebugLogger.logDebug(logTag, "getSportsReportDataFromNet failed desc:" + respContent);
                // The caller gets the fixed GET_SPORT_REPORT_FAILED exception, with the raw
                // response text as the description.
                callback.doFail(new Exception(SyncErrorMessages.GET_SPORT_REPORT_FAILED), respContent);
            }
        }).execute();
    }

    /**
     * 根据主键pk，在本地获取数据库SportsReportInfo
     *
     * @param pk
     * @param callback
     */
    @Override
    public void loadReportByPk(final String pk, final SyncCallback<SportsReportInfo> callback) {
        DebugLogger.logDebug(logTag, "getSportsReportDataFromDb!!!!!!!!!!!!start");
        // Runs on executor2; a failing query goes to the catch and is posted as
        // GET_SPORT_REPORT_FAILED.
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    //这儿可以用主键查询和uuid查询，效果是一样的
                    List<SportsReportInfo> results = daoSession.getSportsReportInfoDao().queryBuilder()
                            .where(getTableDao(SportsReportInfoDao.Properties.uuid, pk))
                            .where(SportsReportInfoDao.Properties.sportType.eq(dataType))
                            .build().list();
                    // A missing report is a failure with the text "no data", not a success with
                    // null.
                    if (DataUtil2.isListEmpty(results)) {
                        mainHandler.post(new FailureTask<SportsReportInfo>(new Exception("no data"), "no data", callback));
                    } else {
                        // If several rows match, the first in query order is used. Parsing is done
                        // on a copy, leaving the queried entity as loaded.
                        SportsReportInfo reportInfo = SportsReportInfo.copy(results.get(0));
                        DataUtil2.parseSportsReportSummary(reportInfo);
                        mainHandler.post(new SuccessTask<SportsReportInfo>(reportInfo, callback));
                    }
                } catch (Exception e) {
                    mainHandler.post(new FailureTask<SportsReportInfo>(e, SyncErrorMessages.GET_SPORT_REPORT_FAILED, callback));
                }
            }
        });
    }

    /**
     * 根据startTimeDate查询本地report列表
     * @param userId
     * @param startTimeDate
     * @param callback
     */
    public void getSportsReportListFromDb(String userId, Date startTimeDate, final SyncCallback<List<SportsReportInfo>> callback) {
        DebugLogger.logDebug(logTag, "getSportsReportDataFromDb!!!!!!!!!!!!start");
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Returns the user's reports that started strictly after startTimeDate, whose
                    // reportFlag equals the static dataSourceType and whose sportType equals
                    // dataType; an empty list is still a success.
                    List<SportsReportInfo> results = daoSession.getSportsReportInfoDao().queryBuilder().where(getTableDao(SportsReportInfoDao.Properties.userId, userId))
                            .where(SportsReportInfoDao.Properties.startTime.gt(startTimeDate))
                            .where(SportsReportInfoDao.Properties.reportFlag.eq(dataSourceType))
                            .where(SportsReportInfoDao.Properties.sportType.eq(dataType))
                            .build().list();
                    mainHandler.post(new SuccessTask<>(results, callback));
                } catch (Exception e) {
                    mainHandler.post(new FailureTask<List<SportsReportInfo>>(e, SyncErrorMessages.GET_SPORT_REPORT_FAILED, callback));
                }
            }
        });
    }

    /**
     * 根据uuid从服务器取得某一个report，并更新本地
     *
     * @param uuid
     * @param callback
     */
    @Override
    public void loadReportInfo(String uuid, SyncCallback<SportsReportInfo> callback) {
        // Passes true, so the fetched report is also written to the local report table after the
        // callback runs.
        fetchSportsReportFromNet(true, uuid, callback);
    }

    /*************************
     * 对外提供接口，同步本地暂存的运动数据
     * @param isUploadReportInfo
     * @param userId
     * @param deviceId
     * @param callback
     */
    @Override
    public void syncRecords(boolean isUploadReportInfo, String userId, String deviceId,
                            SyncCallback callback) {

        // The task gets this repository so it can call back into the local save and query methods
        // here.
        UploadAndFetchSportsTask task = new UploadAndFetchSportsTask(isUploadReportInfo, userId, deviceId, this, callback);
        task.execute2();
    }


    /**
     * All conditions are ANDed, with the OR group as one term: user, device, sportType equal to
     * dataType, sportSubType equal to dataSource, and reportFlag equal to dataSourceType or
     * trackImgFlag equal to deviceType. Results are posted through mainHandler.
     */
    public void getSportsReportsFromDb(final String userId, final String deviceId, final SyncCallback<List<SportsReportInfo>> callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    List<SportsReportInfo> results = daoSession.getSportsReportInfoDao().queryBuilder().where(getTableDao(SportsReportInfoDao.Properties.userId, userId))
                            .where(getTableDao(SportsReportInfoDao.Properties.deviceId, deviceId))
                            .where(SportsReportInfoDao.Properties.sportType.eq(dataType))
                            .where(SportsReportInfoDao.Properties.sportSubType.eq(dataSource))
                            .whereOr(SportsReportInfoDao.Properties.reportFlag.eq(dataSourceType),
                                    SportsReportInfoDao.Properties.trackImgFlag.eq(deviceType))
                            .build().list();
                    mainHandler.post(new SuccessTask<>(results, callback));
                } catch (Exception e) {
                    mainHandler.post(new FailureTask<List<SportsReportInfo>>(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /****************************************************************
     * 本地的SportsRecordTotalData更新是通过这个方法
     * @param sportsReportInfo
     * @param callback
     ***************************************************************/
    public void updateRecordDataAndTotalInfo(SportsReportInfo sportsReportInfo, SyncCallback callback) {
        DebugLogger.logDebug(logTag, "updateRecordDataAndTotalInfo");
        // Gson returns null for a null summary; malformed JSON throws out of this method to
        // whoever called it.
        RunningReportBean runningReportBean = new Gson().fromJson(sportsReportInfo.getSummary(), RunningReportBean.class);
        if (runningReportBean != null) {
            SportsRecordData sportsRecordData = new SportsRecordData();
            sportsRecordData.setUuid(runningReportBean.getUUID());
            sportsRecordData.setRunningTime(runningReportBean.getStartTime());
            // The start time text is parsed with the date-time pattern, then formatted with the
            // date-only pattern to give the day text that the day totals are keyed by.
            sportsRecordData.setRunningTimeDate(DateUtils2.parseDate(runningReportBean.getStartTime(), DateUtils2.DATE_TIME_PATTERN));
            sportsRecordData.setDate(DateUtils2.format(DateUtils2.parseDate(runningReportBean.getStartTime(), DateUtils2.DATE_TIME_PATTERN), DateUtils2.DATE_PATTERN));
            // monthDate is that day text parsed back, so it keeps only the day part of the start
            // time.
            sportsRecordData.setMonthDate(DateUtils2.parseDate(sportsRecordData.getDate(), DateUtils2.DATE_PATTERN));
            sportsRecordData.setTotalTime(runningReportBean.getTotalTime());
            sportsRecordData.setDistance(String.valueOf(runningReportBean.getDistance()));
            sportsRecordData.setTotalHikingHeight(runningReportBean.getSumHikingUpHeight());
            // The type comes from the report, not from dataType, while the totals built from this
            // record use dataType.
            sportsRecordData.setSportType(sportsReportInfo.getSportType());
            sportsRecordData.setCalories(runningReportBean.getCalories());
            sportsRecordData.setUserId(sportsReportInfo.getUserId());
            sportsRecordData.setTrackImg(sportsReportInfo.getTrackImg());
            sportsRecordData.setSubType(runningReportBean.getSubType());
            // Passes the same callback, so the outcome of the whole record and totals chain
            // reaches it.
            updateRecordDataAndTotals(sportsRecordData, callback);
        } else {
            // Without a summary no record row is made, but the caller still hears success with an
            // empty string.
            if (callback != null) {
                callback.doSuccess("");
            }
        }
    }

    public void updateRecordDataAndTotals(SportsRecordData sportsRecordData, SyncCallback callback) {
        DebugLogger.logDebug(logTag, "updateRecordDatasForNewReportInfos");
        final SportsRecordData newSportsRecordData = sportsRecordData;
        // Starts as an empty day total for this user, day and dataType; only the new record is
        // added to it, so it is a delta that gets merged into stored totals.
        final SportsRecordTotalData sportsRecordTotalData = new SportsRecordTotalData();
        sportsRecordTotalData.setUserId(newSportsRecordData.getUserId());
        sportsRecordTotalData.setDate(newSportsRecordData.getDate());
        sportsRecordTotalData.setSportType(dataType);

        // greenDAO's unique() throws if more than one record row has this uuid.
        SportsRecordData recordData = daoSession.getSportsRecordDataDao().queryBuilder()
                .where(getTableDao(SportsRecordDataDao.Properties.uuid, newSportsRecordData.getUuid())).build().unique();
        // Only a record whose uuid is not stored yet is added to the totals; re-saving a known
        // uuid replaces the row without counting it again.
        if (recordData == null) {
            // 插入一条记录,不用从数据库里面去重新取出所有的Record重新计算
            final SyncCallback oldCallback = callback;
            updateSportsRecordsToDb(new SyncCallback() {

                @Override
                public void doSuccess(Object data) {
                    DebugLogger.logDebug(logTag, "新插入一条SportsRecordData成功，uuid" + newSportsRecordData.getUuid());
                    // Runs only after the record row is saved, so a failed save leaves every total
                    // unchanged.
                    DataUtil2.addRecordToTotal(sportsRecordTotalData, newSportsRecordData);
                    // Day totals are merged first; the lifetime total is updated next whether that
                    // merge succeeds or fails.
                    buildRecordTotalList(sportsRecordTotalData, new SyncCallback() {

                        @Override
                        public void doSuccess(Object data) {
                            updateSportsTotalData(sportsRecordTotalData, oldCallback);
                        }

                        @Override
                        public void doFail(Exception e, String desc) {
                            // A failed day-total merge is not reported; the caller sees only the
                            // lifetime-total result.
                            updateSportsTotalData(sportsRecordTotalData, oldCallback);
                        }
                    });

                }

                @Override
                public void doFail(Exception e, String desc) {
                    DebugLogger.logDebug(logTag, "新插入一条SportsRecordData成功，uuid" + newSportsRecordData.getUuid());
                    if (oldCallback != null) {
                        oldCallback.doFail(e, desc);
                    }
                }
            }, newSportsRecordData);
        } else {
            //已存在，更新该SportsRecordData
            updateSportsRecordsToDb(new SyncCallback() {
                @Override
                public void doSuccess(Object data) {
                    DebugLogger.logDebug(logTag, "新更新一条SportsRecordData成功，uuid" + newSportsRecordData.getUuid());
                    if (callback != null) {
                        callback.doSuccess(data);
                    }
                }

                @Override
                public void doFail(Exception e, String desc) {
                    DebugLogger.logDebug(logTag, "新更新一条SportsRecordData成功，uuid" + newSportsRecordData.getUuid());
                    // For an existing record, a failed save is reported to the caller as success
                    // with an empty string.
                    if (callback != null) {
                        //这儿走doSuccess
                        callback.doSuccess("");
                    }
                }
            }, newSportsRecordData);
        }
    }

    /**
     * 将新的记录合并到当天本运动类型和全部类型的SportsRecordTotalData并保存
     */
    private void buildRecordTotalList(SportsRecordTotalData newSportsRecordTotalData, SyncCallback callback) {
        try {
            // Fetches at most the per-type row and the all-type row (sportType zeroValue) for this
            // user and day in one query.
            List<SportsRecordTotalData> sportsRecordTotalDatas = daoSession.getSportsRecordTotalDataDao().queryBuilder()
                    .where(getTableDao(SportsRecordTotalDataDao.Properties.userId, newSportsRecordTotalData.getUserId()))
                    .where(getTableDao(SportsRecordTotalDataDao.Properties.date, newSportsRecordTotalData.getDate()))
                    .whereOr(SportsRecordTotalDataDao.Properties.sportType.eq(dataType), SportsRecordTotalDataDao.Properties.sportType.eq(CodeConstants.zeroValue))
                    .build().list();
            boolean isListEmpty = DataUtil2.isListEmpty(sportsRecordTotalDatas);

            SportsRecordTotalData sportsRecordTotalData = null;
            SportsRecordTotalData totalData = null;

            // Rows are sorted by type: the zeroValue row is the all-type total, any other is this
            // type's total. If several rows of one kind exist, the last one in the list wins.
            if (!isListEmpty) {
                for (SportsRecordTotalData sportsRecordTotal : sportsRecordTotalDatas) {
                    if (sportsRecordTotal != null) {
                        if (sportsRecordTotal.getSportType() == CodeConstants.zeroValue) {
                            //totalData
                            totalData = sportsRecordTotal;
                        } else {
                            //sportsRecordTotalData
                            sportsRecordTotalData = sportsRecordTotal;
                        }
                    }
                }
            }
            // The query result list is reused as the batch to save, so it is emptied before the
            // merged rows are added back.
            sportsRecordTotalDatas.clear();
            // An existing day row for this type has the delta merged into it; otherwise the delta
            // itself becomes that day's row.
            if (sportsRecordTotalData != null) {
                DataUtil2.mergeRecordTotals(sportsRecordTotalData, newSportsRecordTotalData);
                sportsRecordTotalDatas.add(sportsRecordTotalData);
            } else {
                sportsRecordTotalDatas.add(newSportsRecordTotalData);
            }

            // The same delta is merged into the all-type row. For the first record of a day, a
            // clone retyped to zeroValue is saved, so both rows come into being together.
            if (totalData != null) {
                DataUtil2.mergeRecordTotals(totalData, newSportsRecordTotalData);
                sportsRecordTotalDatas.add(totalData);
            } else {
                // If clone() returns null, no all-type row is created and only the per-type row is
                // saved.
                SportsRecordTotalData cloneData = newSportsRecordTotalData.clone();
                if (cloneData != null) {
                    cloneData.setSportType(CodeConstants.zeroValue);
                    sportsRecordTotalDatas.add(cloneData);
                }
            }
            // Both rows go to the DAO in a single save call, with one callback for the whole list.
            saveRecordTotalDataList(sportsRecordTotalDatas, callback);
        } catch (Exception e) {
            DebugLogger.logError(logTag, "", e);
            if (callback != null) {
                callback.doFail(e, e.getLocalizedMessage());
            }
        }
    }

    private void saveRecordTotalData(SportsRecordTotalData sportsRecordTotalData, final SyncCallback callback) {
        // Success passes on whatever the DAO returns; the caller's callback may be null.
        recordTotalDao.save(sportsRecordTotalData, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsRecordTotalDataToDb success");
                if (callback != null) {
                    callback.doSuccess(data);
                }
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsRecordTotalDataToDb failed");
                if (callback != null) {
                    callback.doFail(ex, ex.getLocalizedMessage());
                }
            }
        });
    }

    private void saveRecordTotalDataList(final List<SportsRecordTotalData> sportsRecordTotalData, final SyncCallback callback) {
        // Same as saveRecordTotalData but for a list, as used by buildRecordTotalList.
        recordTotalDao.save(sportsRecordTotalData, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsRecordTotalDataToDb success");
                if (callback != null) {
                    callback.doSuccess(data);
                }
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsRecordTotalDataToDb failed");
                if (callback != null) {
                    callback.doFail(ex, ex.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * 用SportsRecordTotalData 更新TotalData
     * @param sportsRecordTotalData
     * @param callback
     */
    private void updateSportsTotalData(SportsRecordTotalData sportsRecordTotalData, final SyncCallback callback) {
        try {
            SportsTotalData newSportsTotalData = null;
            // unique() throws when the user has more than one lifetime row for this type; the
            // catch then reports failure and nothing is saved.
            final SportsTotalData sportsTotalData = daoSession.getSportsTotalDataDao().queryBuilder()
                    .where(getTableDao(SportsTotalDataDao.Properties.userId, sportsRecordTotalData.getUserId()))
                    .where(SportsTotalDataDao.Properties.sportType.eq(dataType))
                    .build().unique();
            // An existing lifetime row is passed to DataUtil2.addToSportsTotal with the day delta
            // and saved.
            if (sportsTotalData != null) {
                DataUtil2.addToSportsTotal(sportsTotalData, sportsRecordTotalData);
                newSportsTotalData = sportsTotalData;
            } else {
                // A first lifetime row copies the delta's record count, distance and hiking height
                // and takes dataType as its type.
                SportsTotalData tempSportsTotalData = new SportsTotalData();
                tempSportsTotalData.setUserId(sportsRecordTotalData.getUserId());
                tempSportsTotalData.setRecordTotal(sportsRecordTotalData.getTotalRecord());
                tempSportsTotalData.setTotalDistance(sportsRecordTotalData.getTotalDistance());
                tempSportsTotalData.setTotalHikingHeight(sportsRecordTotalData.getTotalHikingHeight());
                tempSportsTotalData.setSportType(dataType);
                newSportsTotalData = tempSportsTotalData;
            }
            saveSportsTotalData(newSportsTotalData, callback);
        } catch (Exception e) {
            DebugLogger.logError(logTag, "", e);
            if (callback != null) {
                callback.doFail(e, e.getLocalizedMessage());
            }
        }
    }

    private void saveSportsTotalData(final SportsTotalData sportsTotalData, final SyncCallback callback) {
        totalDao.save(sportsTotalData, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsTotalDataToDb success");
                if (callback != null) {
                    // The callback receives the entity that was saved, not the value the DAO
                    // passed back.
                    callback.doSuccess(sportsTotalData);
                }
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsTotalDataToDb failed " + ex.getMessage());
                if (callback != null) {
                    callback.doFail(ex, ex.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 根据userId获取SportsTotalData
     */
    @Override
    public void loadTotalData(final String userId, final SyncCallback<SportsTotalData> callback) {
        // The empty string fills the task's third constructor argument; the callback is wrapped as
        // in uploadReport.
        SyncSportsTotalTask task = new SyncSportsTotalTask(this, userId, "", wrapCallback(callback));
        task.execute2();
    }

    /*****
     * 请求登陆用户的totalData接口后，用这个方法把totalData放到本地
     * @param userId
     * @param sportsTotalData
     */
    public void saveTotalDataForUser(String userId, final SportsTotalData sportsTotalData){
        // Overwrites userId on the passed object, and replaces the stored row of its user and type
        // (updateSportsTotalData expects one). The save result is ignored.
        sportsTotalData.setUserId(userId);
        // limit(1) keeps unique() from throwing when the user has duplicate rows for this type.
        SportsTotalData stored = daoSession.getSportsTotalDataDao().queryBuilder()
                .where(getTableDao(SportsTotalDataDao.Properties.userId, userId))
                .where(SportsTotalDataDao.Properties.sportType.eq(sportsTotalData.getSportType())).limit(1).build().unique();
        if (stored != null) {
            // Taking the stored row's id makes the save target that row rather than leaving a
            // second row for the same user and type.
            sportsTotalData.setId(stored.getId());
        }
        // Both outcomes are ignored, so callers cannot tell whether the write happened.
        saveSportsTotalData(sportsTotalData, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {

            }

            @Override
            public void doFail(Exception e, String desc) {

            }
        });
    }

    @Override
    public void loadTotalDataFromNet(final String userId, final SyncCallback<SportsTotalData> callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Reads only the local table for this user and dataType; no request is made.
                    List<SportsTotalData> results = daoSession.getSportsTotalDataDao().queryBuilder()
                            .where(getTableDao(SportsTotalDataDao.Properties.userId, userId)).where
                                    (SportsTotalDataDao.Properties.sportType.eq(dataType)).build().list();
                    SportsTotalData totalData = null;
                    // With no row yet, a placeholder with distance and count "0" is returned; it
                    // is not saved. With several rows, the first is used.
                    if (DataUtil2.isListEmpty(results)) {
                        totalData = new SportsTotalData();
                        totalData.setUserId(userId);
                        totalData.setTotalDistance("0");
                        totalData.setRecordTotal("0");
                        totalData.setSportType(dataType);
                    } else {
                        totalData = results.get(0);
                    }
                    mainHandler.post(new SuccessTask<>(totalData, callback));
                } catch (Exception e) {
                    mainHandler.post(new FailureTask<SportsTotalData>(e, SyncErrorMessages.GET_TOTAL_DISTANCE_AND_COUNT_FAILED, callback));
                }
            }
        });
    }

    @Override
    public void loadRecordTotal(String userId, String dateText, SyncCallback<SportsRecordTotalData> callback) {
        // Passes true, so a valid server total is also saved locally after the callback runs.
        fetchRecordTotalFromNet(true, userId, dateText, callback);
    }

    /**
     * 根据date从服务器获取SportsRecordTotalData，isUpdateDb为true时保存到本地
     */
    public void fetchRecordTotalFromNet(final boolean isUpdateDb, final String userId, final String date, final SyncCallback<SportsRecordTotalData> callback) {
        // Request parameters: the day text, this repository's sport type as text, then the shared
        // common parameters.
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair(KeyNames.keyQueryDate, date));
        pairs.add(new BasicNameValuePair(KeyNames.keySportType, String.valueOf(dataType)));
        pairs.addAll(getCommonParams());
        new GetRequestQuinary(pairs, new ResultCallback() {
            @Override
            public void onSuccess(String respContent) {
                DebugLogger.logDebug(logTag, "getSportsRecordTotalDataFromNet success content:" + respContent);
                Type type = new TypeToken<HealthBaseRespBean<SportsRecordTotalData>>() {
                }.getType();
                HealthBaseRespBean<SportsRecordTotalData> bean = new Gson().fromJson(respContent, type);
                // The request's own ResultCallback is passed as the second argument, not the
                // caller's callback.
                if (DataUtil2.checkHttpResponseBean(bean, this)) {
                    SportsRecordTotalData data = bean.getData();
                    if (data != null) {
                        // The response body's type, userId and date are replaced by the values
                        // this call was made with, so the saved row is keyed the way the local
                        // queries expect.
                        data.setSportType(dataType);
                        data.setUserId(userId);
                        data.setDate(date);
                        callback.doSuccess(data);
                        if (isUpdateDb) {
                            // Saved without a callback, after the caller has already been given
                            // the data.
                            saveRecordTotalData(data, null);
                        }
                    } else {
                        callback.doFail(new Exception("no data"), "no data");
                    }
                }
            }

            @Override
            public void onFailure(String respContent) {
                DebugLogger.logDebug(logTag, "getSportsRecordTotalDataFromNet failed desc:" + respContent);
                callback.doFail(new Exception(SyncErrorMessages.GET_SPORT_RECORD_STATS_FAILED), respContent);
            }
        }).execute();
    }

    /**
     * 保存SportsRecordTotalData到本地，成功后读取当天本地的SportsRecordData列表
     *
     * @param userId
     * @param dateText
     * @param sportsRecordTotalData
     * @param callback
     */
    protected void updateRecordTotalAndFetchRecords(final String userId, final String dateText, SportsRecordTotalData sportsRecordTotalData, final SyncCallback<List<SportsRecordData>> callback) {
        // Overwrites the userId and date on the passed object before saving it.
        sportsRecordTotalData.setUserId(userId);
        sportsRecordTotalData.setDate(dateText);
        recordTotalDao.save(sportsRecordTotalData, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsRecordTotalDataToDb success");
                // After the day total is saved, the day's local record list, newest first, is what
                // the callback receives.
                loadRecordListFromNet(userId, dateText, callback);
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsRecordTotalDataToDb failed");
                mainHandler.post(new FailureTask<List<SportsRecordData>>(ex, ex.getLocalizedMessage(), callback));
            }
        });
    }

    /**
     * 从本地数据库获取某一天的SportsRecordTotalData
     * @param userId
     * @param date
     * @param callback
     */
    @Override
    public void loadRecordTotalFromDb(final String userId, final String date, final SyncCallback<SportsRecordTotalData> callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Matches user, day text and dataType; the first row is returned if several
                    // match, and no row is posted as the failure "no data".
                    List<SportsRecordTotalData> results = daoSession.getSportsRecordTotalDataDao().queryBuilder()
                            .where(getTableDao(SportsRecordTotalDataDao.Properties.userId, userId))
                            .where(getTableDao(SportsRecordTotalDataDao.Properties.date, date))
                            .where(SportsRecordTotalDataDao.Properties.sportType.eq(dataType))
                            .build().list();
                    if (DataUtil2.isListEmpty(results)) {
                        mainHandler.post(new FailureTask<SportsRecordTotalData>(new Exception("no data"), "no data", callback));
                    } else {
                        mainHandler.post(new SuccessTask<>(results.get(0), callback));
                    }
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, "getSportsRecordTotalDataFromDb failed");
                    mainHandler.post(new FailureTask<SportsRecordTotalData>(e, SyncErrorMessages.GET_SPORT_RECORD_STATS_FAILED, callback));
                }
            }
        });
    }

    /**
     * 从服务器获取SportsRecordData的list,如果isUpdate
     * 则调用updateSportsRecordListToDb先将数据更新本地
     * */
    @Override
    public void loadRecordList(String userId, String date, final SyncCallback<List<SportsRecordData>> callback) {
        fetchSportsRecordListFromNet(true, userId, date, callback);
    }


    private void fetchSportsRecordListFromNet(boolean isUpdate, String userId, String dateText, final SyncCallback<List<SportsRecordData>> callback) {
        // The boolean passed in decides, inside the task, whether the list is written locally;
        // loadRecordList always passes true.
        FetchSportsRecordsTask task = new FetchSportsRecordsTask(isUpdate, userId, dateText, this, callback);
        task.execute2();
    }

    /**
     * 保存某一天的SportsRecordData列表，删除本地多余的记录，
     * 然后重新计算并保存当天的SportsRecordTotalData，返回当天的SportsRecordData列表
     * @param userId
     * @param date
     * @param sportsRecordDataList
     * @param callback
     */
    public void updateSportsRecordListToDb(final String userId, final String date, final List<SportsRecordData> sportsRecordDataList, final SyncCallback<List<SportsRecordData>> callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                // Each incoming record is stamped with the user and day. A dataType of 0 keeps
                // each record's own sportType; any other value overwrites it.
                if (!DataUtil2.isListEmpty(sportsRecordDataList)) {
                    for (SportsRecordData recordData : sportsRecordDataList) {
                        recordData.setUserId(userId);
                        recordData.setDate(date);
                        if (dataType != 0) {
                            recordData.setSportType(dataType);
                        }
                    }
                }
                // With dataType 0 the sportType filter is dropped, so the day's records of every
                // type are compared against the incoming list.
                List<SportsRecordData> localRecords = dataType != 0
                        ? daoSession.getSportsRecordDataDao().queryBuilder()
                        .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                        .where(getTableDao(SportsRecordDataDao.Properties.date, date))
                        .where(SportsRecordDataDao.Properties.sportType.eq(dataType)).build().list()
                        : daoSession.getSportsRecordDataDao().queryBuilder()
                        .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                        .where(getTableDao(SportsRecordDataDao.Properties.date, date)).build().list();
                // Local rows the helper selects by comparing the two lists are deleted before the
                // new list is written, so the replace step cannot bring them back.
                HashMap<String, SportsRecordData> removedRecords = DataUtil2.getRemovedRecords(sportsRecordDataList, localRecords);
                deleteStaleRecords(removedRecords);
                // No try/catch guards the steps above in this Runnable, so an exception from the
                // query or deletion stops the run before any callback is reached.
                recordDao.replaceAll(sportsRecordDataList, new EntityDao2.DaoCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        DebugLogger.logDebug(logTag, "updateSportsRecordDataListToDb success");
                        // The day total is rebuilt from scratch from the stored rows rather than
                        // adjusted, so earlier totals for the day are replaced, not added to.
                        SportsRecordTotalData recordTotalData = new SportsRecordTotalData();
                        recordTotalData.setUserId(userId);
                        recordTotalData.setDate(date);
                        recordTotalData.setSportType(dataType);
                        List<SportsRecordData> savedRecords;
                        // Reads back what was stored, newest first, using the same type rule as
                        // the comparison above.
                        if (dataType != 0) {
                            savedRecords = daoSession.getSportsRecordDataDao().queryBuilder()
                                    .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                    .where(getTableDao(SportsRecordDataDao.Properties.date, date))
                                    .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                                    .orderDesc(SportsRecordDataDao.Properties.runningTimeDate).build().list();
                        } else {
                            savedRecords = daoSession.getSportsRecordDataDao().queryBuilder()
                                    .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                    .where(getTableDao(SportsRecordDataDao.Properties.date, date))
                                    .orderDesc(SportsRecordDataDao.Properties.runningTimeDate).build().list();
                        }
                        // For example two stored rows of 3 km and 5 km give a day total built from
                        // both; the callback then receives those two rows, not the incoming list.
                        if (!DataUtil2.isListEmpty(savedRecords)) {
                            for (SportsRecordData savedRecord : savedRecords) {
                                DataUtil2.addRecordToTotal(recordTotalData, savedRecord);
                            }
                            final List<SportsRecordData> resultRecords = savedRecords;
                            // The follow-up list that updateRecordTotalAndFetchRecords loads is
                            // ignored; resultRecords is returned instead.
                            updateRecordTotalAndFetchRecords(userId, date, recordTotalData, new SyncCallback<List<SportsRecordData>>() {

                                @Override
                                public void doSuccess(List<SportsRecordData> data) {
                                    if (callback != null) {
                                        callback.doSuccess(resultRecords);
                                    }
                                }

                                @Override
                                public void doFail(Exception e, String desc) {
                                    DebugLogger.logError(logTag, "updateSportsRecordTotalDataToDb fail", e);
                                    if (callback != null) {
                                        // Failure to save the day total is logged and reported as
                                        // success with the stored records.
                                        callback.doSuccess(resultRecords);
                                    }
                                }
                            });
                        } else if (callback != null) {
                            // When nothing is stored for the day, the incoming list itself is
                            // returned.
                            callback.doSuccess(sportsRecordDataList);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        DebugLogger.logError(logTag, "updateSportsRecordDataListToDb failed", ex);
                        if (callback != null) {
                            // A failed replace is logged and still reported as success, carrying
                            // the incoming list.
                            callback.doSuccess(sportsRecordDataList);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除本地多余的SportsRecordData及对应的SportsReportInfo，
     * 当前用户reportFlag为FLAG_NONE的report对应的记录保留
     * @param removedRecords
     */
    protected void deleteStaleRecords(Map<String, SportsRecordData> removedRecords) {
        // A null or empty map means nothing to delete, and the report query below is skipped.
        if (DataUtil2.isMapEmpty(removedRecords)) {
            return;
        }
        // Looks up reports of the user given by DataUtil2.getCurrentUserId(), which need not be
        // the user whose records are being synced.
        List<SportsReportInfo> reportInfos = daoSession.getSportsReportInfoDao().queryBuilder()
                .where(getTableDao(SportsReportInfoDao.Properties.userId, DataUtil2.getCurrentUserId()))
                .where(SportsReportInfoDao.Properties.reportFlag.eq(FLAG_ZERO)).build().list();
        // Records whose uuid matches one of the current user's reports with reportFlag FLAG_ZERO
        // are dropped from the map, so they stay stored even though they were listed for removal.
        if (!DataUtil2.isListEmpty(reportInfos)) {
            for (SportsReportInfo reportInfo : reportInfos) {
                removedRecords.remove(reportInfo.getUUID());
            }
        }
        // The map passed in is changed by the removals above, so the caller sees the reduced map
        // afterwards.
        if (!DataUtil2.isMapEmpty(removedRecords)) {
            List<String> uuids = new ArrayList<>();
            for (SportsRecordData recordData : removedRecords.values()) {
                uuids.add(recordData.getUuid());
            }
            // The uuids are used as primary keys for both tables; each deleteByKeyInTx runs in its
            // own transaction, so one may succeed while the other fails.
            daoSession.getSportsRecordDataDao().deleteByKeyInTx(uuids);
            daoSession.getSportsReportInfoDao().deleteByKeyInTx(uuids);
        }
    }

    /**
     * 按时间范围保存SportsRecordData列表，并删除本地多余的记录
     * @param userId
     * @param sportsRecordDataList
     * @param callback
     */
    public void updateSportsRecordListByDateToDb(final String userId, final List<SportsRecordData> sportsRecordDataList, final SyncCallback<List<SportsRecordData>> callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                // An empty or null list is reported as success at once, so no local row is deleted
                // in that case.
                if (DataUtil2.isListEmpty(sportsRecordDataList)) {
                    mainHandler.post(new SuccessTask<>(sportsRecordDataList, callback));
                    return;
                }
                // Unlike updateSportsRecordListToDb, dataType is always stamped here, even when it
                // is 0.
                for (SportsRecordData recordData : sportsRecordDataList) {
                    recordData.setUserId(userId);
                    recordData.setSportType(dataType);
                }
                // Only local rows whose run time lies between the instant getTwoMonthsAgoMillis
                // gives and now are compared, so older rows are never removed by this sync.
                List<SportsRecordData> localRecords = daoSession.getSportsRecordDataDao().queryBuilder()
                        .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                        .where(SportsRecordDataDao.Properties.runningTimeDate.between(new Date(DateUtils2.getTwoMonthsAgoMillis()), new Date()))
                        .where(SportsRecordDataDao.Properties.sportType.eq(dataType)).build().list();
                // As with the per-day sync, stale rows are deleted before the replace.
                HashMap<String, SportsRecordData> removedRecords = DataUtil2.getRemovedRecords(sportsRecordDataList, localRecords);
                deleteStaleRecords(removedRecords);
                recordDao.replaceAll(sportsRecordDataList, new EntityDao2.DaoCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        DebugLogger.logDebug(logTag, "updateSportsRecordDataListByDateToDb,suc");
                        mainHandler.post(new SuccessTask<>(sportsRecordDataList, callback));
                    }

                    @Override
                    public void onError(Exception ex) {
                        DebugLogger.logDebug(logTag, "updateSportsRecordDataListToDb failed");
                        ex.printStackTrace();
                        // A failed replace is posted with a new exception that has no message and
                        // an empty description; the cause is only printed.
                        mainHandler.post(new FailureTask<List<SportsRecordData>>(new Exception(), "", callback));
                    }
                });
            }
        });
    }

    /**
     * 保存SportsRecordData到数据库
     * @param callback
     * @param sportsRecordDatas
     */
    public void updateSportsRecordsToDb(final SyncCallback callback, SportsRecordData... sportsRecordDatas) {
        // Calling with no records gives an empty array, not null; null occurs only when a null
        // array is passed explicitly, and it is reported as success.
        if (sportsRecordDatas == null) {
            DebugLogger.logDebug(logTag, "updateSportsRecordDataListToDb,sportsRecordDataList = null");
            if (callback != null) {
                callback.doSuccess("");
            }
            return;
        }
        // Copies the varargs into a list for the DAO's list save.
        List<SportsRecordData> sportsRecordDataList = new ArrayList<>();
        sportsRecordDataList.addAll(Arrays.asList(sportsRecordDatas));
        recordDao.save(sportsRecordDataList, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object data) {
                DebugLogger.logDebug(logTag, "updateSportsRecordDataListToDb suc");
                // callback is used without a null check in both DAO results, so it must not be
                // null when records are given.
                callback.doSuccess(data);
            }

            @Override
            public void onError(Exception ex) {
                DebugLogger.logDebug(logTag, "updateSportsRecordDataListToDb fail");
                callback.doFail(ex, ex.getLocalizedMessage());
            }
        });
    }

    @Override
    public void loadRecordListFromNet(final String userId, final String date, final SyncCallback<List<SportsRecordData>> callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Reads only the local table. dataType 0 returns every type for the day; any
                    // other value filters by type. Newest run time comes first.
                    List<SportsRecordData> results = dataType != 0
                            ? daoSession.getSportsRecordDataDao().queryBuilder()
                            .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                            .where(getTableDao(SportsRecordDataDao.Properties.date, date))
                            .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                            .orderDesc(SportsRecordDataDao.Properties.runningTimeDate).build().list()
                            : daoSession.getSportsRecordDataDao().queryBuilder()
                            .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                            .where(getTableDao(SportsRecordDataDao.Properties.date, date))
                            .orderDesc(SportsRecordDataDao.Properties.runningTimeDate).build().list();
                    mainHandler.post(new SuccessTask<>(results, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, "getSportsRecordDataListFromDb failed");
                    mainHandler.post(new FailureTask<List<SportsRecordData>>(e, SyncErrorMessages.GET_SPORT_RECORD_LIST_FAILED, callback));
                }
            }
        });
    }

    /**
     * 从本地获取date之前的SportsRecordData，最多返回count条
     * @param userId
     * @param deviceId
     * @param date
     * @param count
     * @param callback
     */
    @Override
    public void loadRecordsByCountFromDb(final String userId, String deviceId, final Date date, final int count, final SyncCallback callback) {
        DebugLogger.logDebug(logTag, "getSportsRecordDataByItemCountFromDb");
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    List<SportsRecordData> results;
                    // dataType 0 includes every sport type; otherwise only this type is returned,
                    // newest first, all strictly before date.
                    if (dataType == 0) {
                        results = daoSession.getSportsRecordDataDao().queryBuilder()
                                .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                .where(SportsRecordDataDao.Properties.runningTimeDate.lt(date))
                                .orderDesc(SportsRecordDataDao.Properties.runningTimeDate)
                                .build().list();
                    } else {
                        results = daoSession.getSportsRecordDataDao().queryBuilder()
                                .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                .where(SportsRecordDataDao.Properties.runningTimeDate.lt(date))
                                .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                                .orderDesc(SportsRecordDataDao.Properties.runningTimeDate).build().list();
                    }
                    // For example 12 matches and a count of 5 gives the five newest; 3 matches
                    // gives all 3. A negative count makes subList throw, which is posted as a
                    // failure.
                    List<SportsRecordData> subRecords = results != null && results.size() > count ? results.subList(0, count) : results;
                    mainHandler.post(new SuccessTask<>(subRecords, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask<>(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    @Override
    public void loadRecordsByCount(String userId, String deviceId, Date date, int count, SyncCallback callback) {
        // The callback is wrapped in SyncTaskBase.MainThreadCallback before the task runs.
        new SyncSportsRecordTask(this, userId, date, count, new SyncTaskBase.MainThreadCallback(callback)).execute2();
    }

    /**
     * 从本地获取距离最长的一条SportsRecordData
     * @param userId
     * @param deviceId
     * @param callback
     */
    @Override
    public void loadMaxDistanceRecord(final String userId, String deviceId, final SyncCallback callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    List<SportsRecordData> results;
                    // Orders the user's records by distance, highest first, across all types when
                    // dataType is 0.
                    if (dataType == 0) {
                        results = daoSession.getSportsRecordDataDao().queryBuilder()
                                .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                .orderDesc(SportsRecordDataDao.Properties.distance).build().list();
                    } else {
                        results = daoSession.getSportsRecordDataDao().queryBuilder()
                                .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                                .orderDesc(SportsRecordDataDao.Properties.distance).build().list();
                    }
                    DebugLogger.logDebug(logTag, "getMaxSportsDistanceFromDb suc");
                    // Returns a one-element list with the top row, or the empty result as is, so
                    // callers always get a list.
                    List<SportsRecordData> topRecords = !DataUtil2.isListEmpty(results) ? results.subList(0, 1) : results;
                    mainHandler.post(new SuccessTask<>(topRecords, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask<>(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * 从本地获取时长最长的一条SportsRecordData
     * @param userId
     * @param deviceId
     * @param callback
     */
    @Override
    public void loadMaxTimeRecord(final String userId, String deviceId, final SyncCallback callback) {
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    List<SportsRecordData> results;
                    // Same as loadMaxDistanceRecord but ordered by totalTime, longest first.
                    if (dataType == 0) {
                        results = daoSession.getSportsRecordDataDao().queryBuilder()
                                .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                .orderDesc(SportsRecordDataDao.Properties.totalTime).build().list();
                    } else {
                        results = daoSession.getSportsRecordDataDao().queryBuilder()
                                .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                                .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                                .orderDesc(SportsRecordDataDao.Properties.totalTime).build().list();
                    }
                    DebugLogger.logDebug(logTag, "getMaxSportsDistanceFromDb suc");
                    // A one-element list holding the longest record, or the empty result
                    // unchanged.
                    List<SportsRecordData> topRecords = !DataUtil2.isListEmpty(results) ? results.subList(0, 1) : results;
                    mainHandler.post(new SuccessTask<>(topRecords, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask<>(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * 获取最近days天的运动统计数据
     * @param days
     * @param callback
     */
    @Override
    public void loadNearbyStatisticsByType(int days, SyncCallback<NearbySportsStatisticsUIDataBean> callback) {
        // The task gets this repository so it can reach the local query and statistics methods
        // here.
        FetchRecentSportsRecordsTask task = new FetchRecentSportsRecordsTask(days, this, callback);
        task.execute2();
    }

    /**
     * 前端通过这个方法直接取本地数据
     * @param userId
     * @param days
     * @param callback
     */
    @Override
    public void loadNearbyStatistics(String userId, String deviceId, int days, SyncCallback<NearbySportsStatisticsUIDataBean> callback) {
        DebugLogger.logDebug(logTag, "getNearbyStatisticsSportsDataFromDB");
        final Date currentDate = new Date();
        // The window is anchored at the start of today, not the current time.
        long currentDateStartTimeMillis = DateUtils2.startOfDay(currentDate).getTime();
        // For days = 7 the lower bound is 6 × 86,400,000 = 518,400,000 ms before today's start, so
        // today and the six days before are covered. The 24L keeps the product in long arithmetic:
        // with int, days = 30 would give 2,505,600,000, beyond the int maximum.
        long nearbyMillis = currentDateStartTimeMillis - (days - 1) * 24L * 3600L * 1000L;
        final Date nearbyDate = new Date(nearbyMillis);
        executor2.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Filters by this user, dataType and run time between the two bounds; with
                    // days = 0 the lower bound is tomorrow's start, above the upper, and SQL
                    // BETWEEN then matches nothing.
                    List<SportsRecordData> results = daoSession.getSportsRecordDataDao().queryBuilder()
                            .where(getTableDao(SportsRecordDataDao.Properties.userId, userId))
                            .where(SportsRecordDataDao.Properties.sportType.eq(dataType))
                            .where(SportsRecordDataDao.Properties.runningTimeDate.between
                                    (nearbyDate, currentDate))
                            .build().list();
                    NearbySportsStatisticsUIDataBean uiDataBean = calcNearbyStatistics(results);
                    DebugLogger.logDebug(logTag, "uiDataBean = " + uiDataBean.toString());
                    // The result is handed to the callback straight from the Runnable, not posted
                    // through mainHandler as most other reads are.
                    if (callback != null) {
                        callback.doSuccess(uiDataBean);
                    }
                } catch (Exception e) {
                    DebugLogger.logError(logTag, "", e);
                    if (callback != null) {
                        callback.doFail(e, "getNearbyStatisticsSportsDataFromDB," + e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /**
     * Sums time and calories over the list and counts its entries. For records of 1200 and 1800
     * totalTime with 80.5 and 120 calories the bean gets 3000, 200.5 and a count of 2. An empty or
     * null list returns the bean untouched.
     */
    public NearbySportsStatisticsUIDataBean calcNearbyStatistics(List<SportsRecordData> sportsRecordDataList) {
        NearbySportsStatisticsUIDataBean uiDataBean = new NearbySportsStatisticsUIDataBean();
        if (!DataUtil2.isListEmpty(sportsRecordDataList)) {
            int totalTime = 0;
            double calorie = 0;
            for (SportsRecordData recordData : sportsRecordDataList) {
                // totalTime is an int, so very large sums can overflow.
                totalTime += recordData.getTotalTime();
                calorie += recordData.getCalories();
            }
            uiDataBean.setCalorie(calorie);
            uiDataBean.setTotalTime(totalTime);
            uiDataBean.setTotalRecord(sportsRecordDataList.size());
        }
        return uiDataBean;
    }

    /**
     * 从数据库里面删除条SportsRecordData
     * @param sportsRecordData
     * @param callback
     */
    @Override
    public void saveRecord(SportsRecordData sportsRecordData, SyncCallback callback) {
        // The record and the callback are handed to DeleteSportsRecordTask along with this
        // repository.
        DeleteSportsRecordTask task = new DeleteSportsRecordTask(sportsRecordData, this, callback);
        task.execute2();
    }

    /**
     * 从数据库里面删除条SportsRecordData
     * @param sportsRecord
     * @param callback
     */
    public void deleteSportsRecordFromDb(final SportsRecordData sportsRecord, final SyncCallback
            callback) {
        // A null record is reported as success with nothing done.
        if (sportsRecord == null) {
            if (callback != null) {
                callback.doSuccess("");
            }
        } else {
            if (this.recordDao != null) {
                // The total and report clean-up in deleteRecordAndTotals runs only after the
                // record row itself is deleted.
                recordDao.deleteEntity(sportsRecord, new EntityDao2.DaoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        //更新Total
                        deleteRecordAndTotals(sportsRecord, callback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (callback != null) {
                            callback.doFail(ex, ex.getLocalizedMessage());
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.doSuccess("");
                }
            }
        }
    }

    /**
     * 从本地获取SportsRecordTotalData，然后获取SportsReportInfo，更新数据的时候，更新totalData，
     * recordData不用删除，因为这个方法应该在删除SportsRecordData  recordData之后调用。
     * @param sportsRecord
     * @param callback
     */
    public void deleteRecordAndTotals(final SportsRecordData sportsRecord, final SyncCallback callback) {
        try {
            // SportsSqlHelper supplies the day-total rows for this record's user, day and type,
            // which are then written back in bulk.
            List<SportsRecordTotalData> sportsRecordTotals = SportsSqlHelper.getSportRecordTotals(sportsRecord.getUserId(), sportsRecord.getDate(),sportsRecord.getSportType());
            // The null callbacks here and in the two calls below mean the success reported
            // afterwards does not depend on whether these writes worked.
            recordTotalDao.replaceAll(sportsRecordTotals, null);
            deleteSportsReport(sportsRecord.getUuid(), null);
            deleteSportsRecord(sportsRecord.getUuid());
            // Only exceptions thrown while issuing the calls above lead to doFail.
            if (callback != null) {
                callback.doSuccess("");
            }
        } catch (Exception e) {
            DebugLogger.logError(logTag, "", e);
            if (callback != null) {
                callback.doFail(e,e.getLocalizedMessage());
            }
        }
    }
    /**
     * 从数据库里面删除条SportsReport
     * @param uuid
     * @param callback
     */
    public void deleteSportsReport(String uuid, final SyncCallback callback) {
        // A bare report carrying only the uuid is enough for deleteByKey, since the row is removed
        // by its key.
        final SportsReportInfo sportsReportInfo = new SportsReportInfo();
        sportsReportInfo.setUUID(uuid);
        reportDao.deleteByKey(sportsReportInfo, null);
    }
    private void deleteSportsRecord(String uuid) {
        // Passes the uuid to SportsSqlHelper.clearPkReportInfo.
        SportsSqlHelper.clearPkReportInfo(uuid);
    }

    /**
     * 删除已上传成功的运动数据
     *
     * @param sportsRecordData
     * @param callback
     */
    public void deleteUploadedSportsRecord(final SportsRecordData sportsRecordData, final SyncCallback
            callback) {

        executor2.submit(new Runnable() {

            @Override
            public void run() {
                // Runs on executor2; greenDAO's unique() throws if several reports share the uuid,
                // and with no catch here the callback then gets no answer.
                SportsReportInfo sportsReportInfo = daoSession.getSportsReportInfoDao().queryBuilder()
                        .where(getTableDao(SportsReportInfoDao.Properties.uuid, sportsRecordData.getUuid())).build().unique();
                // Deletes only when a stored report for the uuid exists and its reportFlag equals
                // SyncTaskBase.FLAG_ZERO. A missing report or any other flag fails with "delete
                // fail".
                if (sportsReportInfo == null || sportsReportInfo.getReportFlag() != SyncTaskBase.FLAG_ZERO) {
                    if (callback != null) {
                        callback.doFail(new Exception("delete fail"), "delete fail");
                    }
                } else {
                    // Takes the normal delete path, so the record row, day totals, report and PK
                    // info are all handled by the chain starting at deleteSportsRecordFromDb.
                    deleteSportsRecordFromDb(sportsRecordData, callback);
                }
            }
        });
    }


}
