/*
 * Fetches a user's overall sports totals for one sport type from the server, adds the distance and
 * climb of locally stored reports, returns the result to the caller and saves it through the
 * repository. runTask does not send the request itself. It registers a watchdog listener, and only
 * that listener's onComplete posts request.execute to the repository handler, while onTimeout goes
 * to handleTimeout2. isFinished reports true once no UploadAndFetchSportsTask of the same sport
 * type is present in DeviceCache. On success the envelope is checked, a default total is built
 * when data is null, and the local report list is read before results are delivered.
 */
package com.mivaro.health.database.sports;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.device.DeviceCache;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.task.WatchdogTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.SportsTotalDataRespBean;
import com.mivaro.health.httplib.request.endpoint.SportsTotalDataRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动模块同步运动总量任务
 */
public class SyncSportsTotalTask extends SportsBaseTask {
    private SportsDataRepository dataWorker;
    private String userId;
    private String updateTime;

    public SyncSportsTotalTask(SportsDataRepository dataWorker, String userId, String updateTime, SyncCallback callback) {
        super(dataWorker, callback);
        this.dataWorker = dataWorker;
        // The sport type is taken from the repository, replacing any value set by the base
        // constructor, and is sent as keySportType.
        this.sportType = dataWorker.getDataType();
        this.userId = userId;
        this.updateTime = updateTime;
    }

    @Override
    public void runTask() {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keySportType, String.valueOf(sportType)));
        params.addAll(dataWorker.getCommonParams());

        final SportsTotalDataRequest request = new SportsTotalDataRequest(params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(tag, "syncSportsTotalData success content:" + content);

                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<SportsTotalDataRespBean>>() {
                }.getType();
                HealthBaseRespBean<SportsTotalDataRespBean> bean = gson.fromJson(content, type);

                if (!DataUtil2.checkHttpResponseBean(bean, this)) {
                    return;
                }

                SportsTotalData data;
                // With no server data, a fresh total is used that holds only the user, the sport
                // type and a running time of 2013-01-01 00:00:00, so the local sums below are
                // added onto a record with no server figures.
                if (bean.getData() == null) {
                    data = new SportsTotalData();
                    data.setUserId(userId);
                    data.setRunningTime("2013-01-01 00:00:00");
                    data.setSportType(sportType);

                } else {
                    data = DataUtil2.toSportsTotalData(bean.getData(), sportType, userId);
                }

                final SportsTotalData finalTotalData = data;
                // Local reports for this user are loaded from 2013-01-01 00:00:00 on, the same
                // date as the default running time; both the success and the failure branch end by
                // delivering finalTotalData and saving it.
                dataWorker.getSportsReportListFromDb(userId, DateUtils2.parseDate("2013-01-01 00:00:00", DateUtils2.DATE_TIME_FORMAT), new SyncCallback() {
                    @Override
                    public void doSuccess(Object successData) {
                        handleReports((List<SportsReportInfo>) successData);
                    }

                    @Override
                    public void doFail(Exception ex, String desc) {
                        DebugLogger.logDebug(tag, "syncSportsTotalDataNoUpload failed desc:" + desc);
                        if (callback != null) {
                            // If the local reports cannot be read, the server totals are still
                            // delivered as a success and saved unchanged, so this branch never
                            // reports doFail.
                            callback.doSuccess(finalTotalData);
                        }
                        dataWorker.saveTotalDataForUser(userId, finalTotalData);
                    }

                    // Each report's summary JSON is parsed as RunningReportBean, and its distance
                    // and hiking-up height are summed and then added to the server totals.
                    // Example: a server distance of 10.0 and reports of 2.5 and 1.5 give
                    // totalDistance "14.0" through String.valueOf; an empty list leaves the values
                    // unchanged.
                    public void handleReports(List<SportsReportInfo> successData) {
                        List<SportsReportInfo> sportsReportInfoList = successData;
                        double runningDistance = 0, runningClimbHeight = 0;
                        for (SportsReportInfo sportsReportInfo : sportsReportInfoList) {
                            Gson gson = new Gson();
                            RunningReportBean bean = gson.fromJson(sportsReportInfo.getSummary(), RunningReportBean.class);
                            runningDistance += bean.getDistance();
                            runningClimbHeight += bean.getSumHikingUpHeight();
                        }

                        runningDistance = runningDistance + finalTotalData.getTotalDistanceDouble();
                        finalTotalData.setTotalDistance(String.valueOf(runningDistance));
                        runningClimbHeight = runningClimbHeight + finalTotalData.getTotalHikingHeight();
                        finalTotalData.setTotalHikingHeight(runningClimbHeight);

                        // The caller is notified before saveTotalDataForUser is called, so it sees
                        // the data before the repository save has been requested.
                        if (callback != null) {
                            callback.doSuccess(finalTotalData);
                        }

                        dataWorker.saveTotalDataForUser(userId, finalTotalData);
                    }
                });

            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(tag, "syncSportsTotalData failed desc:" + content);
                if (callback != null) {
                    // The exception carries the fixed GET_TOTAL_DISTANCE_AND_COUNT_FAILED message,
                    // and the server text goes into the description.
                    callback.doFail(new Exception(SyncErrorMessages.GET_TOTAL_DISTANCE_AND_COUNT_FAILED), content);
                }
            }
        });

        startWatch(new WatchdogTask.WatchListener() {
            @Override
            public void onTimeout() {
                handleTimeout2();
            }

            @Override
            public void onComplete() {
                DebugLogger.logDebug(tag, "conditonTrigged()");
                // execute is posted to the repository handler, so the request starts from that
                // handler's thread.
                dataWorker.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        request.execute();
                    }
                });

            }
        });
    }

    @Override
    protected boolean isFinished() {
        // Finished means no matching upload-and-fetch task remains in the device cache.
        return !hasPendingTask();
    }

    // True while an upload-and-fetch task for the same sport type is still queued.
    private boolean hasPendingTask() {
        // A null item list counts as no pending task.
        if(DeviceCache.getInstance().getItems() == null){
            return false;
        }
        // The items are copied into a local list, and the loop walks this copy instead of the
        // cache's own collection.
        List<Object> tasks = new ArrayList<>();
        tasks.addAll(DeviceCache.getInstance().getItems());

        for(Object task:tasks) {
            if(! (task instanceof  UploadAndFetchSportsTask)) {
                continue;
            }
            // Only UploadAndFetchSportsTask entries with an equal sport type count as pending;
            // every other entry is skipped.
            if( ((UploadAndFetchSportsTask) task).getSportType() == getSportType()) {
                return true;
            }
        }
        return false;
    }
}
