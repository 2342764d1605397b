/*
 * Syncs every repository of this task's sport type that has a data source, then finishes through a
 * wrapped callback. beforeExecute picks the repositories, prepareTask counts them into
 * targetNumber, and runTask starts syncRecords on each with a CountingCallback. afterExecute swaps
 * the caller's callback for one wrapped by the main repository. On success, that wrapper passes
 * the result on when saveLocal is true. Otherwise it downloads two months of records by date,
 * saves them, and reports through the caller's callback.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.syncdata.sports.SportsSyncApi;
import com.mivaro.health.database.syncdata.sports.SportsSyncDispatcher;
import com.mivaro.health.database.task.SyncTask;

import java.util.Date;
import java.util.HashMap;

/**
 * 对指定运动类型下各运动子类型的同步器执行同步；
 * 完成后若 saveLocal 为 false，则从服务器下载近两个月的运动记录
 */

public class UploadAndFetchSportsTask extends SportsTypedTask {
    private SportsDataRepository syncer;
    /**
     * Holds the caller's callback while this.callback points to the wrapper built in afterExecute.
     */
    private SyncCallback originalCallback;

    private HashMap<String, SportsSyncApi> pendingSyncers = new HashMap<>();
    private boolean saveLocal;
    private String userId;
    private String deviceId;

    public UploadAndFetchSportsTask(boolean save,
                                    String userId,
                                    String deviceId,
                                    SportsDataRepository sportsSyncer,
                                    SyncCallback cb) {
        super(sportsSyncer, cb);
        this.userId = userId;
        this.deviceId = deviceId;
        this.syncer = sportsSyncer;
        this.saveLocal = save;
    }

    @Override
    public void beforeExecute() {
        super.beforeExecute();
        HashMap<String, SportsSyncApi>
                sportHandlers = SportsSyncDispatcher.getSportHandlers();
        if (sportHandlers != null && sportHandlers.keySet() != null) {
            for (String key : sportHandlers.keySet()) {
                SportsSyncApi tmpHandler = sportHandlers.get(key);
                if (tmpHandler instanceof SportsDataRepository) {
                    SportsDataRepository syncer = (SportsDataRepository) tmpHandler;
                    // This is the opposite filter to SyncPendingSportsTask: same type as this task
                    // and a non-zero source. For example, for type 1, handlers (1,2) and (1,3) are
                    // kept, while (1,0) and (2,2) are not.
                    if (syncer.getDataType() == sportType
                            && syncer.getDataSource() != 0) {
                        pendingSyncers.put(key, tmpHandler);
                    }
                }
            }
        }
    }

    @Override
    public void runTask() {
        if (pendingSyncers != null && pendingSyncers.keySet() != null) {
            for (Object obj : pendingSyncers.keySet()) {
                pendingSyncers.get(obj)
                        .syncRecords(saveLocal, userId, deviceId, new SyncTask.CountingCallback());
            }
        } else {
            afterExecute();
        }
    }

    @Override
    public void prepareTask() {
        if (pendingSyncers.keySet() != null) {
            targetNumber = pendingSyncers.keySet().size();
        } else {
            targetNumber = 0;
        }
        DebugLogger.logDebug(tag, "mTargetNumber = " + targetNumber);
    }

    @Override
    public void afterExecute() {
        DebugLogger.logDebug(tag, "afterExecute,sportType = " + syncer.getDataType());
        // The swap has to come before super.afterExecute, so any use of callback inside that call
        // sees the wrapper.
        this.originalCallback = this.callback;
        this.callback = syncer.wrapCallback(new SyncCallback() {

            @Override
            public void doSuccess(Object object) {
                DebugLogger.logDebug(tag, "upload finished");
                if (saveLocal) {
                    if (originalCallback != null) {
                        originalCallback.doSuccess(object);
                    }
                } else {
                    DebugLogger.logDebug(tag, "begin to get two month datas from server....");
                    // Start is the value from DateUtils2.getTwoMonthsAgoMillis and end is now. The
                    // fetch is created with save set to true, so the records go to
                    // updateSportsRecordListByDateToDb, which receives originalCallback.
                    Date startDate = new Date(DateUtils2.getTwoMonthsAgoMillis());
                    Date endDate = new Date();
                    new FetchSportsRecordsByDateTask(true,
                            userId,
                            startDate,
                            endDate,
                            syncer,
                            originalCallback).execute2();
                }

            }

            @Override
            public void doFail(Exception e, String errorDesc) {

            }
        });
        super.afterExecute();
    }

}
