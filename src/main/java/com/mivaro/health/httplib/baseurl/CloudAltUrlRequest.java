package com.mivaro.health.httplib.baseurl;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Behaves exactly like CloudUrlRequest, with the same superclass, the same constructor and the
 * same field bodyFatWeighPeriodUrl.
 */
public class CloudAltUrlRequest extends RawNetTask {
    public CloudAltUrlRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().bodyFatWeighPeriodUrl;
    }
}
