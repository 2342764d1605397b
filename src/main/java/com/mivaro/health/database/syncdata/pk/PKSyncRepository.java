/*
 * Serves PK reports and records from the local database and from the network for a sports sync.
 * Network work either goes straight through a SecondaryRequestFourth request or is handed to a
 * task object that receives this repository and runs with execute2. Database reads run on the
 * inherited executor2 and post their outcome through mainHandler as a SuccessTask or FailureTask.
 * Saves go through the two EntityDao fields, and updatePkReportInfo chains into
 * saveNewPkReportInfo and then, for reports not yet stored, into savePkRecordDatas. The class is
 * abstract and takes its session, executor, handler and filter values from what it inherits.
 */
package com.mivaro.health.database.syncdata.pk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.SportsPKRecordDataDao;
import com.mivaro.health.database.dao.SportsPKReportInfoDao;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.sync.task.FetchPkReportTask;
import com.mivaro.health.database.sync.task.QueryPkRecordListTask;
import com.mivaro.health.database.sync.task.QueryPkerListTask;
import com.mivaro.health.database.sync.task.UploadCompletedPkTask;
import com.mivaro.health.database.sync.task.UploadPkReportInfoTask;
import com.mivaro.health.database.sync.task.UploadPkReportTask;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.BaseSportsSync;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.httplib.request.endpoint.secondary.SecondaryRequestFourth;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public abstract class PKSyncRepository extends BaseSportsSync implements PKSyncService {

    /**
     * Role codes that fetchPkRecordDatas compares to pick the sponsor or the partner query; any
     * other value is only logged.
     */
    public static int ROLE_SPONSOR = 0;
    public static int ROLE_PARTNER = 1;

    /**
     * Entity DAOs used for writes: recordDao saves record lists and reportDao saves single
     * reports. Reads go through the inherited daoSession query builders instead.
     */
    private EntityDao2<SportsPKRecordData> recordDao = new EntityDao<>(SportsPKRecordData.class);
    private EntityDao2<SportsPKReportInfo> reportDao = new EntityDao<>(SportsPKReportInfo.class);

    /**
     * Asks the server for selectable partners. The given id goes under keyDataType next to the
     * common params, and SecondaryRequestFourth hands the raw response to the ResultCallback
     * below.
     */
    @Override
    public void fetchSelectablePartners(String uuid, final SyncCallback<List<PKSelectablePartnerInfoRespBean>> callback) {
        List<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair(KeyNames.keyDataType, uuid));
        paramsList.addAll(getCommonParams());
        ResultCallback result = new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds a
                // HealthBaseRespBean holding a List of partner beans instead of raw maps.
                HealthBaseRespBean<List<PKSelectablePartnerInfoRespBean>> respBean = new Gson().fromJson(response,
                        new TypeToken<HealthBaseRespBean<List<PKSelectablePartnerInfoRespBean>>>() {}.getType());
                // checkResponseBean decides whether the parsed bean counts as a success; the data
                // list reaches doSuccess only in that case.
                if (DataUtil2.checkResponseBean(respBean, callback)) {
                    callback.doSuccess(respBean.getData());
                }
            }

            @Override
            public void onFailure(String response) {
                // The raw failure text is used both as the exception message and as the message
                // argument.
                if (callback != null) {
                    callback.doFail(new Exception(response), response);
                }
            }
        };
        SecondaryRequestFourth request = new SecondaryRequestFourth(paramsList, result);
        request.execute();
    }

    /**
     * Runs a FetchPkReportTask for this pkUUID with the needMerge flag, passing this repository
     * and the callback after wrapCallback.
     */
    @Override
    public void submitPkReport(String pkUUID, boolean needMerge, SyncCallback<SportsPKReportInfo> callback) {
        FetchPkReportTask task = new FetchPkReportTask(this, pkUUID, needMerge, wrapCallback(callback));
        task.execute2();
    }

    /**
     * Looks up the stored report by pkUuid on executor2. unique() yields null when no row matches,
     * and that null is still posted as a success, so callers must handle it. A query error,
     * including more than one row for the uuid, is posted as a failure with the exception's
     * message.
     */
    @Override
    public void getPkReportInfoFromDb(final String pkUUID, final SyncCallback<SportsPKReportInfo> callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    SportsPKReportInfo reportDatas = daoSession.getSportsPKReportInfoDao()
                            .queryBuilder()
                            .where(getTableDao(SportsPKReportInfoDao.Properties.pkUuid, pkUUID))
                            .build().unique();
                    DebugLogger.logDebug(logTag, "getPKResportInfoFromDb suc");
                    mainHandler.post(new SuccessTask<>(reportDatas, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * Hands the report to an UploadPkReportTask along with the wrapped callback; this method does
     * no database work itself.
     */
    @Override
    public void uploadPkReportInfo(final SportsPKReportInfo reportInfo, final SyncCallback callback) {
        UploadPkReportTask task = new UploadPkReportTask(this, reportInfo, wrapCallback(callback));
        task.execute2();
    }

    /**
     * Stores a report keyed by its pkUUID. A null report or an empty pkUUID fails at once through
     * mainHandler, before any work is submitted to the executor.
     */
    @Override
    public void updatePkReportInfo(final SportsPKReportInfo reportInfo, final SyncCallback callback) {
        DebugLogger.logDebug(logTag, "updatePkReportInfoToDb");
        if (reportInfo == null || TextUtils.isEmpty(reportInfo.getPkUUID())) {
            mainHandler.post(new FailureTask(new Exception("invalid pk report"), "invalid pk report", callback));
            return;
        }
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String pkUUid = reportInfo.getPkUUID();
                    // The lookup only decides needUpdate for saveNewPkReportInfo. For a new uuid,
                    // temp is null, so the report is saved, turned into one SportsPKRecordData,
                    // and the callback's success carries that one-element list. For an existing
                    // uuid, the callback gets the report itself back.
                    SportsPKReportInfo temp = daoSession.getSportsPKReportInfoDao().queryBuilder()
                            .where(getTableDao(SportsPKReportInfoDao.Properties.pkUuid, pkUUid))
                            .build().unique();
                    // a report not stored yet also gets its record data saved
                    if (temp == null) {
                        saveNewPkReportInfo(reportInfo, true, callback);
                    } else {
                        saveNewPkReportInfo(reportInfo, false, callback);
                    }
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * Updates a report through reportDao on executor2. When always is true, the callback receives
     * the report as a success whatever the update outcome.
     */
    public void savePkReportInfoToDb(final SportsPKReportInfo report, final boolean always, final SyncCallback callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                reportDao.update(report, new EntityDao2.DaoCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (always) {
                            mainHandler.post(new SuccessTask<>(report, callback));
                        } else {
                            mainHandler.post(new FailureTask(new Exception(""), "", callback));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (always) {
                            mainHandler.post(new SuccessTask<>(report, callback));
                        } else {
                            mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                        }
                    }
                });
            }
        });

    }

    /**
     * Saves the report through reportDao. When needUpdate is set, it chains into savePkRecordDatas
     * so a record copy is stored too, and the callback then sees the record list rather than the
     * report. A save error is posted as a failure, and no record is written in that case.
     */
    public void saveNewPkReportInfo(final SportsPKReportInfo report, final boolean needUpdate, final SyncCallback callback) {
        reportDao.save(report, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "save new pk report to db suc");
                if (needUpdate) {
                    // The record is built from the report and wrapped in a single-item list
                    // because savePkRecordDatas only accepts lists.
                    SportsPKRecordData data = DataUtil2.toSportsPKRecordData(report);
                    List<SportsPKRecordData> list = new ArrayList<>();
                    list.add(data);
                    savePkRecordDatas(list, callback);
                } else {
                    mainHandler.post(new SuccessTask<>(report, callback));
                }
            }

            @Override
            public void onError(Exception error) {
                DebugLogger.logDebug(logTag, "save new pk report to db fail");
                mainHandler.post(new FailureTask(error, error.getLocalizedMessage(), callback));
            }
        });
    }

    /**
     * Dispatches by role to the network queries, always with needMerge true. For example, role 1
     * runs the partner QueryPkerListTask, while a role of 2 matches neither code, is only logged,
     * and the callback is never called.
     */
    @Override
    public void fetchPkRecordDatas(final String userId,
                                   final int role,
                                   final String pkUUID,
                                   final int tag,
                                   final SyncCallback<List<SportsPKRecordData>> callback) {
        if (role == ROLE_SPONSOR) {
            fetchPkRecordsFromNetAsSponsor(true, userId, pkUUID, tag, callback);
        } else if (role == ROLE_PARTNER) {
            fetchPkRecordsFromNetAsPartner(true, userId, pkUUID, tag, callback);
        } else {
            DebugLogger.logDebug(logTag, "getPKRecordDatasFromNet,role is wrong");
        }
    }

    /**
     * Partner-side query: QueryPkerListTask gets this repository, the merge flag, the ids and the
     * tag. The callback is passed unwrapped, unlike in submitPkReport.
     */
    public void fetchPkRecordsFromNetAsPartner(boolean needMerge, String userId, String sportsDesireUuId, int tag, SyncCallback<List<SportsPKRecordData>> callback) {
        QueryPkerListTask task = new QueryPkerListTask(this, needMerge, userId, sportsDesireUuId, tag, callback);
        task.execute2();
    }

    /**
     * Sponsor-side counterpart that uses QueryPkRecordListTask with the same arguments.
     */
    public void fetchPkRecordsFromNetAsSponsor(boolean needMerge, String userId, String sportsDesireUuId, int tags, SyncCallback<List<SportsPKRecordData>> callback) {
        QueryPkRecordListTask task = new QueryPkRecordListTask(this, needMerge, userId, sportsDesireUuId, tags, callback);
        task.execute2();
    }

    /**
     * Reads the stored records for one user and role, newest startTime first, and posts the list
     * as a success. When nothing matches, the list arrives empty.
     */
    @Override
    public void loadPkRecordDatasFromDb(final String userId,
                                        final int role,
                                        final SyncCallback<List<SportsPKRecordData>> callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                List<SportsPKRecordData> reportDatas = daoSession.getSportsPKRecordDataDao().queryBuilder()
                        .where(getTableDao(SportsPKRecordDataDao.Properties.userIdProperty, userId))
                        .where(SportsPKRecordDataDao.Properties.roleProperty.eq(role))
                        .orderDesc(SportsPKRecordDataDao.Properties.startTimeProperty)
                        .build().list();
                mainHandler.post(new SuccessTask<>(reportDatas, callback));
            }
        });
    }

    /**
     * Saves records through recordDao.saveAll. On success, the callback gets back the same list it
     * passed in; on error, it gets a failure with the exception's message.
     */
    public void savePkRecordDatas(final List<SportsPKRecordData> list,
                                  final SyncCallback callback) {
        recordDao.saveAll(list, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object o) {
                DebugLogger.logDebug(logTag, "updatePKRecordDatasToDb suc");
                mainHandler.post(new SuccessTask<>(list, callback));
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag, "updatePKRecordDatasToDb fail");
                mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
            }
        });

    }


    /**
     * Variant for records that came from the network. Unlike savePkRecordDatas, neither DAO
     * outcome posts a failure, and only the log text tells success and error apart.
     */
    public void saveNetPkRecordDatas(final List<SportsPKRecordData> list,
                                     final SyncCallback callback) {
        recordDao.saveAll(list, new EntityDao2.DaoCallback() {

            @Override
            public void onSuccess(Object o) {
                DebugLogger.logDebug(logTag, "updatePKRecordDatasToDbWithNetData suc");
                mainHandler.post(new SuccessTask<>(list, callback));
            }

            // the net data is still handed on when the local save fails
            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag, "updatePKRecordDatasToDbWithNetData fail");
                mainHandler.post(new SuccessTask<>(list, callback));
            }
        });
    }

    /**
     * Runs UploadCompletedPkTask for the pk with the isDataOnly flag; the callback is passed
     * without wrapCallback.
     */
    @Override
    public void submitPkResult(boolean isDataOnly, String pkUUID, SyncCallback callback) {
        UploadCompletedPkTask task = new UploadCompletedPkTask(this, pkUUID, isDataOnly, callback);
        task.execute2();
    }

    /**
     * Only reports of this sync's dataType and dataSource are returned, and only those with
     * reportStatus FLAG_ZERO and sportReportStatus STATUS_RUNNING.
     */
    public void loadPkReportInfosFromDb(final String userId, final int tag, final SyncCallback<List<SportsPKReportInfo>> callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result depends on this instance's dataType and dataSource as well as on
                    // userId. No match gives an empty list as a success, and a query error is
                    // posted as a failure.
                    List<SportsPKReportInfo> reportDatas = daoSession.getSportsPKReportInfoDao().queryBuilder()
                            .where(getTableDao(SportsPKReportInfoDao.Properties.userId, userId))
                            .where(SportsPKReportInfoDao.Properties.sportType.eq(dataType))
                            .where(SportsPKReportInfoDao.Properties.sportSubType.eq(dataSource))
                            .where(SportsPKReportInfoDao.Properties.reportStatus.eq(FLAG_ZERO))
                            .where(SportsPKReportInfoDao.Properties.sportReportStatus.eq(STATUS_RUNNING))
                            .build().list();
                    mainHandler.post(new SuccessTask<>(reportDatas, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * Same pkUuid lookup as getPkReportInfoFromDb, minus the success log line. A missing row
     * likewise comes back as a null success.
     */
    public void loadPkReportInfoFromDbQuiet(final String uuid, final SyncCallback<SportsPKReportInfo> callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    SportsPKReportInfo reportDatas = daoSession.getSportsPKReportInfoDao().queryBuilder()
                            .where(getTableDao(SportsPKReportInfoDao.Properties.pkUuid, uuid))
                            .build().unique();
                    mainHandler.post(new SuccessTask<>(reportDatas, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * Runs UploadPkReportInfoTask for the given pkUUID with the callback unwrapped; this class
     * does no parsing or storage for it.
     */
    @Override
    public void fetchPkDetailFromNet(String pkUUID, SyncCallback callback) {
        UploadPkReportInfoTask task = new UploadPkReportInfoTask(this, pkUUID, callback);
        task.execute2();
    }
}
