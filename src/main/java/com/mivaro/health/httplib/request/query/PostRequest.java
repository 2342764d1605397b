/*
 * Sends one parameter list to postUrl with the inherited method code, because getMethod is not
 * overridden here.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PostRequest extends RawNetTask {

    public PostRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * A null postUrl is returned unchanged, and nothing here supplies a fallback.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().postUrl;
    }
}
