package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class BasicRequest extends RawNetTask {

    public BasicRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * The URL is looked up on each call rather than cached, so changes to HealthConfig.raceLeaveUrl
     * take effect immediately.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceLeaveUrl;
    }

}
