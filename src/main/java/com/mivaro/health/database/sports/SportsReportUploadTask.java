/*
 * Uploads locally stored sports reports for one user and device. runTask loads the reports from
 * the repository. On success, uploadReports counts them in prepareTask and starts one
 * UploadSportsReportInfoTask per report, each with its own CountingCallback. With no reports, or
 * when loading fails, it goes straight to afterExecute.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.task.SyncTask;

import java.util.List;

/**
 * 该同步任务上传所有保存到本地的指定类型的运动概要信息给远程服务器,不下载；
 */
public class SportsReportUploadTask extends SportsTypedTask {
    private String userId;//当前账户id
    private String deviceId;//运动概要信息的设备id
    private SportsDataRepository syncer;
    private boolean saveLocal;

    private List<SportsReportInfo> reports;

    public SportsReportUploadTask(boolean save,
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
    public void runTask() {
        syncer.getSportsReportsFromDb(userId, deviceId, new SyncCallback() {

            @Override
            public void doSuccess(Object object) {
                // The result is cast to a list of SportsReportInfo and kept in reports, which
                // prepareTask counts.
                reports = (List<SportsReportInfo>) object;
                uploadReports(reports, callback);
            }

            @Override
            public void doFail(Exception e, String errorDesc) {
                DebugLogger.logDebug(tag, errorDesc);
                afterExecute();
            }

        });
    }

    @Override
    public void prepareTask() {
        // A null list counts as zero reports.
        targetNumber = (reports == null) ? 0 : reports.size();
        DebugLogger.logDebug(tag, "mTargetNumber = " + targetNumber);
    }

    private void uploadReports(List<SportsReportInfo> reportInfos, SyncCallback callback) {
        // prepareTask is called here, after reports has been assigned, so targetNumber matches the
        // loaded list. For example, three reports give a target of 3 and three uploads.
        prepareTask();
        if (targetNumber > 0) {
            for (int i = 0; i < targetNumber; i++) {
                new UploadSportsReportInfoTask(reportInfos.get(i), syncer, new SyncTask.CountingCallback())
                        .execute2();
            }
        } else {
            afterExecute();
        }
    }
}
