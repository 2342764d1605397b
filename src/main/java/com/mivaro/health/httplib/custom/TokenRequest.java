/*
 * Defines a request task that overrides both the base and the path: privacyConfigBaseUrl as the
 * base and privacyRecentUrl as the path, both read from HealthConfig on each call, with method
 * code 0.
 */
package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class TokenRequest extends RawNetTask {
    public TokenRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // TokenRequestAlt returns this same field, so the two classes build the same request.
        return HealthConfig.getInstance().privacyRecentUrl;
    }

    /**
     * Base privacyConfigBaseUrl is shared with TokenRequestAlt and DualListTokenRequest, so changing privacyConfigBaseUrl moves all
     * three.
     */
    @Override
    protected String getBaseUrl() {
        return HealthConfig.getInstance().privacyConfigBaseUrl;
    }

    // 0 = GET
    @Override
    public int getMethod() {
        return 0;
    }
}
