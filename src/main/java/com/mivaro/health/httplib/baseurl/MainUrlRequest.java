/*
 * Defines a request task that points RawNetTask at bodyFatRecordDeleteUrl and logs that path at
 * debug level whenever it is requested.
 */
package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class MainUrlRequest extends RawNetTask {
    public MainUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // The field is read fresh on each call, so a change in HealthConfig shows up on the next
        // call.
        String baseUrl = HealthConfig.getInstance().bodyFatRecordDeleteUrl;
        DebugLogger.logDebug(logTag, "url = " + baseUrl);
        return baseUrl;
    }
}
