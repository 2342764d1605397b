/*
 * Defines a request task built on ParamNetTask rather than RawNetTask, with homeAdsUrl as its API
 * path and a fixed method code of 0.
 */
package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.ParamNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class AltGetRequest extends ParamNetTask {
    public AltGetRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().homeAdsUrl;
    }

    // 0 = GET
    @Override
    public int getMethod() {
        return 0;
    }
}
