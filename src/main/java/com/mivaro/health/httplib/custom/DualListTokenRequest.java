package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DualListTokenRequest extends RawNetTask {
    public DualListTokenRequest(List<NameValuePair> params, List<NameValuePair> body, ResultCallback callback) {
        super(params, body, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.c().aZ;
    }

    /**
     * Uses the same base R as the token requests, but the path is aZ instead of aY and the method
     * is left inherited.
     */
    @Override
    protected String getBaseUrl() {
        return HealthConfig.c().R;
    }
}
