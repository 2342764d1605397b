/*
 * Sends one parameter list to the sport rank endpoint, taking raceSportRankUrl from HealthConfig
 * whenever the path is needed and passing the callback straight to RawNetTask.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SummaryQueryRequest extends RawNetTask {

    public SummaryQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * A null raceSportRankUrl is passed back unchanged, with no fallback.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceSportRankUrl;
    }
    
    /**
     * Method code 0, shared with the other query lookups; the endpoint is raceSportRankUrl.
     */
    @Override
    public int getMethod() {
        return 0;
    }
}
