package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class BackupUrlRequest extends RawNetTask {
    public BackupUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Works like MainUrlRequest but reads bodyFatWeighDeleteUrl. The value is read and logged on every call and
        // is never stored in the task.
        String baseUrl = HealthConfig.getInstance().bodyFatWeighDeleteUrl;
        DebugLogger.logDebug(logTag, "url = " + baseUrl);
        return baseUrl;
    }
}
