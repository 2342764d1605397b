/*
 * Uploads one PK report to the server and then saves it back to the database. The report is either
 * given directly or loaded quietly from the repository by its uuid. It is flattened into request
 * parameters: the PK uuid, sport subtype and type, PK state, start time and the whole report as
 * JSON, then the active side's pace, distance, total time and uuid, and the passive side's same
 * values plus its user id. The repository's common parameters go to the request as a separate
 * argument. An accepted reply marks both statuses running and saves with true; a failed request
 * marks only the sport report status and saves with false. With neither a report nor a uuid, or
 * when the loaded report is null, the callback gets success with an empty string.
 */
package com.mivaro.health.database.sync.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.endpoint.secondary.UploadPkReportRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 真正执行上传逻辑，上传PK详细结果的类
 */
public class UploadPkReportInfoTask extends PkTask {

    /**
     * Set by the first constructor; when present, it is used ahead of reportUuid.
     */
    private SportsPKReportInfo reportInfo;
    /**
     * Set by the second constructor; used to load the report when no report was given.
     */
    private String reportUuid;

    public UploadPkReportInfoTask(PKSyncRepository pkManager, SportsPKReportInfo reportInfo, SyncCallback callback) {
        super(pkManager, callback);
        this.reportInfo = reportInfo;
    }

    public UploadPkReportInfoTask(PKSyncRepository pkManager, String reportUuid, SyncCallback callback) {
        super(pkManager, callback);
        this.reportUuid = reportUuid;
    }

    @Override
    public void execute2() {

        // The given report wins; the uuid is used only when no report was supplied.
        if (this.reportInfo != null) {
            uploadReport(reportInfo);
        } else if (!TextUtils.isEmpty(reportUuid)) {
            // The loaded object is cast to SportsPKReportInfo, and a null result goes on to
            // uploadReport, which treats it as nothing to upload.
            pkManager.loadPkReportInfoFromDbQuiet(reportUuid, new SyncCallback() {
                @Override
                public void doSuccess(Object o) {
                    onReportInfoLoaded((SportsPKReportInfo) o);
                }

                public void onReportInfoLoaded(SportsPKReportInfo sportsPKReportInfo) {
                    uploadReport(sportsPKReportInfo);
                }

                @Override
                public void doFail(Exception e, String desct) {
                    DebugLogger.logDebug(tag, "desct = " + desct);
                    if (callback != null) {
                        // The load failure is passed on unchanged, with the same exception and
                        // description.
                        callback.doFail(e, desct);
                    }
                }
            });
        } else {
            if (callback != null) {
                // Having nothing to upload counts as success, with an empty string as the value.
                callback.doSuccess("");
            }
        }
    }

    private void uploadReport(SportsPKReportInfo reportInfo) {
        // Covers a load that succeeds without finding a report.
        if (reportInfo == null) {
            if (callback != null) {
                callback.doSuccess("");
            }
            return;
        }

        //上传服务器
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyUuid, reportInfo.getPkUUID()));
        params.add(new BasicNameValuePair(KeyNames.keyRunType, "" + reportInfo.getSportSubType()));
        params.add(new BasicNameValuePair(KeyNames.keyPkSportType, "" + reportInfo.getSportType()));
        // getReportInfo() is dereferenced without a check, so it must be non-null here, or a
        // NullPointerException is thrown before any request is sent.
        params.add(new BasicNameValuePair(KeyNames.keyPkStatus, "" + reportInfo.getReportInfo().getPkState()));
        params.add(new BasicNameValuePair(KeyNames.keyStartTime, reportInfo.getReportInfo().getStartTime()));
        Gson gson = new Gson();
        // The JSON comes from the converted HTTP bean, not from the database entity itself.
        String reportJson = gson.toJson(DataUtil2.toPKReportInfoHttpBean(reportInfo));
        params.add(new BasicNameValuePair(KeyNames.keyReport, reportJson));
        //主动方
        PKUserData activeSide = reportInfo.getReportInfo().getActiveSide();
        // activeSide must be non-null; the same holds for passiveSide below.
        params.add(new BasicNameValuePair(KeyNames.keyAveragePace, "" + activeSide.getAveragePace()));
        params.add(new BasicNameValuePair(KeyNames.keyDistance, "" + activeSide.getDistance()));
        params.add(new BasicNameValuePair(KeyNames.keyTotalTime, "" + activeSide.getTotalTime()));
        // keyReportUuid carries the active side's uuid, which is separate from the PK uuid sent
        // under keyUuid.
        params.add(new BasicNameValuePair(KeyNames.keyReportUuid, activeSide.getUuid()));
        //被动方
        PKUserData passiveSide = reportInfo.getReportInfo().getPassiveSide();
        params.add(new BasicNameValuePair(KeyNames.keyPkerAveragePace, "" + passiveSide.getAveragePace()));
        params.add(new BasicNameValuePair(KeyNames.keyPkerDistance, "" + passiveSide.getDistance()));
        params.add(new BasicNameValuePair(KeyNames.keyPkerTotalTime, "" + passiveSide.getTotalTime()));
        params.add(new BasicNameValuePair(KeyNames.keyPkerReportUuid, passiveSide.getUuid()));
        // Only the passive side's user id is sent; no user id is sent for the active side.
        params.add(new BasicNameValuePair(KeyNames.keyPkerCustNum, passiveSide.getUserId()));

        // The common parameters are passed separately from the report parameters rather than
        // merged into one list.
        new UploadPkReportRequest(pkManager.getCommonParams(), params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                //解析上传结果
                if (DataUtil2.checkHttpResponseString(result, this)) {
                    // Reached only when checkHttpResponseString accepts the body. It is given this
                    // ResultCallback rather than the task callback, so when it rejects the body
                    // the task callback is not called here.
                    reportInfo.setReportStatus(SyncTaskBase.STATUS_RUNNING);
                    reportInfo.setSportReportStatus(SyncTaskBase.STATUS_RUNNING);
                    // The true flag on this save separates an accepted upload from the failure
                    // path, which saves with false.
                    pkManager.savePkReportInfoToDb(reportInfo, true, callback);
                }
            }

            @Override
            public void onFailure(String error) {
                //上传失败
                reportInfo.setSportReportStatus(SyncTaskBase.STATUS_RUNNING);
                // On failure reportStatus is left as it was; the repository receives false and the
                // task callback.
                pkManager.savePkReportInfoToDb(reportInfo, false, callback);
            }
        }).execute();
    }
}
