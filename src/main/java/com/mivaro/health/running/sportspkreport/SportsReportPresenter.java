/*
 * Loads sports and PK reports through SyncDataManager for a ReportView, and saves, uploads and
 * reports a run's track image through RunModelFacade. loadSportsPKReport reads a PK report detail;
 * when that yields null or fails, it falls back to syncSportsPKReport with require set to true.
 * The save path runs as a chain of callbacks. saveTrackImageAndReport scales and writes the bitmap
 * and updates the local report. uploadTrackImage then sends the file; on success it updates the
 * local report again and calls uploadPKAndRunningReport. Each view call first checks the view for
 * null, so release stops view updates, but the save and upload chain never touches the view.
 */
package com.mivaro.health.running.sportspkreport;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;

import java.io.File;

public class SportsReportPresenter implements SportsPKReportContract.ReportPresenter {
    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private String tag = "Sports-" + getClass().getSimpleName();

    private RunModelFacade runningData;
    private SportsPKReportContract.ReportView view;

    public SportsReportPresenter(SportsPKReportContract.ReportView view) {
        this.view = view;
        this.runningData = RunModelFacade.getInstance();
    }

    public void loadSportsPKReport(final String uuid, final int role) {
        SyncDataManager.getInstance().fetchPkReportDetail
                (uuid, role, new SyncCallback() {
                    @Override
                    public void doSuccess(Object data) {
                        SportsPKReportInfo sportsRunInfo = (SportsPKReportInfo) data;
                        handleInfo(sportsRunInfo);
                    }

                    public void handleInfo(SportsPKReportInfo info) {
                        if (info == null) {
                            // A missing detail is not reported as an error; it triggers the status
                            // fetch with require true, and that fetch's result or error is what
                            // reaches the view.
                            syncSportsPKReport(uuid, role, true);
                            return;
                        }
                        if (view != null) {
                            view.showPKReport(info);
                        }
                    }

                    @Override
                    public void doFail(Exception e, String desc) {
                        DebugLogger.logDebug(this, "getSportsPKReportData doFail desc:" + desc);
                        syncSportsPKReport(uuid, role, true);
                    }
                });
    }

    /**
     * index and count pass unchanged to loadReportByPage; a null report and a failed load both end
     * in view.showError.
     */
    public void loadSportsReport(final String uuid, final int index, final int count) {
        DebugLogger.logDebug(this, "getSportsReportData uuid: " + uuid);
        SyncDataManager.getInstance().loadReportByPage(uuid, index, count, new SyncCallback() {

            @Override
            public void doSuccess(Object data) {
                SportsReportInfo sportsRunInfo = (SportsReportInfo) data;
                handleReport(sportsRunInfo);
            }

            public void handleReport(SportsReportInfo sportsRunInfo) {
                DebugLogger.logDebug(this, "getSportsReportData doSuccess result:" + sportsRunInfo);
                if (view == null) return;

                if (sportsRunInfo != null) {
                    view.showReport(sportsRunInfo);
                } else {
                    view.showError();
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "getSportsReportData doFail desc:" + desc);
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    public void syncSportsPKReport(String id, final int role, boolean require) {
        SyncDataManager.getInstance().fetchPkReportByStatus(id,role, require, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                SportsPKReportInfo sportsRunInfo = (SportsPKReportInfo) data;
                handleInfo(sportsRunInfo);
            }

            // Unlike loadSportsPKReport, a null result here is passed to view.showPKReport as it
            // is.
            public void handleInfo(SportsPKReportInfo info) {
                if (view != null) {
                    view.showPKReport(info);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "syncSportsPKReportData doFail desc:" + desc);
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    /**
     * 保存运动轨迹
     */
    public void saveTrackImageAndReport(final Bitmap bitmap, final SportsReportInfo info,
                                        final SportsPKReportInfo pkInfo) {
        Log.d(tag, "saveRunningTrackImageLocal");
        // Without a bitmap the report is only flagged defaultVersion and saved locally; no image
        // is written and neither report is uploaded.
        if (bitmap == null) {
            info.setTrackImgFlag(SportsDataRepository.defaultVersion);
            updateReportLocal(info);
            return;
        }
        final String uuid = info.getUUID();
        // Example: for uuid abc the file is the environment path plus
        // /running/running_track_abc.png, so each report uuid has one image file and a resave
        // overwrites it.
        final String trackPath = runningData.getEnvironment() + "/running/running_track_" + uuid + ".png";
        //先保存到本地，然后更新运动报告
        com.mivaro.health.running.sportsreport.SportsReportPresenter.ensureDirExists(runningData.getEnvironment() + "/running");
        // The track is shrunk to a 56 by 56 dp square, converted to pixels, before it is written.
        Bitmap targetBitmap = BitmapUtils.scaleBitmap(bitmap, DensityUtils.dpToPx(56.0f), DensityUtils.dpToPx(56.0f));
        runningData.saveTrackImage(targetBitmap, trackPath, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                Log.d(tag, "saveRunningTrackImageLocal success : " + trackPath);
                // Whether the saved file exists decides the flag: if it does, the report gets the
                // file's Uri and deviceType; otherwise it gets defaultVersion.
                if (!TextUtils.isEmpty(trackPath)) {
                    File file = new File(trackPath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        info.setTrackImg(uri.toString());
                        info.setTrackImgFlag(SportsDataRepository.deviceType);
                    } else {
                        info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                    }
                } else {
                    info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                }
                // The local report is updated before the upload starts, so it already holds the
                // local image if the upload later fails.
                SportsReportPresenter.this.updateReportLocal(info);
                SportsReportPresenter.this.uploadTrackImage(trackPath,
                        info.getSportType(), info.getSportSubType(), info, pkInfo);
            }

            @Override
            public void onFail(String message) {
                // On a failed save the local report is not updated, and the reports are uploaded
                // only when the report flag equals dataSourceType.
                if (info.getReportFlag() == SportsDataRepository.dataSourceType) {
                    SportsReportPresenter.this.uploadPKAndRunningReport(info, pkInfo);
                }
            }
        });
    }

    /**
     * 上传运动轨迹
     */
    public void uploadTrackImage(final String trackImagePath, final int sportType, final int sportSubType,
                                 final SportsReportInfo info, final SportsPKReportInfo pkInfo) {
        Log.d(tag, "uploadRunningTrackImage");
        // An empty path ends the chain here, without uploading either report.
        if (TextUtils.isEmpty(trackImagePath)) {
            return;
        }
        final String uuid = info.getUUID();
        runningData.queryRecords(uuid, trackImagePath, sportType, sportSubType, new SportsDataModel.StringPairCallback() {

            @Override
            public void onSuccess(String url) {
                Log.d(tag, "uploadRunningTrackImage onSuccess url: " + url);
                // On success the remote url replaces the local file Uri and the flag goes back to
                // defaultVersion; then the local report is updated and both reports are uploaded.
                info.setTrackImg(Uri.parse(url).toString());
                info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                SportsReportPresenter.this.updateReportLocal(info);
                SportsReportPresenter.this.uploadPKAndRunningReport(info, pkInfo);
            }

            @Override
            public void onFailure(String uuid) {
                Log.d(tag, "uploadRunningTrackImage onFailed");
                // The same dataSourceType check as for a failed save decides whether the reports
                // still go up without the remote image.
                if (info.getReportFlag() == SportsDataRepository.dataSourceType) {
                    SportsReportPresenter.this.uploadPKAndRunningReport(info, pkInfo);
                }
            }
        });
    }

    /**
     * 更新本地运动报告
     */
    public void updateReportLocal(final SportsReportInfo info) {
        Log.d(tag, "updateRunningReportLocal");
        // The result is only logged, and callers carry on without waiting for it.
        runningData.uploadReport(info, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                Log.d(tag, "updateRunningReportLocal: onSuccess");
            }

            @Override
            public void onFail(String message) {
                Log.d(tag, "updateRunningReportLocal: onFailed");
            }
        });
    }

    public void uploadPKAndRunningReport(final SportsReportInfo info, SportsPKReportInfo pkInfo) {///上传运动报告， 和 pk报告
        DebugLogger.logDebug(tag, "uploadPKAndRunningReport");
        // The sport type comes from pkInfo, so this path needs a non-null pkInfo; the outcome is
        // only logged.
        runningData.reportPkSports(info, pkInfo,pkInfo.getSportType(),
                new SportsDataModel.ReportCallback() {
                    @Override
                    public void onSuccess() {
                        DebugLogger.logDebug(tag, "uploadPKAndRunningReport onSuccess");

                    }

                    @Override
                    public void onFailure(String message) {
                        DebugLogger.logDebug(tag, "uploadPKAndRunningReport onFailed: " + message);

                    }
                });
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        // Only the view reference is dropped; requests and save chains already started keep
        // running.
        view = null;
    }
}
