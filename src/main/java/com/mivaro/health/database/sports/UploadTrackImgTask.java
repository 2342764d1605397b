/*
 * Uploads a track image file for one sport report as multipart form data and records the returned
 * image URL through the repository. The form field "data" carries the file, and the report UUID,
 * sport type and the repository's common parameters go as request parameters. On success the
 * caller gets the URL, the local file is deleted and a partial SportsReportInfo is passed to
 * updateTrackImage. On failure the file is kept and the caller gets doFail.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.FileUtils;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.endpoint.HealthFileUploadTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动模块上传轨迹图片任务
 */
public class UploadTrackImgTask extends SportsBaseTask {
    private String filePath;
    private String uuid;
    private SportsDataRepository dataWorker;

    public UploadTrackImgTask(SportsDataRepository dataWorker, String uuid, String filePath, SyncCallback callback) {
        super(dataWorker, callback);
        this.dataWorker = dataWorker;
        // The sport type comes from the repository and is used both in the request and in the
        // stored record.
        this.sportType = dataWorker.getDataType();
        this.uuid = uuid;
        this.filePath = filePath;
    }

    @Override
    public void runTask() {
        DebugLogger.logDebug(tag, "uploadTrackImgData filePath:" + filePath);

        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyUuidUpper, uuid));
        params.add(new BasicNameValuePair(KeyNames.keySportType, String.valueOf(sportType)));
        params.addAll(dataWorker.getCommonParams());

        File value = new File(filePath);
        Map<String, Object> formData = new HashMap<>();
        formData.put("data", value);

        DebugLogger.logDebug(tag, "uploadTrackImgData filePath obj:" + value.getName());

        HealthFileUploadTask request = new HealthFileUploadTask(params, formData, new ResultCallback() {
            @Override
            public void onSuccess(final String url) {
                DebugLogger.logDebug(tag, "uploadTrackImgData Success:" + url);

                if (callback != null) {
                    // The caller is notified before the file is deleted and before the repository
                    // update, so its callback runs while the local file still exists.
                    callback.doSuccess(url);
                }

                FileUtils.delFile(filePath);

                // Only the flag, UUID, URL, sport type and subtype are set; the defaultVersion
                // flag is the value UploadSportsReportInfoTask checks to skip a second image
                // upload.
                SportsReportInfo reportInfo = new SportsReportInfo();
                reportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
                reportInfo.setUUID(uuid);
                reportInfo.setTrackImg(url);
                reportInfo.setSportType(sportType);
                reportInfo.setSportSubType(sportSubType);
                dataWorker.updateTrackImage(reportInfo);
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(tag, "uploadTrackImgData desc:" + desc);
                if (callback != null) {
                    // The exception carries the fixed UPLOAD_SPORT_TRACK_FAILED message, and the
                    // server text goes into the description.
                    callback.doFail(new Exception(SyncErrorMessages.UPLOAD_SPORT_TRACK_FAILED), desc);
                }
            }
        });
        request.execute();
    }

}
