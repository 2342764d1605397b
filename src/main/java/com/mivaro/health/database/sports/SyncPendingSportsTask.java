/*
 * Runs a sync for every registered sports repository that has a type but no data source.
 * beforeExecute collects those repositories from the dispatcher into pendingSyncers, and
 * prepareTask sets targetNumber to their count. syncPending then starts syncRecords on each with
 * its own CountingCallback, or calls afterExecute at once when there are none.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.task.periodic.PeriodicSyncTaskImpl;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.syncdata.sports.SportsSyncApi;
import com.mivaro.health.database.syncdata.sports.SportsSyncDispatcher;
import com.mivaro.health.database.task.SyncTask;

import java.util.HashMap;

/**
 * 同步所有已指定运动类型、未指定运动子类型的运动数据
 */

public class SyncPendingSportsTask extends SportsTypedTask {

    /**
     * Filled only in beforeExecute, keyed by the dispatcher's handler key.
     */
    HashMap<String, SportsSyncApi> pendingSyncers = new HashMap<>();
    private boolean saveLocal;
    private String userId;
    private String deviceId;
    private SportsSyncDispatcher syncer;

    public SyncPendingSportsTask(SportsSyncDispatcher sportsSyncer,
                                 boolean save,
                                 String userId,
                                 String deviceId,
                                 SyncCallback cb) {
        // Built without a repository, so this task's own type and subtype stay 0.
        super(cb);
        this.syncer = sportsSyncer;
        this.userId = userId;
        this.deviceId = deviceId;
        this.saveLocal = save;
    }

    @Override
    public void beforeExecute() {
        super.beforeExecute();
        HashMap<String, SportsSyncApi>
                sportHandlers = syncer.getSportHandlers();

        if (sportHandlers != null && sportHandlers.keySet() != null) {
            for (String key : sportHandlers.keySet()) {
                SportsSyncApi tmpHandler = sportHandlers.get(key);
                if (tmpHandler instanceof SportsDataRepository) {
                    // Periodic implementations are left out even when their type and source would
                    // qualify.
                    if (!(tmpHandler instanceof PeriodicSyncTaskImpl)) {
                        SportsDataRepository syncer = (SportsDataRepository) tmpHandler;
                        // Type 0 is skipped, and of the rest only source 0 is kept. For example,
                        // type 2 with source 0 is collected, but type 2 with source 1 is not.
                        if (syncer.getDataType() == 0) {
                            continue;
                        }
                        if (syncer.getDataSource() == 0) {
                            pendingSyncers.put(key, tmpHandler);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void runTask() {
        syncPending();
    }

    @Override
    public void prepareTask() {
        if (pendingSyncers != null && pendingSyncers.keySet() != null) {
            targetNumber = pendingSyncers.keySet().size();
        } else {
            targetNumber = 0;
        }
    }

    private void syncPending() {
        // targetNumber comes from prepareTask, which must therefore run after beforeExecute and
        // before this method. When it is 0, the task ends right away.
        if (0 != targetNumber) {
            for (Object obj : pendingSyncers.keySet()) {
                pendingSyncers.get(obj).syncRecords(saveLocal,
                        userId,
                        deviceId,
                        new SyncTask.CountingCallback());
            }
        } else {
            afterExecute();
        }
    }


}
