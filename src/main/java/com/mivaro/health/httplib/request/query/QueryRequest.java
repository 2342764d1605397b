/*
 * Targets racePlayersUrl with a single parameter list and forces method code 0; SearchRequest
 * differs only in its URL field.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class QueryRequest extends RawNetTask {

    public QueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * The URL is resolved per call from the HealthConfig instance rather than stored at
     * construction.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().racePlayersUrl;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }
}
