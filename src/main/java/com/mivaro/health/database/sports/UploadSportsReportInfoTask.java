/*
 * Uploads a sport report and its track image, choosing the steps in the constructor from two
 * checks: whether the report's flag equals SportsDataRepository.dataSourceType, and whether a
 * local track image still needs uploading. With both, the image is uploaded first and then the
 * report with the image reference. With only the image check, just the image goes up; with only
 * the flag, just the report. With neither, the caller gets success with an empty string.
 */
package com.mivaro.health.database.sports;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

import java.io.File;

/**
 * 上传運動汇总任务，包括轨迹图片和运动数据两部分
 */
public class UploadSportsReportInfoTask extends SportsBaseTask {
    private SportsReportInfo reportInfo;
    /**
     * 0 means nothing to upload; values 1 to 3 are the STATUS constants below.
     */
    private int reportStatus = 0;
    private static int STATUS_UPLOAD_TRACK = 1;
    private static int STATUS_TRACK_ONLY = 2;
    private static int STATUS_REPORT_ONLY = 3;
    private SyncCallback uploadCallback;
    private SportsDataRepository dataWorker;

    public UploadSportsReportInfoTask(SportsReportInfo sportsReportInfo,
                                      SportsDataRepository dataWorker, final SyncCallback uploadCallback) {
        super(dataWorker, uploadCallback);

        this.reportInfo = sportsReportInfo;
        this.uploadCallback = uploadCallback;
        this.dataWorker = dataWorker;

        // needTrackImgUpload reads the image flag from this.reportInfo, so reportInfo must be
        // assigned above before this call.
        boolean needUpload = needTrackImgUpload(sportsReportInfo);
        boolean trackFlag = (this.reportInfo.getReportFlag() == SportsDataRepository.dataSourceType);

        if (trackFlag && needUpload) {
            reportStatus = STATUS_UPLOAD_TRACK;
        } else if (!trackFlag && needUpload) {
            reportStatus = STATUS_TRACK_ONLY;
        } else if (trackFlag && !needUpload) {
            reportStatus = STATUS_REPORT_ONLY;
        }

        DebugLogger.logDebug(tag, "UploadSportsReportInfoTask: mReportStatus: " + reportStatus);
        DebugLogger.logDebug(tag, "UploadSportsReportInfoTask: mSportsReportInfo: " + reportInfo);
    }

    @Override
    public void runTask() {
        if (reportInfo == null) {
            if (uploadCallback != null) {
                DebugLogger.logDebug(tag, "UploadSportsReportInfoTask,mSportsReportInfo = null");
                uploadCallback.doFail(new Exception("mSportsReportInfo=null"), "mSportsReportInfo=null");
            }
            return;
        }

        if (reportStatus == STATUS_TRACK_ONLY) {
            // Only the path part of the URI is passed to loadReportSummary, without the scheme.
            String url = Uri.parse(reportInfo.getTrackImg()).getPath();
            dataWorker.loadReportSummary(reportInfo.getUUID(), url, uploadCallback);

        } else if (reportStatus == STATUS_REPORT_ONLY) {
            dataWorker.uploadReport(reportInfo, uploadCallback);

        } else if (reportStatus == STATUS_UPLOAD_TRACK) {
            String url = Uri.parse(reportInfo.getTrackImg()).getPath();
            // On success the returned value becomes trackImg and the flag becomes defaultVersion,
            // so the uploaded report carries the server reference and later checks skip the image.
            // A failed image upload still uploads the report with its local trackImg.
            dataWorker.loadReportSummary(reportInfo.getUUID(), url, new SyncCallback() {
                @Override
                public void doSuccess(Object successData) {

                    reportInfo.setTrackImg((String) successData);
                    reportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
                    dataWorker.uploadReport(reportInfo, uploadCallback);
                }

                @Override
                public void doFail(Exception ex, String desc) {
                    dataWorker.uploadReport(reportInfo, uploadCallback);
                }
            });
        } else {
            if (uploadCallback != null) {
                uploadCallback.doSuccess("");
            }
        }
    }

    public boolean needTrackImgUpload(SportsReportInfo sportsReportInfo) {
        if (reportInfo.getTrackImgFlag() == SportsDataRepository.defaultVersion) {
            return false;
        }

        String trackImg = sportsReportInfo.getTrackImg();
        if (TextUtils.isEmpty(trackImg)) {
            return false;
        }

        DebugLogger.logDebug(tag, "needTrackImgUpload: trackImg: " + trackImg);

        Uri uri = Uri.parse(trackImg);
        String scheme = uri.getScheme();

        DebugLogger.logDebug(tag, "needTrackImgUpload: scheme: " + scheme);

        String path = uri.getPath();

        DebugLogger.logDebug(tag, "needTrackImgUpload: path: " + path);

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        return true;

    }

}
