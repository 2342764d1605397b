/*
 * Hands two name-value lists to RawNetTask, query parameters first and body second, and targets
 * raceUpdateUrl with the inherited method code.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DualBasicRequest extends RawNetTask {

    /**
     * Both lists have the same type, so swapped arguments compile silently.
     */
    public DualBasicRequest(List<NameValuePair> paramsList, List<NameValuePair> bodyList, ResultCallback callback) {
        super(paramsList, bodyList, callback);
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceUpdateUrl;
    }

}
