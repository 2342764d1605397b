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
        return HealthConfig.getInstance().privacyReportUrl;
    }

    /**
     * Uses the same base privacyConfigBaseUrl as the token requests, but the path is privacyReportUrl instead of privacyRecentUrl and the method
     * is left inherited.
     */
    @Override
    protected String getBaseUrl() {
        return HealthConfig.getInstance().privacyConfigBaseUrl;
    }
}
