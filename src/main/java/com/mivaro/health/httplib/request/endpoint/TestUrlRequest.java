package com.mivaro.health.httplib.request.endpoint;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class TestUrlRequest extends RawNetTask {
    public TestUrlRequest(List<NameValuePair> pairs, ResultCallback callback) {
        super(pairs, callback);
    }

    @Override
    protected String getApiPath() {
        // The URL is read from HealthConfig on every call and then logged, so a changed sportsRecordDeleteUrl
        // applies to the next request.
        String url = HealthConfig.getInstance().sportsRecordDeleteUrl;
        DebugLogger.logDebug(logTag,"url = " + url);
        return url;
    }

}
