/*
 * Sends a parameter list and a body list to raceSignupUrl; getMethod is not overridden, so the
 * base class sets the method code.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DualPostRequest extends RawNetTask {

    /**
     * Keep the order paramsList then bodyList, because the compiler cannot tell them apart.
     */
    public DualPostRequest(List<NameValuePair> paramsList, List<NameValuePair> bodyList, ResultCallback callback) {
        super(paramsList, bodyList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceSignupUrl;
    }
}
