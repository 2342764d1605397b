/*
 * Defines a request task on SecondaryUrlTask that takes a params list and a body list, targets
 * mqttCredentialsUrl with method code 1, and turns off the isDebugEnabled flag the superclass
 * provides.
 */
package com.mivaro.health.httplib.post;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.SecondaryUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PostRequestNoCache extends SecondaryUrlTask {
    public PostRequestNoCache(List<NameValuePair> params, List<NameValuePair> body, ResultCallback callback) {
        super(params, body, callback);
    }

    @Override
    protected String getApiPath() {
        // Reads mqttCredentialsUrl, a different field from the mqttSubscribeUrl that PostRequest reads.
        return HealthConfig.getInstance().mqttCredentialsUrl;
    }

    @Override
    public boolean isDebugEnabled() {
        // Returns false whatever the superclass would return, while PostRequest keeps the
        // inherited value.
        return false;
    }

    // 1 = POST
    @Override
    public int getMethod() {
        return 1;
    }
}
