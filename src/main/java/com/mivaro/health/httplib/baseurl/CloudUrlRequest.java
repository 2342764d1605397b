package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class CloudUrlRequest extends RawNetTask {
    public CloudUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        // Returns bodyFatWeighPeriodUrl, the same field CloudAltUrlRequest returns, so the two classes build
        // identical requests.
        return HealthConfig.getInstance().bodyFatWeighPeriodUrl;
    }
}
