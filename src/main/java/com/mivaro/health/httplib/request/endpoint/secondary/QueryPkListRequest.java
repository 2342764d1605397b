package com.mivaro.health.httplib.request.endpoint.secondary;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class QueryPkListRequest extends RawNetTask {

    public QueryPkListRequest(List<NameValuePair> parameter, ResultCallback listener) {
        super(parameter, listener);
    }

    /**
     * Reads pkRecordListUrl from HealthConfig on every call rather than caching it, so later
     * config changes still apply.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().pkRecordListUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
