/*
 * Drives the sports report screen by loading the saved report for a uuid, type and subtype and
 * passing it to the view. When the first loader yields nothing or fails, it falls back to a second
 * loader. For the track image it writes a scaled bitmap to a PNG under the model's environment
 * directory and stores its local URI in the report, then persists the report. It then hands the
 * file path to the model for a URL, persists again and sends the summary. Every callback reads the
 * shared view field, which release nulls, and results that arrive after that are dropped.
 */
package com.mivaro.health.running.sportsreport;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 运动报告页面 业务逻辑
 */
public class SportsReportPresenter implements SportsReportContract.ReportView {

    /**
     * Log tag, built as "Sports-SportsReportPresenter" from the class's simple name.
     */
    private String tag = "Sports-" + SportsReportPresenter.class.getSimpleName();

    /**
     * Shared facade singleton that saves the track image, persists the report, resolves the image
     * URL and sends the summary.
     */
    private RunModelFacade model;
    /**
     * Receives results; it is set once in the constructor and nulled by release, so each callback
     * that touches it checks for null first.
     */
    private SportsReportContract.ReportPresenter view;

    public SportsReportPresenter(SportsReportContract.ReportPresenter view) {
        this.view = view;
        model = RunModelFacade.getInstance();
    }

    @Override
    public void showSpeedText(String uuid, int sportsType, int sportsSubType) {
        // First attempt: a non-null report goes straight to the view. A null result or a failure
        // both refresh the view and retry through syncSportsReportData, so a missing report costs
        // two loads.
        SyncDataManager.getInstance().loadReportByPage(uuid, sportsType, sportsSubType, new SyncCallback() {
            @Override
            public void doSuccess(Object object) {
                SportsReportInfo result = (SportsReportInfo) object;
                DebugLogger.logDebug(this, "getSportsReportData doSuccess result:" + result);
                // Once release has run, nothing more happens, and that includes the fallback load.
                if (view == null) {
                    return;
                }
                if (result != null) {
                    view.loadReport(result);
                } else {
                    view.refreshReport();
                    syncSportsReportData(uuid, sportsType, sportsSubType);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "getSportsReportData doFail desc:" + desc);
                if (view == null) {
                    return;
                }
                view.refreshReport();
                syncSportsReportData(uuid, sportsType, sportsSubType);
            }
        });
    }

    /**
     * Fallback loader: whatever it returns is handed to the view, and a failure is only logged, so
     * the view keeps whatever refreshReport left.
     */
    public void syncSportsReportData(String uuid, int sportsType, int sportsSubType) {
        SyncDataManager.getInstance().loadReportByPageAlt(uuid, sportsType, sportsSubType, new SyncCallback() {
            @Override
            public void doSuccess(Object object) {
                SportsReportInfo info = (SportsReportInfo) object;
                DebugLogger.logDebug(this, "syncSportsReportData success");
                if (view != null) {
                    view.loadReport(info);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "syncSportsReportData failed desc:" + desc);
            }
        });
    }

    @Override
    public void showProgress(int days) {
        // The success path calls toString on the result before the view check, so it expects a
        // non-null object.
        SyncDataManager.getInstance().queryFoodCalorieData(days, new SyncCallback() {
            @Override
            public void doSuccess(Object object) {
                FoodCalorieData result = (FoodCalorieData) object;
                DebugLogger.logDebug(this, "queryFoodCalorieDataFromDb result:" + result.toString());
                if (view != null) {
                    view.showFoodCalorie(result);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "queryFoodCalorieDataFromDb desc:" + desc);
            }
        });
    }

    @Override
    public void showShareImage(Bitmap bitmap, SportsReportInfo info) {
        Log.d(tag, "saveRunningTrackImageLocal");

        // With no bitmap the report is marked as having no image (defaultVersion), persisted, and
        // the method stops; no summary is sent on this path.
        if (bitmap == null) {
            info.setTrackImgFlag(SportsDataRepository.defaultVersion);
            showReport(info);
            return;
        }

        String uuid = info.getUUID();
        // For example, uuid "abc" gives <environment>/running/running_track_abc.png; the directory
        // is created first so the save has somewhere to write.
        final String trackPath = model.getEnvironment() + "/running/running_track_" + uuid + ".png";
        ensureDirExists(model.getEnvironment() + "/running");

        // 缩截图
        Bitmap shareBitmap = BitmapUtils.scaleBitmap(bitmap, DensityUtils.dpToPx(56.0F), DensityUtils.dpToPx(56.0F));

        model.saveTrackImage(shareBitmap, trackPath, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                Log.d(tag, "saveRunningTrackImageLocal success : " + trackPath);
                if (!TextUtils.isEmpty(trackPath)) {
                    File trackImageFile = new File(trackPath);
                    // In this flow the flag is deviceType while trackImg holds a local file URI.
                    // It is defaultVersion when there is no usable file, or once the image comes
                    // back as a URL.
                    if (trackImageFile.exists()) {
                        Uri trackImageUri = Uri.fromFile(trackImageFile);
                        info.setTrackImg(trackImageUri.toString());
                        info.setTrackImgFlag(SportsDataRepository.deviceType);
                    } else {
                        info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                    }
                } else {
                    info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                }
                // The local image is persisted with the report before the URL request starts, so
                // it does not depend on that request's outcome.
                showReport(info);

                uploadTrackImage(trackPath, info.getSportType(), info.getSportSubType(), info);
            }

            @Override
            public void onFail(String msg) {
                // When the image could not be saved, the summary is sent only for reports whose
                // flag equals dataSourceType; other reports send nothing here.
                if (info.getReportFlag() == SportsDataRepository.dataSourceType) {
                    showSummary(info);
                }
            }
        });
    }

    /**
     * Passes the local path to model.queryRecords, which returns a URL on success; an empty path
     * does nothing.
     */
    public void uploadTrackImage(String trackPath, int sportsType, int sportsSubType, final SportsReportInfo info) {
        Log.d(tag, "uploadRunningTrackImage");

        if (TextUtils.isEmpty(trackPath)) {
            return;
        }
        String uuid = info.getUUID();
        model.queryRecords(uuid, trackPath, sportsType, sportsSubType, new SportsDataModel.StringPairCallback() {
            @Override
            public void onSuccess(String url) {
                Log.d(tag, "uploadRunningTrackImage onSuccess url: " + url);
                // The returned URL replaces the local URI and the flag goes back to
                // defaultVersion. The report is then persisted again and the summary is sent, so
                // the summary carries the URL.
                info.setTrackImg(Uri.parse(url).toString());
                info.setTrackImgFlag(SportsDataRepository.defaultVersion);
                showReport(info);
                showSummary(info);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(tag, "uploadRunningTrackImage onFailed");

                // Same rule as a failed save: the summary is sent only when the report flag equals
                // dataSourceType.
                if (info.getReportFlag() == SportsDataRepository.dataSourceType) {
                    showSummary(info);
                }
            }
        });
    }

    @Override
    public void showReport(SportsReportInfo info) {
        Log.d(tag, "updateRunningReportLocal");

        // The outcome is only logged and callers do not wait for it; within one showShareImage run
        // this is called up to twice.
        model.uploadReport(info, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                Log.d(tag, "updateRunningReportLocal: onSuccess");
            }

            @Override
            public void onFail(String msg) {
                Log.d(tag, "updateRunningReportLocal: onFailed");
            }
        });
    }

    @Override
    public void showSummary(final SportsReportInfo info) {
        DebugLogger.logDebug(tag, "uploadRunningReport");
        // A statistics event, tagged with the report's type and subtype, is recorded only when the
        // model reports success.
        model.reportSports(info, new SportsDataModel.ReportCallback() {
            @Override
            public void onSuccess() {
                DebugLogger.logDebug(tag, "uploadRunningReport onSuccess");
                SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_UPLOAD_REPORT, info.getSportType(), info.getSportSubType());
            }

            @Override
            public void onFailure(String msg) {
                DebugLogger.logDebug(tag, "uploadRunningReport onFailed");
            }
        });
    }

    /**
     * Returns the first point of the first segment, or null when the list or that segment is null
     * or empty. For example, [[], [A, B]] gives null even though A exists, because later segments
     * are not searched.
     */
    public static LatLng getStartPoint(ArrayList<ArrayList<LatLng>> latLngs) {
        if (latLngs == null || latLngs.size() == 0) {
            return null;
        }
        ArrayList<LatLng> line = latLngs.get(0);
        if (line == null || line.size() == 0) {
            return null;
        }
        return line.get(0);
    }

    /**
     * Mirror of getStartPoint: the last point of the last segment. For example, [[A, B], [C, D]]
     * gives D, and [[A], []] gives null.
     */
    public static LatLng getEndPoint(ArrayList<ArrayList<LatLng>> latLngs) {
        if (latLngs == null || latLngs.size() == 0) {
            return null;
        }
        ArrayList<LatLng> line = latLngs.get(latLngs.size() - 1);
        if (line == null || line.size() == 0) {
            return null;
        }
        return line.get(line.size() - 1);
    }

    /**
     * True when the directory already exists or mkdirs created it along with any missing parents;
     * false only when creation failed.
     */
    public static boolean ensureDirExists(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        // With the view gone, each pending callback that would update the screen returns early.
        view = null;
    }
}
