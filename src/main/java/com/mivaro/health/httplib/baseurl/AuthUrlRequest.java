package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class AuthUrlRequest extends RawNetTask {
    public AuthUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Returns bodyFatWeighAllUrl. There is no getMethod override, so the method is whatever RawNetTask
        // supplies.
        return HealthConfig.getInstance().bodyFatWeighAllUrl;
    }
}
