package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ConfigPairRequest extends RawNetTask {
    public ConfigPairRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    /**
     * Replaces the inherited base with mallConfigBaseUrl, while getApiPath supplies mallUrlQueryUrl. Both are read from
     * HealthConfig.getInstance() on each call.
     */
    @Override
    protected String getBaseUrl() {
        return HealthConfig.getInstance().mallConfigBaseUrl;
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().mallUrlQueryUrl;
    }

    // 0 = GET
    @Override
    public int getMethod() {
        return 0;
    }
}
