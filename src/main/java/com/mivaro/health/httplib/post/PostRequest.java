package com.mivaro.health.httplib.post;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.SecondaryUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Extends SecondaryUrlTask rather than RawNetTask. It differs from PostRequestNoCache only in the
 * field mqttSubscribeUrl and the inherited isDebugEnabled.
 */
public class PostRequest extends SecondaryUrlTask {
    public PostRequest(List<NameValuePair> params, List<NameValuePair> body, ResultCallback callback) {
        super(params, body, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().mqttSubscribeUrl;
    }

    // 1 = POST
    @Override
    public int getMethod() {
        return 1;
    }
}
