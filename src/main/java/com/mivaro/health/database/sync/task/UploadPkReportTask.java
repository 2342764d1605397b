/*
 * Uploads one given report by calling execute2 on an UploadPkReportInfoTask built with the same
 * repository and callback; that task also saves the report afterwards.
 */
package com.mivaro.health.database.sync.task;

import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;

/**
 * 上传pk详细结果的task
 * 上传后会将pk详细结果报告保存到本地数据库
 */
public class UploadPkReportTask extends PkTask {
    private SportsPKReportInfo reportInfo;

    public UploadPkReportTask(PKSyncRepository pkManager, SportsPKReportInfo sportsStepData, SyncCallback callback) {
        super(pkManager, callback);
        // A null report makes the inner task report success with an empty string.
        this.reportInfo = sportsStepData;
    }

    @Override
    public void execute2() {
        new UploadPkReportInfoTask(pkManager, reportInfo, callback).execute2();
    }
}
