/*
 * Binds a single parameter list and its callback to the owner-list endpoint, passing both to
 * RawNetTask unchanged.
 */
package com.mivaro.health.httplib.request.params;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Same shape as ParamsRequest, but it targets ownerListUrl and overrides the method code.
 */
public class GetParamsRequest extends RawNetTask {

    public GetParamsRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().ownerListUrl;
    }

    /**
     * Returns the fixed code 0 instead of the inherited value, whatever the parameters hold.
     */
    @Override
    public int getMethod() {
        return 0;
    }
}
