package com.mivaro.health.httplib.request.endpoint;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Keeps RawNetTask's default method; only the API path, taken from HealthConfig.postUrl, is set
 * here.
 */
public class PostRequest extends RawNetTask {
    public PostRequest(List<NameValuePair> pairs, ResultCallback callback) {
        super(pairs, callback);
    }
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().postUrl;
    }


}
