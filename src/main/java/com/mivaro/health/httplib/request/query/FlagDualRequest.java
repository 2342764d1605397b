package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class FlagDualRequest extends RawNetTask {

    public FlagDualRequest(List<NameValuePair> paramsList, List<NameValuePair> bodyList, ResultCallback callback) {
        super(paramsList, bodyList, callback);
        // Assigned after super() so base field initialisers cannot overwrite it. This is the only
        // request here that sets flag.
        flag = true;
    }

    @Override
    protected String scheduleRetry() {
        return HealthConfig.getInstance().flagDualUrl;
    }
}
