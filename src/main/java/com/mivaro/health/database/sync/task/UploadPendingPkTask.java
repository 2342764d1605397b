/*
 * Asks a set of PK handlers to submit their PK results and counts their replies. beforeExecute
 * takes the handler map from the SportsSyncDispatcher given to the constructor and keeps each
 * PKSyncRepository whose data type is not 0 and whose data source is 0, whatever this task's
 * sportType. prepareTask sets targetNumber to the number kept. runTask hands off to uploadAll,
 * which gives each handler its own SyncTask.CountingCallback or calls afterExecute at once when
 * none were kept.
 */
package com.mivaro.health.database.sync.task;

import com.mivaro.health.database.task.SyncTask;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.database.syncdata.pk.PKSyncService;
import com.mivaro.health.database.syncdata.sports.SportsSyncDispatcher;

import java.util.HashMap;
import java.util.Set;

/**
 * 遍历所有PK处理器，对数据类型不为0且数据来源为0的处理器提交PK结果
 */
public class UploadPendingPkTask extends PkBatchTask {
    /**
     * Handlers chosen for submission, keyed by the same keys as the dispatcher's map.
     */
    private HashMap<String, PKSyncService> pendingPks = new HashMap<>();
    private boolean forceUpload;
    private String uuid;
    /**
     * Source of the handler map; this task uses it instead of a repository of its own.
     */
    private SportsSyncDispatcher manager;

    /**
     * 构造方法
     *
     * @param manager     PK处理器调度器
     * @param forceUpload 是否强制上传
     * @param uuid        提交PK结果时传给各处理器的uuid
     */
    public UploadPendingPkTask(SportsSyncDispatcher manager, boolean forceUpload, String uuid, SyncCallback callback) {
        // The inherited pkManager is null here, so code in this class must not call it; the work
        // goes only through the selected handlers.
        super(null, callback);
        this.uuid = uuid;
        this.forceUpload = forceUpload;
        this.manager = manager;
    }

    @Override
    public void beforeExecute() {
        super.beforeExecute();
        //找到所有的pkManager
        HashMap<String, PKSyncService> allPkRecordHandler = manager.getPkHandlers();
        if (null != allPkRecordHandler && allPkRecordHandler.keySet() != null) {
            Set<String> keySet = allPkRecordHandler.keySet();
            // This loop variable shadows the uuid field; here it is the map key, not the uuid
            // passed to submitPkResult.
            for (String uuid : keySet) {
                PKSyncService pkHandler = allPkRecordHandler.get(uuid);
                if (pkHandler instanceof PKSyncRepository) {
                    PKSyncRepository pkManager1 = (PKSyncRepository) pkHandler;
                    // Example: a handler with data type 2 and data source 0 is kept, while one
                    // with data type 0, or with data source 1, is skipped.
                    if (pkManager1.getDataType() != 0 && pkManager1.getDataSource() == 0) {
                        pendingPks.put(uuid, pkManager1);
                    }
                }
            }
        }
    }


    @Override
    public void runTask() {
        uploadAll();
    }

    private void uploadAll() {
        // No handler means no CountingCallback is ever created, so the task is finished here
        // directly.
        if (targetNumber == 0) {
            afterExecute();
        } else {
            for (String pkRecordServiceUuid : pendingPks.keySet()) {
                PKSyncService pkManager = pendingPks.get(pkRecordServiceUuid);
                // Each handler gets a separate CountingCallback rather than this task's own
                // callback.
                pkManager.submitPkResult(forceUpload, uuid, new SyncTask.CountingCallback());
            }
        }
    }

    @Override
    public void prepareTask() {
        if (pendingPks == null || pendingPks.keySet() == null) {
            targetNumber = 0;
        } else {
            targetNumber = pendingPks.keySet().size();
        }
    }

}
