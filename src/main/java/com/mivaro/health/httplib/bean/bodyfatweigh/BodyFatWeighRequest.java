package com.mivaro.health.httplib.bean.bodyfatweigh;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.ParamNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * 体脂秤请求
 */
public class BodyFatWeighRequest extends ParamNetTask {
    public BodyFatWeighRequest(List<NameValuePair> nvps, ResultCallback callback) {
        super(nvps, callback);
    }

    /**
     * Returns the endpoint URL for this request. HealthConfig is read on every call, so a changed
     * bodyFatMessageHandledUrl takes effect at once.
     */
    @Override
    protected String getApiPath() {
        final HealthConfig healthConfig = HealthConfig.getInstance();
        String url = healthConfig.bodyFatMessageHandledUrl;
        DebugLogger.logDebug(logTag, "url = " + url);
        return url;
    }
}
