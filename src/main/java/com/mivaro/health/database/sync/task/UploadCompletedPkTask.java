/*
 * Asks a set of PK handlers to submit their PK results and counts their replies. beforeExecute
 * walks the dispatcher's handler map and keeps each PKSyncRepository whose data type equals this
 * task's sportType and whose data source is not 0. prepareTask sets targetNumber to the number
 * kept. runTask then gives each kept handler its own SyncTask.CountingCallback, or calls
 * afterExecute at once when none were kept. runTask depends on both earlier steps having filled
 * pendingPks and targetNumber.
 */
package com.mivaro.health.database.sync.task;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.task.SyncTask;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.database.syncdata.pk.PKSyncService;
import com.mivaro.health.database.syncdata.sports.SportsSyncDispatcher;

import java.util.HashMap;
import java.util.Set;

/**
 * 对数据类型与当前sportType一致且数据来源不为0的PK处理器，提交PK结果
 */
public class UploadCompletedPkTask extends PkBatchTask {
    /**
     * Handlers chosen for submission, keyed by the same keys as the dispatcher's map.
     */
    private HashMap<String, PKSyncService> pendingPks = new HashMap<>();
    /**
     * Passed unchanged to every submitPkResult call.
     */
    private boolean forceUpload;
    /**
     * Given to each handler's submitPkResult; the loop in beforeExecute shadows it.
     */
    private String uuid;

    public UploadCompletedPkTask(PKSyncRepository pkManager, String uuid, boolean forceUpload, SyncCallback callback) {
        super(pkManager, callback);
        this.uuid = uuid;
        this.forceUpload = forceUpload;
    }

    @Override
    public void beforeExecute() {
        super.beforeExecute();
        //找到所有的pkManager
        HashMap<String, PKSyncService> allPkRecordHandler = SportsSyncDispatcher.getPkHandlers();
        if (null != allPkRecordHandler && allPkRecordHandler.keySet() != null) {
            Set<String> keySet = allPkRecordHandler.keySet();
            // This loop variable shadows the uuid field; here it is the map key, not the uuid
            // given to the constructor.
            for (String uuid : keySet) {
                PKSyncService pkHandler = allPkRecordHandler.get(uuid);
                if (pkHandler instanceof PKSyncRepository) {
                    PKSyncRepository pkManager = (PKSyncRepository) pkHandler;
                    // Example: with sportType 1, a handler with data type 1 and data source 2 is
                    // kept, while one with data source 0 is skipped.
                    if (pkManager.getDataType() == sportType && pkManager.getDataSource() != 0) {
                        pendingPks.put(uuid, pkHandler);
                    }
                }
            }
        }
    }
    @Override
    public void runTask() {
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
            // For example, three matching handlers give targetNumber 3.
            targetNumber = pendingPks.keySet().size();
        }
        DebugLogger.logDebug(tag, "mTargetNumber = " + targetNumber);
    }


}
