package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class GatewayUrlRequest extends RawNetTask {
    public GatewayUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    /**
     * This is the only override, so getBaseUrl and getMethod stay as RawNetTask defines them. bodyFatWeighCountUrl
     * is read on every call.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().bodyFatWeighCountUrl;
    }
}
