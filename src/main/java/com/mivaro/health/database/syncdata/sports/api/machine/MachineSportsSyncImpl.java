/*
 * Serves machine-sport records, report details and totals from the local database or from the
 * server, storing server results in the database before handing them back. Local reads run a query
 * on executor2 inside try/catch and post a SuccessTask or FailureTask through mainHandler. Network
 * reads send common parameters plus query-specific ones, parse the JSON reply with Gson and write
 * the mapped entities through one of the three EntityDao fields. They post the stored data only
 * once that write succeeds. Some network failure branches instead call syncCallback.doFail
 * directly on the thread running the ResultCallback.
 */
package com.mivaro.health.database.syncdata.sports.api.machine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.database.R;
import com.mivaro.health.database.bean.MachineSportsReportBean;
import com.mivaro.health.database.bean.MachineSportsReportSummaryBean;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.MachineSportsRecordDataDao;
import com.mivaro.health.database.dao.MachineSportsReportDetailDataDao;
import com.mivaro.health.database.dao.MachineSportsTotalDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.machinesports.MachineSportsRecordDataRespBean;
import com.mivaro.health.httplib.request.endpoint.primary.PrimaryRequestFirst;
import com.mivaro.health.httplib.request.endpoint.primary.PrimaryRequestSecond;
import com.mivaro.health.httplib.request.endpoint.primary.PrimaryRequestThird;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MachineSportsSyncImpl extends SportsDataRepository implements MachineSportsApi {

    /**
     * Log tag set once per instance in the constructor; every DebugLogger call in this class uses
     * it.
     */
    protected String logTag7;
    /**
     * Write-side helpers for the three machine tables. Reads go through daoSession query builders,
     * while inserts and updates go through these with an EntityDao2.DaoCallback.
     */
    protected final EntityDao<MachineSportsRecordData> recordDao2 = new EntityDao<>(MachineSportsRecordData.class);
    protected final EntityDao<MachineSportsReportDetailData> reportDetailDao = new EntityDao<>(MachineSportsReportDetailData.class);
    protected final EntityDao<MachineSportsTotalData> totalDao2 = new EntityDao<>(MachineSportsTotalData.class);

    public MachineSportsSyncImpl() {
        // getClass() returns the runtime class, so a subclass instance logs under its own simple
        // name rather than MachineSportsSyncImpl.
        logTag7 = SportHealthConfig.prefix + "sports-" + getClass().getSimpleName();
    }

    /**
     * Returns this device's records dated strictly before endDate, newest first. totalDays is a
     * row limit, not a day span: with totalDays 7 and two records on one day, the result still
     * holds at most 7 rows and covers fewer than 7 distinct days.
     */
    @Override
    public void loadRecordsByDate(final String deviceId, final Date endDate, final int totalDays, final SyncCallback syncCallback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MachineSportsRecordData> recordList = daoSession.getMachineSportsRecordDataDao().queryBuilder()
                            .where(getTableDao(MachineSportsRecordDataDao.Properties.DeviceId, deviceId))
                            .where(MachineSportsRecordDataDao.Properties.MovementDate.lt(endDate))
                            .orderDesc(MachineSportsRecordDataDao.Properties.MovementDate)
                            .limit(totalDays)
                            .build()
                            .list();
                    // Posting through mainHandler moves the callback off the executor thread. An
                    // empty list is still reported as a success.
                    mainHandler.post(new SuccessTask(recordList, syncCallback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_GET_DEVICE_SPORT_HISTORY_FAILED, syncCallback));
                }

            }
        });
    }

    /**
     * Not declared in MachineSportsApi. It filters by UserId instead of device and converts the
     * rows to SportsRecordData with getDataType() before posting them.
     */
    public void loadRecordsByMonthFromDb(final String userId, final String month, final SyncCallback syncCallback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // If month does not parse and a null date reaches calendar.setTime, that call
                    // throws and the catch below reports the failure.
                    Date monthDate = DateUtil.parseDateOrNull(month, "yyyy-MM");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(monthDate);
                    // Truncating to day 1 at midnight makes startDate the first instant of the
                    // month. Adding one month then gives an exclusive upper bound, so a December
                    // month string ends at the first instant of January of the next year.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 00);
                    calendar.set(Calendar.MINUTE, 00);
                    calendar.set(Calendar.SECOND, 00);
                    calendar.set(Calendar.MILLISECOND, 00);
                    Date startDate = calendar.getTime();
                    calendar.add(Calendar.MONTH, 1);
                    Date endDate = calendar.getTime();
                    // The ge/lt pair makes the range half-open, so a record stamped exactly at the
                    // next month's first instant is excluded.
                    final List<MachineSportsRecordData> recordList = daoSession.getMachineSportsRecordDataDao().queryBuilder()
                            .where(getTableDao(MachineSportsRecordDataDao.Properties.UserId, userId))
                            .where(MachineSportsRecordDataDao.Properties.MovementDate.ge(startDate))
                            .where(MachineSportsRecordDataDao.Properties.MovementDate.lt(endDate))
                            .orderDesc(MachineSportsRecordDataDao.Properties.MovementDate)
                            .build()
                            .list();
                    List<SportsRecordData> dataList = DataUtil2.toSportsRecordDataFromMachine(recordList, getDataType());
                    mainHandler.post(new SuccessTask(dataList, syncCallback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_GET_DEVICE_SPORT_HISTORY_FAILED, syncCallback));
                }

            }
        });
    }

    /**
     * Sends deviceId, the date formatted with DATE_PATTERN, and totalDay as request parameters. A
     * non-empty reply is converted to MachineSportsRecordData and stored before success is
     * reported.
     */
    @Override
    public void loadRecordsByDateFromNet(final String deviceId, final Date date, final int totalDay, final SyncCallback syncCallback) {

        // Resolved from resources on the calling thread before the request, so every callback
        // branch below can use it as the failure text.
        String getNetFailMessage = AppUtils2.getContext().getString(R.string.get_net_history_record_failed);
        List<NameValuePair> params = new ArrayList();
        // Common parameters go first, followed by the three query-specific keys.
        params.addAll(this.getCommonParams());
        params.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));
        params.add(new BasicNameValuePair(KeyNames.keyQueryDate, DateUtils2.formatDate(date, DateUtils2.DATE_PATTERN)));
        params.add(new BasicNameValuePair(KeyNames.keyDays, String.valueOf(totalDay)));

        new PrimaryRequestFirst(params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag7, "getMachineSportsRecordFromNet success content:" + content);
                {
                    // A null or empty body counts as success with a null result, delivered
                    // directly rather than through mainHandler.
                    if (content != null && PhoneUtils.isNotEmpty(content)) {
                        HealthBaseRespBean responseBeans = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<MachineSportsRecordDataRespBean>>() {
                        }.getType());
                        // Receives the ResultCallback itself along with the parsed bean; the
                        // conversion and save below run only when this check passes.
                        if (DataUtil2.checkHttpResponseBean(responseBeans, this)) {
                            MachineSportsRecordDataRespBean responseBean = (MachineSportsRecordDataRespBean) responseBeans.getData();
                            if (responseBean != null) {
                                // Rows take their sports type from getDataType(). The save helper
                                // then posts the converted list once the write succeeds.
                                List<MachineSportsRecordData> recordList = DataUtil2.toMachineSportsRecordList(responseBean, getDataType());
                                updateMachineSportsRecordDataListToDb(recordList, syncCallback);

                            } else {
                                // A reply that passes the check but carries no data is reported as
                                // a failure, directly on the response thread.
                                syncCallback.doFail(new Exception(getNetFailMessage), getNetFailMessage);
                                return;
                            }
                        }
                    } else {
                        syncCallback.doSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag7, "getMachineSportsRecordFromNet failed desc:" + desc);
                // The exception carries the resource message, while the second argument carries
                // the description passed to onFailure.
                syncCallback.doFail(new Exception(getNetFailMessage), desc);
            }
        }).execute();
    }

    /**
     * Stores the list with insertOrUpdateList and, on success, posts that same list to the
     * callback. On error the DAO exception is only logged, and the callback gets a new exception
     * with a fixed message.
     */
    public void updateMachineSportsRecordDataListToDb(final List<MachineSportsRecordData> recordList, final SyncCallback syncCallback) {
        this.recordDao2.insertOrUpdateList(recordList, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object object) {
                DebugLogger.logDebug(logTag7, "updateMachineSportsRecordDataListToDb insertOrUpdate db success " + object);
                mainHandler.post(new SuccessTask(recordList, syncCallback));
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag7, "updateMachineSportsRecordDataListToDb insertOrUpdate db failed e:" + e.toString());
                mainHandler.post(new FailureTask(new Exception("updateMachineSportsRecordDataListToDb failed"), "updateMachineSportsRecordDataListToDb failed", syncCallback));
            }
        });
    }

    /**
     * Same flow as updateMachineSportsRecordDataListToDb, but it converts SportsRecordData to
     * MachineSportsRecordData first. Success posts the caller's original SportsRecordData list,
     * not the converted entities.
     */
    public void updateMachineSportsRecordDataListToDb2(final List<SportsRecordData> recordList, final SyncCallback syncCallback) {
        final List<MachineSportsRecordData> sportsRecordDataList = DataUtil2.toMachineSportsRecords(recordList, getDataType());
        this.recordDao2.insertOrUpdateList(sportsRecordDataList, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object object) {
                DebugLogger.logDebug(logTag7, "updateMachineSportsRecordDataListToDb2 insertOrUpdate db success " + object);
                mainHandler.post(new SuccessTask(recordList, syncCallback));
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag7, "updateMachineSportsRecordDataListToDb2 insertOrUpdate db failed e:" + e.toString());
                mainHandler.post(new FailureTask(new Exception("updateMachineSportsRecordDataListToDb2 failed"), "updateMachineSportsRecordDataListToDb2 failed", syncCallback));
            }
        });
    }

    /**
     * Returns every detail row whose uuid matches; no match yields an empty list as a success.
     */
    @Override
    public void loadReportDetailFromDb(final String uuid, final SyncCallback syncCallback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MachineSportsReportDetailData> reportDetailDataList = daoSession.getMachineSportsReportDetailDataDao().queryBuilder()
                            .where(getTableDao(MachineSportsReportDetailDataDao.Properties.uuid, uuid))
                            .build()
                            .list();
                    mainHandler.post(new SuccessTask(reportDetailDataList, syncCallback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_GET_DEVICE_SPORT_REPORT_DETAIL_FAILED, syncCallback));
                }
            }
        });
    }

    public void loadReportByPk(final String uuid, final SyncCallback syncCallback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MachineSportsReportDetailData> reportDetailDataList = daoSession.getMachineSportsReportDetailDataDao().queryBuilder()
                            .where(getTableDao(MachineSportsReportDetailDataDao.Properties.uuid, uuid))
                            .build()
                            .list();
                    // Only whether a row exists decides the result. None gives null, and any gives
                    // a freshly constructed SportsReportInfo with none of the row's fields copied
                    // in.
                    if(reportDetailDataList == null || reportDetailDataList.size() == 0) {
                        mainHandler.post(new SuccessTask<SportsReportInfo>(null, syncCallback));
                    } else {
                        mainHandler.post(new SuccessTask<SportsReportInfo>( new SportsReportInfo(), syncCallback));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_GET_DEVICE_SPORT_REPORT_DETAIL_FAILED, syncCallback));
                }
            }
        });
    }

    /**
     * Sends the five identifiers as parameters and stores the returned summary as one
     * MachineSportsReportDetailData row. It posts a one-element list once that row is saved.
     */
    @Override
    public void loadReportFromNet(String deviceId, String appId, String deviceDetailType, String resultId, String stopTime, final SyncCallback syncCallback) {
        String getNetFailMessage = AppUtils2.getContext().getString(R.string.get_net_report_failed);
        List<NameValuePair> params = new ArrayList();
        params.addAll(this.getCommonParams());
        params.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));
        params.add(new BasicNameValuePair(KeyNames.keyDeviceDetailType, deviceDetailType));
        params.add(new BasicNameValuePair(KeyNames.keyResultId, resultId));
        params.add(new BasicNameValuePair(KeyNames.keyAppId, appId));
        params.add(new BasicNameValuePair(KeyNames.keyStopTime, stopTime));


        new PrimaryRequestSecond(params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag7, "getMachineSportsReportFromNet success content:" + content);
                // The reply is read as a HealthBaseRespBean wrapping a
                // MachineSportsReportSummaryBean.
                HealthBaseRespBean responseBeans = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<MachineSportsReportSummaryBean>>() {
                }.getType());
                if (DataUtil2.checkHttpResponseBean(responseBeans, this)) {
                    MachineSportsReportSummaryBean sportsReportSummaryBean = (MachineSportsReportSummaryBean) responseBeans.getData();
                    if (sportsReportSummaryBean != null) {
                        // 存储detail数据库
                        MachineSportsReportDetailData reportDetailData = new MachineSportsReportDetailData();
                        // deviceId and uuid come from the nested report bean, so a summary without
                        // one is reported as a failure and nothing is stored.
                        MachineSportsReportBean reportBean = sportsReportSummaryBean.getReportBean();
                        if (reportBean != null) {
                            reportDetailData.setDeviceId(reportBean.getDeviceId());
                            reportDetailData.setUuid(reportBean.getUuid());
                            reportDetailData.setSportsType(getDataType());
                        } else {
                            DebugLogger.logDebug(logTag7, "getMachineSportsReportFromNet success reportDetailData is null error!");
                            syncCallback.doFail(new Exception(getNetFailMessage), getNetFailMessage);
                            return;
                        }
                        // The whole summary bean is serialized back to JSON and kept as a string,
                        // so later reads must parse reportSummary to get its fields.
                        String reportSummary = new Gson().toJson(sportsReportSummaryBean);
                        reportDetailData.setReportSummary(reportSummary);
                        // The list is built before the write so the final reference can be posted
                        // from the DaoCallback.
                        final List<MachineSportsReportDetailData> reportDetailDataList = new ArrayList<>();
                        reportDetailDataList.add(reportDetailData);
                        reportDetailDao.insertOrUpdate(reportDetailData, new EntityDao2.DaoCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                DebugLogger.logDebug(logTag7, "getMachineSportsReportFromNet insertOrUpdate db success " + object);
                                mainHandler.post(new SuccessTask(reportDetailDataList, syncCallback));
                            }

                            @Override
                            public void onError(Exception e) {
                                DebugLogger.logDebug(logTag7, "getMachineSportsReportFromNet insertOrUpdate db failed e:" + e.toString());
                                // The DAO exception is only logged; the caller sees the generic
                                // resource message.
                                mainHandler.post(new FailureTask(new Exception(getNetFailMessage), getNetFailMessage, syncCallback));
                            }
                        });

                    } else {
                        DebugLogger.logDebug(logTag7, "getMachineSportsReportFromNet success sportsReportSummaryBean is null error!");
                        syncCallback.doFail(new Exception(getNetFailMessage), getNetFailMessage);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag7, "getMachineSportsReportFromNet failed desc:" + desc);
                syncCallback.doFail(new Exception(getNetFailMessage), desc);
            }
        }).execute();
    }

    /**
     * Returns every total row for deviceId; an empty list is still a success.
     */
    @Override
    public void loadMachineTotalDataFromDb(final String deviceId, final SyncCallback syncCallback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MachineSportsTotalData> totalDataList = daoSession.getMachineSportsTotalDataDao().queryBuilder()
                            .where(getTableDao(MachineSportsTotalDataDao.Properties.deviceId, deviceId))
                            .build()
                            .list();
                    mainHandler.post(new SuccessTask(totalDataList, syncCallback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_GET_DEVICE_SPORT_TOTAL_FAILED, syncCallback));
                }
            }
        });
    }

    /**
     * Fetches totals for one device, stores them and posts a one-element list after the write
     * succeeds.
     */
    @Override
    public void loadMachineTotalDataFromNet(final String deviceId, final SyncCallback syncCallback) {
        String getNetFailMessage = AppUtils2.getContext().getString(R.string.get_net_total_data_failed);
        List<NameValuePair> params = new ArrayList();
        params.addAll(this.getCommonParams());
        params.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));

        new PrimaryRequestThird(params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                // This reply is parsed straight into MachineSportsTotalData with no
                // HealthBaseRespBean wrapper or response check. Gson yields null for a null or
                // empty body, which takes the failure branch below.
                MachineSportsTotalData responseBean = (new Gson()).fromJson(content, MachineSportsTotalData.class);
                if (responseBean != null) {
                    // deviceId is overwritten with the requested one and sportsType with
                    // getDataType(). The stored row therefore carries the request's device, not
                    // whatever the reply held.
                    responseBean.setDeviceId(deviceId);
                    responseBean.setSportsType(getDataType());
                    final List<MachineSportsTotalData> totalDataList = new ArrayList<>();
                    totalDataList.add(responseBean);
                    totalDao2.insertOrUpdate(responseBean, new EntityDao2.DaoCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            DebugLogger.logDebug(logTag7, "getMachineSportsTotalDataFromNet insertOrUpdate db success " + object);
                            mainHandler.post(new SuccessTask(totalDataList, syncCallback));
                        }

                        @Override
                        public void onError(Exception e) {
                            DebugLogger.logDebug(logTag7, "getMachineSportsTotalDataFromNet insertOrUpdate db doFail " + e);
                            mainHandler.post(new FailureTask(new Exception(getNetFailMessage), getNetFailMessage, syncCallback));
                        }
                    });
                } else {
                    // Called directly on the response thread, unlike the DAO-error path, which
                    // posts through mainHandler.
                    syncCallback.doFail(new Exception(getNetFailMessage), getNetFailMessage);
                    return;
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag7, "getMachineSportsTotalDataFromNet failed desc:" + desc);
                syncCallback.doFail(new Exception(getNetFailMessage), desc);
            }
        }).execute();
    }
}
