package com.mivaro.health.httplib.request.endpoint.secondary;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class QueryPkReportRequest extends RawNetTask {


    public QueryPkReportRequest(List<NameValuePair> parameter, ResultCallback listener) {
        super(parameter, listener);
    }

    /**
     * Returns pkReportDetailUrl fresh on each call. getMethod is not overridden here, so the
     * RawNetTask value applies.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().pkReportDetailUrl;
    }
}
