package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class StatusQueryRequest extends RawNetTask {

    public StatusQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * Endpoint is read each time from HealthConfig.raceReportUrl; getMethod below reports code 0
     * instead of the base default.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceReportUrl;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }
}
