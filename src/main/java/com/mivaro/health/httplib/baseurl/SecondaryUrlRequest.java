package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SecondaryUrlRequest extends RawNetTask {
    public SecondaryUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Returns bodyFatWeighDayCountUrl, read at call time. Everything else, including the method, comes from
        // RawNetTask.
        return HealthConfig.getInstance().bodyFatWeighDayCountUrl;
    }
}
