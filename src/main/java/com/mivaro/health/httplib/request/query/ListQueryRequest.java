package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ListQueryRequest extends RawNetTask {

    public ListQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceLikeRankUrl;
    }
    
    /**
     * Method code 0 replaces the base default. The endpoint is raceLikeRankUrl, read fresh from
     * HealthConfig on each call.
     */
    @Override
    public int getMethod() {
        return 0;
    }
}
