package com.mivaro.health.httplib.get;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class GetRequestAlt extends RawNetTask {
    public GetRequestAlt(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().musicMoreUrl;
    }

    @Override
    public String getUrl() {
        // Uses the same composition as GetRequest but with musicMoreUrl as the path. getBaseUrl is not
        // consulted, and the full URL, query included, is logged.
        String url = HealthConfig.getInstance().musicBaseUrl + getApiPath() + "?" + buildQuery();
        DebugLogger.logDebug(logTag, "url = " + url);
        return url;
    }

    // 0 = GET
    @Override
    public int getMethod() {
        return 0;
    }
}
