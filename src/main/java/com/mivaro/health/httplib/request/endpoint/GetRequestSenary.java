/*
 * Requests the endpoint at HealthConfig's sportsReportDetailUrl with the caller's query pairs,
 * leaving sending and callback delivery to RawNetTask.
 */
package com.mivaro.health.httplib.request.endpoint;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class GetRequestSenary extends RawNetTask {
    public GetRequestSenary(List<NameValuePair> pairs, ResultCallback callback) {
        super(pairs, callback);
    }
    @Override
    protected String getApiPath() {
        // Read from the HealthConfig singleton whenever the path is needed.
        return HealthConfig.getInstance().sportsReportDetailUrl;
    }
    /**
     * Returns 0 instead of RawNetTask's method code.
     */
    @Override
    public int getMethod() {
        return 0;
    }


}
