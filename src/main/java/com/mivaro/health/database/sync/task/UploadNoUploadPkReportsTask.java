/*
 * Uploads the stored PK reports found for one uuid and the inherited sportType. Each report is
 * sent by its own UploadPkReportInfoTask with a separate SyncTask.CountingCallback. Loading from
 * the repository is asynchronous, so uploadReports calls prepareTask again once the list arrives,
 * and the override sets targetNumber from the list size. With no reports, or when the load fails,
 * afterExecute is called directly.
 */
package com.mivaro.health.database.sync.task;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.database.task.SyncTask;

import java.util.List;

/**
 * 上传未上传的详细pk结果的task
 */
public class UploadNoUploadPkReportsTask extends PkBatchTask {
    /**
     * Null until the load finishes; prepareTask counts null as zero reports.
     */
    private List<SportsPKReportInfo> reports;
    private boolean forceUpload;
    private String uuid;

    /**
     * 构造方法
     *
     * @param uuid        从数据库查询pk结果时使用的uuid
     * @param forceUpload 是否强制上传
     */
    public UploadNoUploadPkReportsTask(PKSyncRepository pkManager, String uuid, boolean forceUpload, SyncCallback callback) {
        super(pkManager, callback);
        this.uuid = uuid;
        this.forceUpload = forceUpload;
    }

    @Override
    public void runTask() {
        // Reports are selected by the constructor's uuid and the inherited sportType.
        pkManager.loadPkReportInfosFromDb(uuid, sportType, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                // Unchecked cast: the load must deliver a List of SportsPKReportInfo, or this
                // throws ClassCastException.
                onReportsLoaded((List<SportsPKReportInfo>) o);
            }

            public void onReportsLoaded(List<SportsPKReportInfo> sportsPKReportInfos) {
                reports = sportsPKReportInfos;
                uploadReports(reports);
            }

            @Override
            public void doFail(Exception e, String desct) {
                DebugLogger.logDebug(tag, "getNoUploadPKReportsInfosFromDb fail ,desc = " + desct);
                // A failed load ends the task without uploading anything.
                afterExecute();
            }
        });
    }
    private void uploadReports(List<SportsPKReportInfo> reports) {
        // Counted again here because the reports exist only after the load; for example, 3 loaded
        // reports give targetNumber 3 and three uploads.
        prepareTask();
        if (targetNumber > 0) {
            for (int i = 0; i < targetNumber; i++) {
                // Each upload reports to its own CountingCallback, not to this task's callback.
                new UploadPkReportInfoTask(pkManager, reports.get(i), new SyncTask.CountingCallback()).execute2();
            }
        } else {
            afterExecute();
        }
    }
    @Override
    public void prepareTask() {
        targetNumber = reports == null ? 0 : reports.size();
        DebugLogger.logDebug(tag, "mTargetNumber = " + targetNumber);
    }

}
