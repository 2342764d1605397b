/*
 * Loads a page of a sports report through SyncDataManager for the view, and runs the track-image
 * pipeline for a finished report. The pipeline saves a 56dp thumbnail locally, stores its file URI
 * and a flag on the report, and persists the report locally. It then uploads the image through the
 * model and, on success, swaps in the returned URL, persists again and uploads the report. The
 * same SportsReportInfo is mutated across these async callbacks. release() only clears the view,
 * so image and report callbacks still run after it.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.sportsreport.SportsReportPresenter;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;
import com.mivaro.health.running.startrun.mvp.view.SportsReportView;

import java.io.File;

/**
 * 运动报告界面 presenter
 */
public class RunningReportPresenter implements HistoryView {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String logTag = "Sports-Race-" + this.getClass().getSimpleName();

    /**
     * Cleared by release(); only the report-loading callback reads it, and it checks for null
     * first.
     */
    private SportsReportView view;
    private RunModelFacade model;

    /**
     * The context and params arguments are not kept; only the shared RunModelFacade instance and
     * the view are stored.
     */
    public RunningReportPresenter(Context context, SportsParamBean params, SportsReportView view) {
        model = RunModelFacade.getInstance();
        this.view = view;
    }

    /**
     * pageIndex and pageSize go to loadReportByPage unchanged; the result reaches the view only
     * through onSyncReportLoaded.
     */
    public void loadSportsReport(final String uuid, int pageIndex, int pageSize) {
        DebugLogger.logDebug(this, "getSportsReportData uuid: " + uuid);
        SyncDataManager.getInstance().loadReportByPage(uuid, pageIndex, pageSize, new SyncCallback() {

            @Override
            public void doSuccess(Object result) {
                // The result is cast without a check, so any result that is not a SportsReportInfo
                // throws ClassCastException here.
                onSyncReportLoaded((SportsReportInfo) result);
            }

            public void onSyncReportLoaded(SportsReportInfo result) {
                DebugLogger.logDebug(this, "getSportsReportData doSuccess result:" + result);
                // A result that arrives after release() is dropped; a null result is also ignored,
                // so the view gets no call at all.
                if (view == null) {
                    return;
                }
                if (result != null) {
                    view.showSportsReportItem(result);
                }
            }

            @Override
            public void doFail(Exception exception, String desc) {
                // Failure is only logged, so the view is never told that loading failed.
                DebugLogger.logDebug(this, "getSportsReportData doFail desc:" + desc);
            }


        });
    }

    /**
     * A null bitmap writes no file: the flag is set to defaultVersion, the report is stored
     * locally, and nothing is uploaded.
     */
    public void saveTrackImage(Bitmap image, final SportsReportInfo info) {
        Log.d(logTag, "saveRunningTrackImageLocal");
        if(image == null){
            info.setTrackImgFlag(SportsDataRepository.defaultVersion);
            updateReportLocal(info);
            return;
        }
        String uuid = info.getUUID();
        // One file per report UUID, e.g. <environment>/running/running_track_<uuid>.png, so saving
        // the same report again overwrites the earlier thumbnail.
        final String path = model.getEnvironment() +
                "/running/running_track_" +
                uuid + ".png";
        // The directory must exist before the model writes the file into it.
        SportsReportPresenter.ensureDirExists(model.getEnvironment() + "/running");
        Bitmap thumbImage = BitmapUtils.scaleBitmap(image,
                DensityUtils.dpToPx(56.0F),
                DensityUtils.dpToPx(56.0F)
        );
        model.saveTrackImage(thumbImage, path, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "saveRunningTrackImageLocal success : " + path);
                boolean hasUrl = !TextUtils.isEmpty(path);
                if(hasUrl) {
                    File file = new File(path);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        String urlString = uri.toString();
                        info.setTrackImg(urlString);
                        info.setTrackImgFlag(SportsDataRepository.deviceType);
                    } else {
                        info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                    }
                }else {
                    info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                }
                // The report is stored locally first, then the upload runs with the same path
                // whether or not the file was found.
                updateReportLocal(info);
                uploadTrackImage(path, info.getSportType(), info.getSportSubType(), info);
            }

            @Override
            public void onFail(String reason) {
                // After a failed save, nothing is stored locally; the report is uploaded only when
                // its report flag equals dataSourceType.
                if (info.getReportFlag() == SportsDataRepository.dataSourceType) {
                    uploadReport(info);
                }
            }
        });
    }

    /**
     * A null or empty path returns at once, with no local update and no report upload.
     */
    public void uploadTrackImage(final String path, int sportsType, int sportsSubType, final SportsReportInfo info) {
        Log.d(logTag, "uploadRunningTrackImage");
        boolean hasPath = !TextUtils.isEmpty(path);
        if (!hasPath) {
            return;
        }

        String uuid = info.getUUID();
        // The model gets the UUID, file path and both type codes; on success it passes back a
        // string that becomes the track image URL.
        model.queryRecords(uuid, path, sportsType, sportsSubType, new SportsDataModel.StringPairCallback() {
            @Override
            public void onSuccess(String data) {
                Log.d(logTag, "uploadRunningTrackImage onSuccess url: " + data);
                // The returned URL replaces the local file URI and the flag resets to
                // defaultVersion. It is stored locally before uploading, so the local copy keeps
                // the URL even if the report upload fails.
                Uri uri = Uri.parse(data);
                String urlString = uri.toString();
                info.setTrackImg(urlString);
                info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                updateReportLocal(info);
                uploadReport(info);
            }

            @Override
            public void onFailure(String reason) {
                Log.d(logTag, "uploadRunningTrackImage onFailed");
                // As with a failed save, the report is uploaded without an image URL only when its
                // report flag equals dataSourceType.
                if (info.getReportFlag() == SportsDataRepository.dataSourceType) {
                    uploadReport(info);
                }
            }
        });
    }

    /**
     * Delegates to model.uploadReport; both outcomes are only logged, so callers cannot tell
     * whether it worked.
     */
    public void updateReportLocal(final SportsReportInfo reportInfo) {
        Log.d(logTag, "updateRunningReportLocal");
        model.uploadReport(reportInfo, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "updateRunningReportLocal: onSuccess");
            }

            @Override
            public void onFail(String reason) {
                Log.d(logTag, "updateRunningReportLocal: onFailed");
            }
        });
    }

    /**
     * Sends the report through model.reportSports; the outcome is only logged and is not retried
     * here.
     */
    public void uploadReport(final SportsReportInfo reportInfo) {
        DebugLogger.logDebug(logTag, "uploadRunningReport");
        model.reportSports(reportInfo, new SportsDataModel.ReportCallback() {
            @Override
            public void onSuccess() {
                DebugLogger.logDebug(logTag, "uploadRunningReport onSuccess");
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(logTag, "uploadRunningReport onFailed: " + reason);
            }
        });
    }

    @Override
    public void release() {
        // Only drops the view; report and image callbacks already in flight still update and
        // upload their reports.
        view = null;
    }
}
