/*
 * Requests racePublicListUrl with one parameter list and its callback, overriding the method code
 * with 0 like QueryRequest and CountQueryRequest.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class RecordQueryRequest extends RawNetTask {

    public RecordQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().racePublicListUrl;
    }
    
    /**
     * The value is a constant, so every instance reports the same code regardless of its
     * parameters.
     */
    @Override
    public int getMethod() {
        return 0;
    }
}
