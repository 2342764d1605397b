/*
 * Uploads a sport report's data, without its track image, and then handles any PK report tied to
 * it. The report is reduced by stripLargeFields when the task is built. runTask posts the report
 * JSON as a body field and the summary figures as query fields. Once the server response passes
 * checkResponseString, the report's flag is set to SportsDataRepository.reportFlag and the report
 * goes to uploadReportInfo. Only after that succeeds does handlePkReport run, and it delivers the
 * final success, while failures before it are forwarded to the caller.
 */
package com.mivaro.health.database.sports;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.CodeConstants;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.endpoint.DualListPostRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传运动分析数据任务，不包括轨迹图片
 */
public class UploadSportsReportWithoutTrackTask extends SportsBaseTask {
    private SportsReportInfo reportInfo;
    private SportsDataRepository dataWorker;
    /**
     * Set only by the four-argument constructor; when present it decides the PK step in
     * handlePkReport.
     */
    private SportsPKReportInfo pkReportInfo = null;

    public UploadSportsReportWithoutTrackTask(SportsDataRepository dataWorker, SportsReportInfo reportInfo,
                                              SportsPKReportInfo pkReportInfo, final SyncCallback callback) {
        super(dataWorker, callback);
        this.dataWorker = dataWorker;
        this.reportInfo = stripLargeFields(reportInfo);
        this.pkReportInfo = pkReportInfo;
    }

    public UploadSportsReportWithoutTrackTask(SportsDataRepository dataWorker, SportsReportInfo reportInfo,
                                              final SyncCallback callback) {
        // Unlike the other constructor, this one passes only the callback to the base class and
        // leaves pkReportInfo null.
        super(callback);
        this.dataWorker = dataWorker;
        this.reportInfo = stripLargeFields(reportInfo);
    }

    /**
     * Works on the value returned by SportsReportInfo.copy, not on the argument, and returns null
     * when that value is null.
     */
    public SportsReportInfo stripLargeFields(SportsReportInfo sportsReport)  {
        SportsReportInfo report = SportsReportInfo.copy(sportsReport);

        if (report == null) {
            return report;
        }

        Gson gson = new Gson();
        RunningReportBean bean = gson.fromJson(report.getSummary(), RunningReportBean.class);
        // The version stays 0 when dataVersion is not a number, or when the summary parses to
        // null, because the resulting NullPointerException is caught too; the detail lists are
        // then kept. Example: "2" clears them, "abc" keeps them.
        int version = 0;
        try {
            version = Integer.parseInt(bean.getDataVersion());
        } catch (Exception ex) {
            DebugLogger.logDebug(tag, ex.getLocalizedMessage());
        }

        if (version >= 1) {
            // 数据版本1及以上：上传前去掉明细列表
            report.setLocationList(null);
            report.setStepHzList(null);
            report.setAltitudeHzList(null);
            report.setRealTimeSpeedHzList(null);
            report.setKmPaceList(null);
        }
        return report;
    }

    @Override
    public void runTask() {
        final SyncCallback reportCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object successData) {
                DebugLogger.logDebug(tag, "UploadSportsReportInfoWithoutTrackimgInfoTask,begin handleUploadPKReport()");
                handlePkReport();
            }

            @Override
            public void doFail(Exception ex, String message) {
                if (callback != null) {
                    callback.doFail(ex, message);
                }
            }
        };

        Gson gson = new Gson();
        // The whole reduced report is serialized, and the lists cleared above are left out of the
        // body because Gson skips null fields by default.
        String paramBody = gson.toJson(reportInfo);
        DebugLogger.logDebug(tag, "uploadSportsReportData start paramBody:" + paramBody);

        final List<NameValuePair> bodyParams = new ArrayList<>();
        bodyParams.add(new BasicNameValuePair(KeyNames.keyReport, paramBody));

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keySportType, "" + reportInfo.getSportType()));
        params.add(new BasicNameValuePair(KeyNames.keyUuidUpper, reportInfo.getUUID()));
        params.add(new BasicNameValuePair(KeyNames.keySportSubType, "" + reportInfo.getSportSubType()));
        addSummaryParams(params);
        params.addAll(dataWorker.getCommonParams());

        DualListPostRequest request = new DualListPostRequest(params, bodyParams, new ResultCallback() {
            @Override
            public void onSuccess(String url) {
                DebugLogger.logDebug(tag, "uploadSportsReportData Success");

                // When checkResponseString fails it returns false, and the report is neither
                // marked nor handed on; what the callback receives in that case is decided inside
                // DataUtil2.
                if (!DataUtil2.checkResponseString(url, reportCallback)) {
                    return;
                }

                // The flag is set only after a passing server response and before the repository
                // call, so the repository receives the report already marked.
                reportInfo.setReportFlag(SportsDataRepository.reportFlag);
                dataWorker.uploadReportInfo(reportInfo, reportCallback);
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(tag, "uploadSportsReportData fail");

                if (reportCallback != null) {
                    reportCallback.doFail(new Exception(SyncErrorMessages.UPLOAD_SPORT_REPORT_FAILED), desc);
                }
            }
        });

        request.execute();
    }

    /**
     * Adds nothing when the summary parses to null, so the request then carries only the
     * identifying and common parameters.
     */
    private void addSummaryParams(List<NameValuePair> params) {
        Gson gson = new Gson();
        RunningReportBean bean = gson.fromJson(reportInfo.getSummary(), RunningReportBean.class);

        if (bean == null) {
            return;
        }

        params.add(new BasicNameValuePair(KeyNames.keyDistance, "" + bean.getDistance()));
        params.add(new BasicNameValuePair(KeyNames.keyTotalTime, "" + bean.getTotalTime()));
        params.add(new BasicNameValuePair(KeyNames.keyStartTime, bean.getStartTime()));
        params.add(new BasicNameValuePair(KeyNames.keyCalories, "" + bean.getCalories()));
        params.add(new BasicNameValuePair(KeyNames.keyStepCount, "" + bean.getStepCount()));
        params.add(new BasicNameValuePair(KeyNames.keyAveragePace, "" + bean.getAveragePace()));
        // An empty or null PK UUID is sent as "0".
        String pkUuid = "0";
        if(!TextUtils.isEmpty(bean.getPkUUID())){
            pkUuid = bean.getPkUUID();
        }
        params.add(new BasicNameValuePair(KeyNames.keyPkUuid, pkUuid));
        params.add(new BasicNameValuePair(KeyNames.keyClimbingHeight, "" + bean.getSumHikingUpHeight()));

        int type = bean.getTargetType();
        params.add(new BasicNameValuePair(KeyNames.keyTargetType, "" + type));

        // The target value and finished state are sent only when a target mode is set; with
        // modeNone only keyTargetType goes out.
        if (type != CodeConstants.modeNone) {
            params.add(new BasicNameValuePair(KeyNames.keyTargetValue, "" + bean.getTargetValue()));
            params.add(new BasicNameValuePair(KeyNames.keyIsFinished, "" + bean.getIsFinished()));
        }
    }

    /**
     * There are three cases. A PK report object is marked STATUS_RUNNING and uploaded with
     * uploadPkReportInfoWithRole, and its results are forwarded. Otherwise, a PK UUID in the
     * summary leads to fetchPkStatus, with the caller's callback passed through. Otherwise the
     * caller gets doSuccess with an empty string.
     */
    public void handlePkReport() {
        if (pkReportInfo != null) {
            pkReportInfo.setSportReportStatus(SyncTaskBase.STATUS_RUNNING);
            SyncDataManager.getInstance().uploadPkReportInfoWithRole(pkReportInfo, pkReportInfo.getSportType(), new SyncCallback() {
                @Override
                public void doSuccess(Object successData) {
                    if (callback != null) {
                        callback.doSuccess(successData);
                    }
                }

                @Override
                public void doFail(Exception ex, String message) {
                    if (callback != null) {
                        callback.doFail(ex, message);
                    }
                }
            });
            return;
        }

        Gson gson = new Gson();
        RunningReportBean bean = gson.fromJson(reportInfo.getSummary(), RunningReportBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getPkUUID())) {
            // The sport type is mapped with mapSportTypeToCode before the status request.
            SyncDataManager.getInstance().fetchPkStatus(bean.getPkUUID(), DataUtil2.mapSportTypeToCode(reportInfo.getSportType()), callback);
        } else {
            if (callback != null) {
                callback.doSuccess("");
            }
        }
    }
}
