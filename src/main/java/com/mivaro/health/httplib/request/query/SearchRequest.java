/*
 * Wraps a parameter list and its callback for the race info endpoint; the list goes to RawNetTask
 * unchanged, and the two overrides supply the target and the method code.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Differs from QueryRequest only in reading raceInfoUrl. Both report method code 0 from getMethod.
 */
public class SearchRequest extends RawNetTask {

    public SearchRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * The URL is read through getInstance on every call, so none is captured at construction.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceInfoUrl;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }
}
