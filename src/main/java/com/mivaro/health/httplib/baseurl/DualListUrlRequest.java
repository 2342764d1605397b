/*
 * Defines a request task that passes a params list and a body list to RawNetTask and points it at
 * bodyFatReportDeleteUrl, logging that path at debug level each time it is asked for.
 */
package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DualListUrlRequest extends RawNetTask {
    public DualListUrlRequest(List<NameValuePair> params, List<NameValuePair> body, ResultCallback callback) {
        super(params, body, callback);
    }

    @Override
    protected String getApiPath() {
        // Reads bodyFatReportDeleteUrl on each call and logs it at debug level before returning it.
        String baseUrl = HealthConfig.getInstance().bodyFatReportDeleteUrl;
        // Only the path field is logged here, not the query or the body.
        DebugLogger.logDebug(logTag, "url = " + baseUrl);
        return baseUrl;
    }
}
