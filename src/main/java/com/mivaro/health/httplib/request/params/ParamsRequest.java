package com.mivaro.health.httplib.request.params;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Single-list request to ownerAddUrl. It keeps the base default method code, unlike
 * GetParamsRequest, which overrides it with 0.
 */
public class ParamsRequest extends RawNetTask {

    public ParamsRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().ownerAddUrl;
    }
}
