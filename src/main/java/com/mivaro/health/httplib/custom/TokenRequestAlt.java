/*
 * Defines a request task that overrides the base with privacyConfigBaseUrl, the path with
 * privacyRecentUrl and the method code with 0, each read or returned afresh on every call.
 */
package com.mivaro.health.httplib.custom;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Identical to TokenRequest, with the same superclass, path field privacyRecentUrl, base privacyConfigBaseUrl and method.
 */
public class TokenRequestAlt extends RawNetTask {
    public TokenRequestAlt(List<NameValuePair> params, ResultCallback callback) {
        // Takes only a params list, with no body list, unlike DualListTokenRequest, which uses the
        // same base.
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().privacyRecentUrl;
    }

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
