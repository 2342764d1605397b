/*
 * Sends one parameter list to the race rule endpoint with method code 0, reading the URL from the
 * HealthConfig instance whenever getApiPath runs.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class CountQueryRequest extends RawNetTask {

    public CountQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * There is no null check here, so a null raceRuleUrl reaches the caller as is.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceRuleUrl;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }
}
