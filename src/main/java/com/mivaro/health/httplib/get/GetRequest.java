/*
 * Defines a request task with method code 0 that builds its whole URL itself: it joins
 * musicBaseUrl, the musicPageUrl path and the query string without calling getBaseUrl, then logs
 * the result.
 */
package com.mivaro.health.httplib.get;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class GetRequest extends RawNetTask {
    public GetRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Read on every getUrl call, so updating musicPageUrl in HealthConfig changes the next URL
        // built.
        return HealthConfig.getInstance().musicPageUrl;
    }

    @Override
    public String getUrl() {
        // Joins musicBaseUrl, the getApiPath value, '?' and buildQuery(), so "h/", "p" and "a=1" give
        // "h/p?a=1". The '?' is always added.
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
