/*
 * Uploads one image file for feedback and relays the server's answer to a SyncCallback. execute2
 * wraps the stored path in a File, puts it in a map under the key "data", and sends it with the
 * provider's common parameters through an ExtendedMapRequest. The three result methods only
 * forward to the callback.
 */
package com.mivaro.health.database.feedback;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.feedback.FeedbackSyncImpl;
import com.mivaro.health.database.task.WatchdogTask;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.extended.ExtendedMapRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadFeedBackImgTask extends WatchdogTask {

    private SyncCallback uploadCallback;
    private FeedbackSyncImpl paramProvider;
    private String filePath;

    public UploadFeedBackImgTask(FeedbackSyncImpl feedbackSync, String path, SyncCallback callback) {
        super(callback);
        this.paramProvider = feedbackSync;
        this.filePath = path;
        this.uploadCallback = callback;
    }

    @Override
    public void execute2() {
        // The path is not checked for existence here, and new File throws NullPointerException on
        // a null path.
        File obj = new File(filePath);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("data", obj);
        DebugLogger.logDebug(tag, "UploadFeedBackImgTask filePath obj:" + obj.getName());
        new ExtendedMapRequest(paramProvider.getCommonParams(),
                paramMap,
                new ExtendedResultCallback() {
                    @Override
                    public void onResponse(String desc, String code) {
                        // A response with a code counts as a failure and passes the code on.
                        // onFailure below passes its description instead.
                        if (uploadCallback != null) {
                            uploadCallback.doFail(new Exception("上传问题反馈图片失败"), code);
                        }

                    }

                    @Override
                    public void onSuccess(String result) {
                        if (uploadCallback != null) {
                            // The raw result string is passed on without any response check.
                            uploadCallback.doSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(String desc) {
                        if (uploadCallback != null) {
                            uploadCallback.doFail(new Exception("上传问题反馈图片失败"), desc);
                        }
                    }
                }
        ).execute();

    }

}
