package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SyncUrlRequest extends RawNetTask {
    public SyncUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Returns bodyFatWeighYearUrl on each call. The base URL and the method are left to RawNetTask.
        return HealthConfig.getInstance().bodyFatWeighYearUrl;
    }
}
